package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.register.business.service.GatePresettingEnabledness;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractCondition;

/**
 * This Condition can be used to enable or disable datamodel's. For example disable
 * all datamodel's who are affected by one {@link GatePresettingEnabledness}.
 */
class GatePresettingEnabledCondition extends AbstractCondition {
  GatePresettingEnabledCondition(ID id) {
    super(id);
  }

  /**
   * The condition turns true only for ENABLED; any other value turns it false, and a null value
   * throws a NullPointerException.
   */
  void setGatePresettingEnabledness(GatePresettingEnabledness value) {
    getConditionValueChangeable().change(value.equals(GatePresettingEnabledness.ENABLED));
  }
}
