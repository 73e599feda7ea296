/*
 * Command that asks the sensor, through CommandOperational, to stop automatic gate tracking.
 * ENABLED is published only while both the flag set by setEnabled and the flag fed by mode changes
 * are true. The mode flag is true when the base class reports OPERATIONAL. Either setter
 * republishes the combined state, and both setters share this object's lock.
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
 * Implementation of {@link Command} to stop the automatic sensor gate tracking. It is enabled only when it has been
 * enabled explicitly and the sensor is in operational mode. The command takes no parameter.
 */
class AutomaticGateTrackingStopImpl extends AbstractModeCommand implements NoParameterCommand {

	private static final Logger log = Logger.getLogger(AutomaticGateTrackingStopImpl.class);
	private final String stringRep;
	private final CommandOperational command;
	private boolean isEnabled = false;
	private boolean isTargetMode = false;

	AutomaticGateTrackingStopImpl(CommandOperational command, final int sensorIndex) {
		super(Collections.singletonList(Mode.OPERATIONAL));
		this.command = command;

		// stringRep is set before the first updateEnabledSupported call, whose debug output prints
		// this through toString.
		stringRep = "[AutomaticGateTrackingStopImpl(sensorIndex=" + sensorIndex + ")]";

		// Both flags are still false here, so the command starts as NOT_ENABLED.
		updateEnabledSupported();
	}

	/**
	 * The state is derived under the same lock as the setters. For example, setEnabled(true) while
	 * the mode is not OPERATIONAL still publishes NOT_ENABLED, and the later OPERATIONAL
	 * notification switches it to ENABLED.
	 */
	private synchronized void updateEnabledSupported() {
		log.debug(this + ": isEnabled=" + isEnabled + ", isInEnableMode=" + isTargetMode);

		changeableEnabledSupported
				.change(isEnabled && isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
	}

	synchronized void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;

		updateEnabledSupported();
	}

	@Override
	protected synchronized void updateMode(boolean isTargetMode) {
		this.isTargetMode = isTargetMode;

		updateEnabledSupported();
	}

	/**
	 * This does not check the enabled state before sending, and a SensorException from the sensor
	 * is wrapped in a MachineException.
	 */
	public void execute() throws MachineException {
		try {
			log.debug(this + ": Send command");

			command.stopGateTracking();
		} catch (SensorException exc) {
			throw new MachineException(exc);
		}
	}

	@Override
	public String toString() {
		return stringRep;
	}
}
