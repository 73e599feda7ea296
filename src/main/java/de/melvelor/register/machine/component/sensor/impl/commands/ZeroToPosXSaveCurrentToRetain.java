/*
 * Sends one parameterless write to the sensor through the WriteProxy, but only while the command
 * is enabled. The enabled state comes from two flags that setEnabled and updateMode set
 * separately, and it is recomputed after each change. Execute reads the published state rather
 * than the flags, and it turns sensor failures into MachineException.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.component.sensor.impl.connectivity.WriteProxy;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

import java.util.Collections;

import org.apache.log4j.Logger;

/**
 * Published as ENABLED only after setEnabled(true) and while the sensor is in OPERATIONAL mode.
 * Both flags are changed under the object lock.
 */
class ZeroToPosXSaveCurrentToRetain extends AbstractModeCommand implements NoParameterCommand {

	private static final Logger log = Logger.getLogger(ZeroToPosXSaveCurrentToRetain.class);
	private final String stringRep;
	private final WriteProxy writeProxy;
	private boolean isEnabled = false;
	private boolean isTargetMode = false;

	ZeroToPosXSaveCurrentToRetain(WriteProxy writeProxy, int sensorIndex) {
		super(Collections.singletonList(Mode.OPERATIONAL));
		this.writeProxy = writeProxy;
		// Built once, because the sensor index never changes.
		this.stringRep = "[ZeroToPosXSaveCurrentToRetain(sensorIndex=" + sensorIndex + ")]";
		// Both flags start false, so the initial state is NOT_ENABLED.
		updateEnabledSupported();
	}

	private synchronized void updateEnabledSupported() {
		log.debug(this + ": isEnabled=" + isEnabled + ", isTargetMode=" + isTargetMode);
		// Clearing either flag gives NOT_ENABLED, never NOT_SUPPORTED.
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
		// Execute is not synchronized, so this check sees the published state, which can change
		// right after it; a call while disabled throws instead of being silently ignored.
		if(!getEnabledSupportedListenable().readAdmitNullValue().equals(EnabledSupported.ENABLED)) {
			throw new MachineException("Command " + this + " not enabled.");
		}
		try {
			log.debug(this + ": Send command");
			writeProxy.write();
		} catch (SensorException e) {
			// The SensorException becomes the cause, so callers only ever handle MachineException.
			throw new MachineException(e);
		}
	}

	@Override
	public String toString() {
		return stringRep;
	}
}
