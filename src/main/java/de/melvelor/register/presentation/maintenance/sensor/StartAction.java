/*
 * Starts a calibration through the selected sensor's start command, using the fibre-optic choices
 * and the paper/type choice that arrive through three listeners. The action is enabled only when
 * the command reports ENABLED and at least one fibre optic is chosen. This is rechecked on each
 * enabled-state or fibre-optic change, but not on a calibration type change. It starts out
 * NOT_ENABLED.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.sensor.api.StartCalibrate;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractAction;

class StartAction extends AbstractAction implements Listenable.Listener<EnabledSupported> {
	private StartCalibrate startCalibrate;
	private boolean isFibreOpticOneToCalibrate;
	private boolean isFibreOpticTwoToCalibrate;
	private boolean isPaperCalibration;
	/**
	 * Null until the command first reports, which keeps the action disabled.
	 */
	private EnabledSupported lastEnabledSupported;
	
	private Listenable.Listener<Boolean> fibreOpticOneListener = new Listenable.Listener<Boolean>() {
		public void changed(Boolean property) {
			isFibreOpticOneToCalibrate = property.booleanValue();
			updateEnabledSupported();
		}
	};

	private Listenable.Listener<Boolean> fibreOpticTwoListener = new Listenable.Listener<Boolean>() {
		public void changed(Boolean property) {
			isFibreOpticTwoToCalibrate = property.booleanValue();
			updateEnabledSupported();
		}
	};
	
	/**
	 * Type 0 means not paper and 1 means paper; any other value throws. A type change does not
	 * recompute the enabled state.
	 */
	private Listenable.Listener<Integer> calibrationTypeListener = new Listenable.Listener<Integer>() {
		public void changed(Integer selectedType) {
			if(selectedType.intValue() == 0) {
				isPaperCalibration = false;
			} else if(selectedType.intValue() == 1) {
				isPaperCalibration = true;
			} else {
				throw new IllegalArgumentException("selectedType " + selectedType + " not assigned.");
			}
		}
	};
	
	StartAction(ID id) {
		super(id);
		getEnabledSupportedChangeable().change(EnabledSupported.NOT_ENABLED);
	}

	/**
	 * Passes the flags as they currently stand; the command must have been set through
	 * setStartCalibrate.
	 */
	public void performAction() {
		startCalibrate.calibrate(isFibreOpticOneToCalibrate, isFibreOpticTwoToCalibrate, isPaperCalibration);
	}

	public void changed(EnabledSupported newEnabledSupported) {
		lastEnabledSupported = newEnabledSupported;
		updateEnabledSupported();
	}

	private void updateEnabledSupported() {
		if(EnabledSupported.ENABLED.equals(lastEnabledSupported) && (isFibreOpticOneToCalibrate || isFibreOpticTwoToCalibrate)) {
			getEnabledSupportedChangeable().change(EnabledSupported.ENABLED);
		} else {
			getEnabledSupportedChangeable().change(EnabledSupported.NOT_ENABLED);
		}

	}
	
	void setStartCalibrate(StartCalibrate startCalibrate) {
		this.startCalibrate = startCalibrate; 
	}

	Listenable.Listener<Boolean> getFibreOpticOneListener() {
		return fibreOpticOneListener;
	}

	Listenable.Listener<Boolean> getFibreOpticTwoListener() {
		return fibreOpticTwoListener;
	}

	Listenable.Listener<Integer> getCalibrationTypeListener() {
		return calibrationTypeListener;
	}
}
