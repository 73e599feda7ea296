/*
 * Starts calibration of one sensor, allowed only in idle mode. It launches a separate calibration
 * thread that receives the calibration, mode and calibration-state handles along with the chosen
 * fibre optic and paper flags. Its enabled state follows the idle mode unless the given default is
 * NOT_SUPPORTED, which then stays published for good.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.component.sensor.api.StartCalibrate;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.BlockingAccessToCurrentMode;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.CommandCalibration;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.GotoMode;
import de.melvelor.register.machine.component.sensor.impl.processdata.calibration.CalibrationStateAdapter;

import java.util.Collections;

class StartCalibrateImpl extends AbstractModeCommand implements StartCalibrate {

	private final String stringRep;
	private final int sensorIndex;
	private final CommandCalibration commandCalibration;
	private final GotoMode gotoMode;
	private final BlockingAccessToCurrentMode blockingAccessToCurrentMode;
	private final Listenable<CalibrationStateAdapter.CalibrationState> calibrationStateListenable;
	/**
	 * With NOT_SUPPORTED it overrides every mode update; with any other value it is only the state
	 * shown before the first mode update.
	 */
	private final EnabledSupported defaultSupported;
	
	StartCalibrateImpl(	final int sensorIndex,
						final CommandCalibration commandCalibration,
						final GotoMode gotoMode,
						final BlockingAccessToCurrentMode blockingAccessToCurrentMode,
						final Listenable<CalibrationStateAdapter.CalibrationState> calibrationStateListenable,
						/**
						 * EnabledSupported, welches alleinig genutzt wird, wenn 
						 *   dieser auf {@link EnabledSupported.NOT_SUPPORTED} gesetzt ist.
						 */
						final EnabledSupported defaultSupported	) {
		super(Collections.singletonList(Mode.IDLE));
		this.stringRep = "[StartCalibrateImpl(sensorIndex=" + sensorIndex + ")]";
		this.sensorIndex = sensorIndex;
		this.commandCalibration = commandCalibration;
		this.gotoMode = gotoMode;
		this.blockingAccessToCurrentMode = blockingAccessToCurrentMode;
		this.calibrationStateListenable = calibrationStateListenable;
		this.defaultSupported = defaultSupported;
		
		// Published before any mode update. For example, NOT_ENABLED here turns ENABLED once idle
		// mode is reached, while NOT_SUPPORTED is never replaced.
		changeableEnabledSupported.change(this.defaultSupported);
	}
	
	@Override
	protected void updateMode(boolean isTargetMode) {
		changeableEnabledSupported.change(
				defaultSupported.equals(EnabledSupported.NOT_SUPPORTED) ? defaultSupported :
					(isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED) );
	}

	@Override
	public void calibrate(boolean fibreOpticOne, boolean fibreOpticTwo, boolean paperCalibration) {
		// Each call builds and starts its own thread and returns at once, without waiting for the
		// result or checking the enabled state.
		CalibrationThread calibrationThread = new CalibrationThread(
				sensorIndex,
				commandCalibration,
				gotoMode,
				blockingAccessToCurrentMode,
				calibrationStateListenable,
				fibreOpticOne,
				fibreOpticTwo,
				paperCalibration											);
		calibrationThread.start();
	}

	@Override
	public String toString() {
		return stringRep;
	}
}
