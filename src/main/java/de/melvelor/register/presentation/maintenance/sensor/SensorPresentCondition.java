/*
 * Condition whose value is set from outside; ModelFactory sets it true when a unit's sensor
 * delegate exists and supports calibration.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractCondition;

class SensorPresentCondition extends AbstractCondition {

  SensorPresentCondition(ID id) {
    super(id);
  }

  void setConditionValue(Boolean value) {
    getConditionValueChangeable().change(value);
  }

}
