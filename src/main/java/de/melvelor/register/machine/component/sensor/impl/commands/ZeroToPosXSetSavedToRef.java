/*
 * A no-parameter sensor command that first writes through its WriteProxy and then pulses the
 * set-reference-position-X command through CommandOperational. It runs only while its published
 * state is ENABLED. That state comes from two flags, each changed under the object lock and
 * combined again after every change. Both steps can fail with a SensorException, which the caller
 * receives as a MachineException.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.component.sensor.impl.connectivity.WriteProxy;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.CommandOperational;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

import java.util.Collections;

import org.apache.log4j.Logger;

/**
 * Writes through the proxy and then sets reference position X. It follows the same enable rule:
 * setEnabled(true) plus OPERATIONAL mode.
 */
class ZeroToPosXSetSavedToRef extends AbstractModeCommand implements NoParameterCommand {

	private static final Logger log = Logger.getLogger(ZeroToPosXSetSavedToRef.class);
	private final String stringRep;

	/**
	 * Used only after the write has succeeded, so the reference-position pulse always follows a
	 * completed write.
	 */
	private final CommandOperational command;
	private final WriteProxy writeProxy;
	private boolean isEnabled = false;
	private boolean isTargetMode = false;

	ZeroToPosXSetSavedToRef(CommandOperational command, WriteProxy writeProxy, int sensorIndex) {
		super(Collections.singletonList(Mode.OPERATIONAL));
		this.command = command;
		this.writeProxy = writeProxy;
		this.stringRep = "[ZeroToPosXSetSavedToRef(sensorIndex=" + sensorIndex + ")]";
		// Both flags start false, so the command begins NOT_ENABLED.
		updateEnabledSupported();
	}

	/**
	 * Example: after setEnabled(true) and updateMode(false) the state is NOT_ENABLED, and a later
	 * updateMode(true) changes it to ENABLED with no need to call setEnabled again.
	 */
	private synchronized void updateEnabledSupported() {
		log.debug(this + ": isEnabled=" + isEnabled + ", isTargetMode=" + isTargetMode);
		changeableEnabledSupported.change(isEnabled && isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
	}

	synchronized void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
		updateEnabledSupported();
	}

	@Override
	public synchronized void updateMode(boolean isInTargetMode) {
		isTargetMode = isInTargetMode;
		updateEnabledSupported();
	}

	@Override
	public void execute() throws MachineException {
		// Refuses to run unless the published state is ENABLED, which requires both flags to be
		// true.
		if(!getEnabledSupportedListenable().readAdmitNullValue().equals(EnabledSupported.ENABLED)) {
			// Nothing is written to the sensor in this case, and the exception names this command
			// through its toString.
			throw new MachineException("Command " + this + " not enabled.");
		}
		try {
			log.debug(this + ": Send command");
			// The write comes first. If it throws a SensorException, setRefPositionX is never
			// called.
			writeProxy.write();
			command.setRefPositionX();
		} catch (SensorException e) {
			// This catch covers both the write and setRefPositionX, because both throw
			// SensorException, and the original exception is kept as the cause.
			throw new MachineException(e);
		}
	}

	@Override
	public String toString() {
		return stringRep;
	}
}
