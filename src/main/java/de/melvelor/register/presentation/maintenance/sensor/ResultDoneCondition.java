/*
 * Condition for one fibre optic that starts false and is true only while the latest calibrate
 * state is FinishedDone.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateState;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateStateFinishedDone;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractCondition;

class ResultDoneCondition extends AbstractCondition
		implements
		Listenable.Listener<CalibrateState> {

	ResultDoneCondition(ID id) {
		super(id);

		getConditionValueChangeable().change(false);
	}

	/**
	 * Every other state, including cancelled, error or active, resets it to false, so it reflects
	 * only the most recent notification.
	 */
	@Override
	public void changed(CalibrateState newState) {
		if (newState instanceof CalibrateStateFinishedDone) {
			getConditionValueChangeable().change(true);
		} else {
			getConditionValueChangeable().change(false);
		}
	}
}
