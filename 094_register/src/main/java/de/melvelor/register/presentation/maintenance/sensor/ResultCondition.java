/*
 * Condition that becomes true once a fibre optic's calibration has finished and false while it is
 * active; ModelFactory registers one per unit and optic on that optic's calibrate state.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.calibrate.CalibrateState;
import de.melvelor.register.business.proxy.impl.sensor.api.calibrate.CalibrateStateActive;
import de.melvelor.register.business.proxy.impl.sensor.api.calibrate.CalibrateStateFinished;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractCondition;

class ResultCondition extends AbstractCondition implements Listenable.Listener<CalibrateState> {

  ResultCondition(ID id) {
    super(id);
    // Starts false, so the condition stays false for a sensor that never reports a state.
    this.getConditionValueChangeable().change(false);
  }

  @Override
  public void changed(CalibrateState newState) {
    // States that are neither active nor finished leave the value as it is.
    if (newState instanceof CalibrateStateActive) {
      this.getConditionValueChangeable().change(false);
    } else if (newState instanceof CalibrateStateFinished) {
      this.getConditionValueChangeable().change(true);
    }
  }

}
