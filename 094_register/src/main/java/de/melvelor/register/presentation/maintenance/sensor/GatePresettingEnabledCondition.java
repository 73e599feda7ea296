package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.register.domain.config.GatePresettingEnabledness;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractCondition;

class GatePresettingEnabledCondition extends AbstractCondition {

  GatePresettingEnabledCondition(final ID id) {
    super(id);
  }

  void setGatePresettingEnabledness(final GatePresettingEnabledness value) {
    // True only for ENABLED and false for any other value; value must not be null, because equals
    // is called on it.
    getConditionValueChangeable().change(value.equals(GatePresettingEnabledness.ENABLED));
  }
}
