/*
 * Command that asks the sensor, through CommandOperational, to start automatic brightness. Unlike
 * the gate tracking commands it has no separate enable flag. Its enabled state follows the mode
 * alone: ENABLED when the base class reports OPERATIONAL and NOT_ENABLED for any other mode.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.CommandOperational;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

import java.util.Collections;

import org.apache.log4j.Logger;

/**
 * Implementation of {@link Command} to start the automatic sensor brightness. It is enabled while the sensor is in
 * operational mode. The command takes no parameter.
 */
class BrightnessAutomaticStartImpl extends AbstractModeCommand implements NoParameterCommand {

	private static final Logger logger = Logger.getLogger(BrightnessAutomaticStartImpl.class);
	private final String stringRep;
	private final CommandOperational command;

	BrightnessAutomaticStartImpl(CommandOperational command, final int sensorIndex) {
		super(Collections.singletonList(Mode.OPERATIONAL));

		this.command = command;

		stringRep = "[" + BrightnessAutomaticStartImpl.class.getSimpleName() + "(sensorIndex=" + sensorIndex + ")]";

		// The command starts as NOT_ENABLED because no mode has been reported yet, and the first
		// mode change decides the state.
		changeableEnabledSupported.change(EnabledSupported.NOT_ENABLED);
	}

	/**
	 * This sends the request whatever the enabled state is, and a SensorException is rethrown
	 * wrapped in a MachineException.
	 */
	public void execute() throws MachineException {
		try {
			logger.debug(this + ": Send command");

			command.startBrightness();
		} catch (SensorException e) {
			throw new MachineException(e);
		}
	}

	@Override
	protected void updateMode(boolean isTargetMode) {
		// Each call publishes the state again, even if it is unchanged. For example, two
		// OPERATIONAL notifications call change with ENABLED twice.
		changeableEnabledSupported.change(isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
	}

	@Override
	public String toString() {
		return stringRep;
	}
}
