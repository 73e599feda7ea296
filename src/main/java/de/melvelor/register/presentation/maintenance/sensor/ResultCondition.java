/*
 * Condition for one fibre optic that starts false, turns false when calibration becomes active and
 * true when it reaches a finished state. States of any other type leave it unchanged. For example,
 * Active gives false, Finished gives true, and a new run resets it to false.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateState;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateStateActive;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateStateFinished;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractCondition;

class ResultCondition extends AbstractCondition
		implements
		Listenable.Listener<CalibrateState> {

	ResultCondition(ID id) {
		super(id);

		getConditionValueChangeable().change(false);
	}

	@Override
	public void changed(CalibrateState newState) {
		if ((Object) newState instanceof CalibrateStateActive) {
			getConditionValueChangeable().change(false);
		} else if ((Object) newState instanceof CalibrateStateFinished) {
			getConditionValueChangeable().change(true);
		}
	}
}
