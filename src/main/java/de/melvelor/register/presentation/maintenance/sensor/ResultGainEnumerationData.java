/*
 * Enumeration for one fibre optic's gain calibration result. Its range spans every CalibrateResult
 * constant. Only FinishedDone states update it, using getGainResult rather than the current
 * result.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateState;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateStateFinishedDone;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractEnumerationData;
import de.melvelor.uibuilder.datamodel.datasource.types.EnumerationConstraintImpl;

class ResultGainEnumerationData
		extends
		AbstractEnumerationData
		implements
		Listenable.Listener<CalibrateState> {

	/**
	 * Range runs from 0 to the constant count minus 1, and the label-less constraint gets the same
	 * count.
	 */
	protected ResultGainEnumerationData(ID id) {
		super(id, 0, CalibrateStateFinishedDone.CalibrateResult.values().length - 1);
		getConstraintChangeable().change(
				new EnumerationConstraintImpl(false, new String[] {},
						CalibrateStateFinishedDone.CalibrateResult.values().length));
	}

	@Override
	public void changed(CalibrateState newState) {
		if (newState instanceof CalibrateStateFinishedDone) {
			CalibrateStateFinishedDone.CalibrateResult gainCalibrateResult = ((CalibrateStateFinishedDone) newState)
					.getGainResult();
			// OK gives 0, WARNING gives 1, MAX gives 2. Any other or null gain result leaves the
			// value as it was, as do all state types other than Done.
			if (CalibrateStateFinishedDone.CalibrateResult.OK.equals(gainCalibrateResult)) {
				getValueChangeable().change(0);
			} else if (CalibrateStateFinishedDone.CalibrateResult.WARNING
					.equals(gainCalibrateResult)) {
				getValueChangeable().change(1);
			} else if (CalibrateStateFinishedDone.CalibrateResult.MAX
					.equals(gainCalibrateResult)) {
				getValueChangeable().change(2);
			}
		}
	}
}
