/*
 * Enumeration for one fibre optic's current calibration result. Its range spans every
 * CalibrateResult constant, with no labels. Only FinishedDone states update it, using the current
 * result.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateState;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateStateFinishedDone;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractEnumerationData;
import de.melvelor.uibuilder.datamodel.datasource.types.EnumerationConstraintImpl;

class ResultCurrentEnumerationData
		extends
		AbstractEnumerationData
		implements
		Listenable.Listener<CalibrateState> {

	/**
	 * Range runs from 0 to the constant count minus 1. For example, three constants give 0..2, and
	 * the constraint gets the same count.
	 */
	protected ResultCurrentEnumerationData(ID id) {
		super(id, 0, CalibrateStateFinishedDone.CalibrateResult.values().length - 1);
		getConstraintChangeable().change(
				new EnumerationConstraintImpl(false, new String[] {},
						CalibrateStateFinishedDone.CalibrateResult.values().length));
	}

	@Override
	public void changed(CalibrateState newState) {
		if (newState instanceof CalibrateStateFinishedDone) {
			CalibrateStateFinishedDone.CalibrateResult currentCalibrateResult = ((CalibrateStateFinishedDone) newState)
					.getCurrentResult();
			// The mapping is hard-coded: OK gives 0, WARNING gives 1, MAX gives 2. Any other or
			// null result leaves the value unchanged, so a new CalibrateResult constant widens the
			// range but has no branch here.
			if (CalibrateStateFinishedDone.CalibrateResult.OK.equals(currentCalibrateResult)) {
				getValueChangeable().change(0);
			} else if (CalibrateStateFinishedDone.CalibrateResult.WARNING
					.equals(currentCalibrateResult)) {
				getValueChangeable().change(1);
			} else if (CalibrateStateFinishedDone.CalibrateResult.MAX
					.equals(currentCalibrateResult)) {
				getValueChangeable().change(2);
			}
		}
	}
}
