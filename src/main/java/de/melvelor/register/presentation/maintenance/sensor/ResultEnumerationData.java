/*
 * Enumeration that records how a fibre optic's calibration ended, with one value for each finished
 * state type listed in RELEVANT_STATES. States that are not finished leave the value untouched.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateState;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateStateFinishedCancelled;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateStateFinishedDone;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateStateFinishedError;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateStateFinishedNotpresent;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractEnumerationData;
import de.melvelor.uibuilder.datamodel.datasource.types.EnumerationConstraintImpl;

class ResultEnumerationData
		extends
		AbstractEnumerationData
		implements
		Listenable.Listener<CalibrateState> {

	/**
	 * Only the length of this array is used, to size the range (four entries give 0..3). changed
	 * does not iterate it, so reordering the array does not change the mapping, and adding a class
	 * needs a matching branch there.
	 */
	private static final Class<?>[] RELEVANT_STATES = new Class[] {
			CalibrateStateFinishedCancelled.class,
			CalibrateStateFinishedError.class,
			CalibrateStateFinishedNotpresent.class,
			CalibrateStateFinishedDone.class };

	protected ResultEnumerationData(ID id) {
		super(id, 0, RELEVANT_STATES.length - 1);
		getConstraintChangeable().change(new EnumerationConstraintImpl(false,
				new String[] {}, RELEVANT_STATES.length));
	}

	@Override
	public void changed(CalibrateState newState) {
		// Cancelled gives 0, Error gives 1, Notpresent gives 2, Done gives 3. Checks run in this
		// order, so a state that is an instance of more than one of these types gets the first
		// match.
		if ((Object) newState instanceof CalibrateStateFinishedCancelled) {
			getValueChangeable().change(0);
		} else if ((Object) newState instanceof CalibrateStateFinishedError) {
			getValueChangeable().change(1);
		} else if ((Object) newState instanceof CalibrateStateFinishedNotpresent) {
			getValueChangeable().change(2);
		} else if (newState instanceof CalibrateStateFinishedDone) {
			getValueChangeable().change(3);
		}
	}
}
