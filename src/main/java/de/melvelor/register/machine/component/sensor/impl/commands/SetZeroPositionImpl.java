/*
 * Zeroes the Y position of one sensor through the operational command and publishes whether this
 * is allowed. The state is ENABLED only when setEnabled has set the flag and the mode is
 * operational.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.CommandOperational;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

import java.util.Collections;

import org.apache.log4j.Logger;

class SetZeroPositionImpl extends AbstractModeCommand implements NoParameterCommandWithResult<Void> {
	private static final Logger log = Logger.getLogger(SetZeroPositionImpl.class);
	
	private final CommandOperational command;
	private final String stringRep;
	private boolean isEnabled = false;
	private boolean isTargetMode = false;
	
	SetZeroPositionImpl(final CommandOperational command, int sensorIndex) {
		super(Collections.singletonList(Mode.OPERATIONAL));
		this.command = command;
		
		// Assigned before updateEnabledSupported, because its log message uses toString.
		this.stringRep = "[SetZeroPositionImpl(sensorIndex=" + sensorIndex + ")]";
		updateEnabledSupported();
	}
		
	@Override
	public Void execute() throws MachineException {
		try {
			log.debug(this + ": Send command");
			command.setZeroPositionY();
			return null;
		}
		catch (SensorException exeption) {
			throw new MachineException(exeption);
		}
	}

	@Override
	public String toString() {
		return stringRep;
	}
	
	private synchronized void updateEnabledSupported() {
		log.debug(this + ": isEnabled=" + isEnabled + ", isTargetMode=" + isTargetMode);
		changeableEnabledSupported.change(	isEnabled && isTargetMode ?
											EnabledSupported.ENABLED :
											EnabledSupported.NOT_ENABLED );
	}

	/**
	 * Guarded by the same lock as updateMode, so the two flags are always read together.
	 */
	synchronized void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
		updateEnabledSupported();
	}

	@Override
	protected synchronized void updateMode(boolean isInTargetMode) {
		this.isTargetMode = isInTargetMode;
		updateEnabledSupported();
	}
}
