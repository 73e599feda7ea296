/*
 * Command that moves the sensor from idle into operational mode and waits until that mode is
 * reached. Its target mode is IDLE. The command starts NOT_ENABLED and is ENABLED whenever
 * updateMode reports the target mode.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.BlockingAccessToCurrentMode;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.GotoMode;
import de.melvelor.register.business.proxy.impl.sensor.encoderdata.EncoderDataAcquisitionMode;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

import java.util.Collections;

import org.apache.log4j.Logger;

class StartMeasuringImpl extends AbstractModeCommand implements NoParameterCommand {

	private static final Logger logger = Logger.getLogger(StartMeasuringImpl.class);

	private final String stringRep;
	private final EncoderDataAcquisitionMode encoderDataAcquisitionMode;
	private final GotoMode gotoMode;
	private final BlockingAccessToCurrentMode blockingAccessToCurrentMode;

	StartMeasuringImpl(int sensorIndex, EncoderDataAcquisitionMode encoderDataAcquisitionMode,
			GotoMode gotoMode, BlockingAccessToCurrentMode blockingAccessToCurrentMode) {
		super(Collections.singletonList(Mode.IDLE));
		// For example, sensorIndex 2 gives "[StartMeasuringImpl(sensorIndex=2)]"; it also appears
		// in the debug messages.
		this.stringRep = "[StartMeasuringImpl(sensorIndex=" + sensorIndex + ")]";
		this.encoderDataAcquisitionMode = encoderDataAcquisitionMode;
		this.gotoMode = gotoMode;
		this.blockingAccessToCurrentMode = blockingAccessToCurrentMode;
		// Stays NOT_ENABLED until the first updateMode call.
		changeableEnabledSupported.change(EnabledSupported.NOT_ENABLED);
	}

	@Override
	public void updateMode(boolean isTargetMode) {
		logger.debug(this + " isTargetMode: " + isTargetMode);
		changeableEnabledSupported
				.change(isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
	}

	/**
	 * Steps run in order: encoder data acquisition goes to operational, then the sensor mode
	 * change is requested, then the call blocks until the mode is reported operational. A
	 * SensorException at any step skips the rest and is rethrown as MachineException. The calling
	 * thread is held for the whole wait.
	 */
	@Override
	public void execute() throws MachineException {
		try {
			logger.debug(this + ": executing");
			encoderDataAcquisitionMode.gotoOperational();
			gotoMode.gotoOperational();
			blockingAccessToCurrentMode.waitUntilModeChangedToOperational();
		} catch (SensorException exception) {
			throw new MachineException(exception);
		}
	}
	
	@Override
	public String toString() {
		return stringRep;
	}
}
