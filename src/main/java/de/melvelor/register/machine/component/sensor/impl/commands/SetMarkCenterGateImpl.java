/*
 * Sends a mark center gate for one sensor by storing it in a runtime writer and then having the
 * runtime updater write that writer out. Its enabled state is ENABLED only when parametrize has
 * enabled it and the mode is operational. Disabling also clears the gate stored in the writer.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.component.sensor.impl.commands.runtime.MarkCenterGateRuntimeWriter;
import de.melvelor.register.machine.component.sensor.impl.runtime.RuntimeUpdater;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.commands.MarkCenterGate;
import de.melvelor.register.machine.processor.api.measurement.commands.SetMarkCenterGate;

import java.util.Collections;

import org.apache.log4j.Logger;

class SetMarkCenterGateImpl extends AbstractModeCommand implements SetMarkCenterGate {
	private static final Logger logger = Logger.getLogger(SetMarkCenterGateImpl.class);

	/**
	 * Used only in toString; for example, index 0 gives "SetMarkCenterGateImpl[0]".
	 */
	private final int sensorIndex;
	private final RuntimeUpdater runtimeUpdater;
	private final MarkCenterGateRuntimeWriter markCenterGateRuntimeWriter;
	private boolean isEnabled = false;
	private boolean isTargetMode = false;

	public SetMarkCenterGateImpl(	final int sensorIndex,
									final RuntimeUpdater imageRuntimeUpdater, 
									final MarkCenterGateRuntimeWriter markGateRuntimeWriter	) {
		
		super(Collections.singletonList(Mode.OPERATIONAL));
		this.sensorIndex = sensorIndex;
		this.runtimeUpdater = imageRuntimeUpdater;
		this.markCenterGateRuntimeWriter = markGateRuntimeWriter;
		updateEnabledSupported();
	}

	private synchronized void updateEnabledSupported() {
		logger.debug(this + ": isEnabled=" + isEnabled + ", isTargetMode=" + isTargetMode);
		changeableEnabledSupported.change(isEnabled && isTargetMode ? EnabledSupported.ENABLED
												: EnabledSupported.NOT_ENABLED);
	}

	@Override
	protected synchronized void updateMode(boolean isTargetMode) {
		this.isTargetMode = isTargetMode;
		updateEnabledSupported();
	}

	@Override
	public void setMarkCenterGate(MarkCenterGate imageRuntimeReader) throws MachineException {
		try {
			// The gate must be in the writer before write is called, since the updater is handed
			// the writer and not the gate.
			markCenterGateRuntimeWriter.setMarkCenterGate(imageRuntimeReader);
			runtimeUpdater.write(markCenterGateRuntimeWriter);
		} catch (SensorException e) {
			throw new MachineException(e);
		}
	}

	synchronized void parametrize(boolean enabled) {
		// Logs the value held before this call.
		logger.debug(this + ": isEnabled=" + isEnabled);
		this.isEnabled = enabled;
		if (!enabled) {
			// Clears the stored gate so the writer no longer holds the last one while disabled; a
			// later setMarkCenterGate fills it again.
			markCenterGateRuntimeWriter.setMarkCenterGate(null);
		}
		updateEnabledSupported();
	}

	@Override
	public String toString() {
		return SetMarkCenterGateImpl.class.getSimpleName() + "[" + sensorIndex + "]";
	}
}
