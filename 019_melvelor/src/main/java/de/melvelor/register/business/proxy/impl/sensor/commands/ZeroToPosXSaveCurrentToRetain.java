package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.WriteProxy;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

import java.util.Collections;

import org.apache.log4j.Logger;

/**
 * Command that sends a single write through the write proxy, allowed only while it is both enabled
 * by setEnabled and in OPERATIONAL mode. Both flags feed one published enabled state, and execute
 * checks that state before writing.
 */
class ZeroToPosXSaveCurrentToRetain extends AbstractModeCommand implements NoParameterCommand {
	private static final Logger log = Logger.getLogger(ZeroToPosXSaveCurrentToRetain.class);
	private final String stringRep;
	private final WriteProxy writeProxy;
	private boolean isEnabled = false;
	private boolean isTargetMode = false;

	ZeroToPosXSaveCurrentToRetain(WriteProxy writeProxy,
			int sensorIndex) {
		super(Collections.singletonList(Mode.OPERATIONAL));
		this.writeProxy = writeProxy;
		stringRep = "["+ZeroToPosXSaveCurrentToRetain.class.getSimpleName()+
				"(sensorIndex="+sensorIndex+")]";
		// Called after stringRep is set because the debug log uses toString; it publishes
		// NOT_ENABLED until both flags become true.
		updateEnabledSupported();
	}

	private synchronized void updateEnabledSupported() {
		log.debug(this+": isEnabled="+isEnabled+", isTargetMode="+isTargetMode);
		// Both conditions are required: setEnabled(true) outside OPERATIONAL mode still yields
		// NOT_ENABLED.
		changeableEnabledSupported.change(isEnabled && isTargetMode ? EnabledSupported.ENABLED
				: EnabledSupported.NOT_ENABLED);
	}
	
	synchronized void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
		updateEnabledSupported();
	}

	@Override
	public synchronized void updateMode(boolean isTargetMode) {
		this.isTargetMode = isTargetMode;
		updateEnabledSupported();
	}
	
	@Override
	public void execute() throws MachineException {
		// Reads the published state rather than the two flags, so callers see the same decision
		// the listeners saw.
		if (!getEnabledSupportedListenable().readAdmitNullValue().equals(EnabledSupported.ENABLED)) {
			throw new MachineException("Command "+this+" not enabled.");
		}
		try {
			log.debug(this+": Send command");
			writeProxy.write();
		} catch (SensorException e) {
			// Sensor failures reach callers wrapped as MachineException.
			throw new MachineException(e);
		}
	}
	
	@Override
	public String toString() {
		return stringRep;
	}
}
