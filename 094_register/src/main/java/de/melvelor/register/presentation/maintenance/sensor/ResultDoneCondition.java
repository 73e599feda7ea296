/*
 * Condition that is true only when the latest calibrate state is a CalibrateStateFinishedDone;
 * every other state, including active, cancelled or error, sets it false.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.calibrate.CalibrateState;
import de.melvelor.register.business.proxy.impl.sensor.api.calibrate.CalibrateStateFinishedDone;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractCondition;

class ResultDoneCondition extends AbstractCondition implements Listenable.Listener<CalibrateState> {

  ResultDoneCondition(ID id) {
    super(id);
    // Starts false until the first state arrives.
    this.getConditionValueChangeable().change(false);
  }

  @Override
  public void changed(CalibrateState newState) {
    if (newState instanceof CalibrateStateFinishedDone) {
      this.getConditionValueChangeable().change(true);
    } else {
      this.getConditionValueChangeable().change(false);
    }
  }
}
