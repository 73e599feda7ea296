/*
 * Switches one sensor from idle to operational mode. Encoder data acquisition is switched first,
 * then the sensor mode, and the call blocks until the mode change to operational is seen. The
 * command is ENABLED only while the mode is idle, and it starts as NOT_ENABLED.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.BlockingAccessToCurrentMode;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.GotoMode;
import de.melvelor.register.machine.component.sensor.impl.encoderdata.EncoderDataAcquisitionMode;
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

	StartMeasuringImpl(	final int sensorIndex,
						final EncoderDataAcquisitionMode encoderDataAcquisitionMode,
						final GotoMode gotoMode,
						final BlockingAccessToCurrentMode blockingAccessToCurrentMode   ) {
		super(Collections.singletonList(Mode.IDLE));
		this.stringRep = "[StartMeasuringImpl(sensorIndex=" + sensorIndex + ")]";
		this.encoderDataAcquisitionMode = encoderDataAcquisitionMode;
		this.gotoMode = gotoMode;
		this.blockingAccessToCurrentMode = blockingAccessToCurrentMode;

		// Stays so until the first mode update arrives.
		changeableEnabledSupported.change(EnabledSupported.NOT_ENABLED);
	}

	@Override
	public void updateMode(final boolean isTargetMode) {
		logger.debug(this + " isTargetMode: " + isTargetMode);
		// There is no separate enable flag here; the mode alone decides.
		changeableEnabledSupported.change(	isTargetMode ? EnabledSupported.ENABLED 
												: EnabledSupported.NOT_ENABLED	);
	}

	@Override
	public void execute() throws MachineException {
		try {
			logger.debug(this + ": executing");
			// A SensorException from any of the three steps is wrapped. Earlier steps are not
			// undone, so the encoder may already be operational when the sensor switch fails.
			encoderDataAcquisitionMode.gotoOperational();
			gotoMode.gotoOperational();
			// Returns only after this wait, so callers see the operational mode once execute
			// returns.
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
