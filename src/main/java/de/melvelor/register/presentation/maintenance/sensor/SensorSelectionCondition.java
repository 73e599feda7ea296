/*
 * Condition with no listener of its own; its value changes only when setConditionValue is called.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractCondition;

class SensorSelectionCondition extends AbstractCondition {

  SensorSelectionCondition(ID id) {
    super(id);
  }

  /**
   * The constructor sets no initial value, so the condition holds whatever the base class starts
   * with.
   */
  void setConditionValue(Boolean value) {
    getConditionValueChangeable().change(value);
  }

}
