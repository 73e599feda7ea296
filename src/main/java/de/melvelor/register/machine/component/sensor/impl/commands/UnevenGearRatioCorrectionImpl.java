/*
 * Exposes the uneven gear ratio correction as a command whose availability follows a parametrized
 * flag and OPERATIONAL mode. One UnevenGearRationCorrectionExecution is created in the constructor
 * from the injected commands and listenables, and it is reused for every run. parametrize sets the
 * flag, publishes the new state and then passes the format range to that executor. execute checks
 * only the flag and then blocks in the executor until it finishes or fails.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.component.sensor.api.SensorGateInfo;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.machine.processor.api.measurement.commands.SetDistanceZeroPositionToFirstMark;

import java.util.Collections;

import org.apache.log4j.Logger;

/**
 * Runs the uneven gear ratio correction for one sensor. It is published as ENABLED only while
 * parametrized as enabled and while the sensor is in OPERATIONAL mode.
 */
class UnevenGearRatioCorrectionImpl extends AbstractModeCommand implements NoParameterCommand {
	/**
	 * Package-visible and static, so all instances share one logger.
	 */
	static final Logger unevenGearRatioCorrectionLogger = Logger.getLogger(UnevenGearRatioCorrectionImpl.class);

	private boolean isEnabled = false;
	private boolean isTargetMode = false;
	private final DefaultPropertyManager<DoubleRange> setGateWidthRangePropertyManager = new DefaultPropertyManager<DoubleRange>("UnevenGearRatioCorrectionImpl-SetGateWidthRangePropertyManager");

	/**
	 * Used only in toString, for example "[Sensor 2]" for index 2.
	 */
	private final int sensorPlcIndex;

	/**
	 * Holds per-run state (the received difference, the last exception), so concurrent runs on one
	 * instance share those fields.
	 */
	private UnevenGearRationCorrectionExecution execution;

	public UnevenGearRatioCorrectionImpl(
			int sensorPlcIndex,
			SetDistanceZeroPositionToFirstMark setZeroToFirstMarkY,
			Listenable<SensorGateInfo> sensorGateInfoListenable,
			NoParameterCommandWithResult<Void> setZeroPosition,
			final Listenable<Integer> incEncDifferenceMicrometerListenable,
			final int unevenGearRatioCorrectionTimeoutMs) {
		super(Collections.singletonList(Mode.OPERATIONAL));
		this.sensorPlcIndex = sensorPlcIndex;

		execution = new UnevenGearRationCorrectionExecution(
				sensorPlcIndex,
				setZeroToFirstMarkY,
				sensorGateInfoListenable,
				setZeroPosition,
				incEncDifferenceMicrometerListenable,
				unevenGearRatioCorrectionTimeoutMs);
		// Both flags start false, so this publishes NOT_ENABLED until parametrize and updateMode
		// say otherwise.
		updateEnabledSupported();
	}

	private synchronized void updateEnabledSupported() {
		unevenGearRatioCorrectionLogger.debug(this + ": isEnabled=" + isEnabled + ", isTargetMode=" + isTargetMode);
		EnabledSupported enabledSupported = isEnabled && isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED;
		changeableEnabledSupported.change(enabledSupported);
	}

	/**
	 * The parameter is true only while the sensor is in OPERATIONAL.
	 */
	@Override
	protected synchronized void updateMode(boolean isInTargetMode) {
		isTargetMode = isInTargetMode;
		updateEnabledSupported();
	}

	/**
	 * Returns the listenable of a manager that parametrize does not feed; the format range goes
	 * only to the executor.
	 */
	public Listenable<DoubleRange> getRangeMm() {
		return setGateWidthRangePropertyManager.getListenable();
	}

	/**
	 * Blocks until the correction has finished or timed out. Only the parametrized flag is checked
	 * here; the mode flag only affects the published state.
	 */
	public void execute() throws MachineException {
		if(isEnabled) {
			// A failed or timed-out run arrives here as MachineException from executeAndJoin.
			execution.executeAndJoin();
		}else{
			// Thrown unchecked, not as MachineException, so callers catching only MachineException
			// will not see it.
			throw new IllegalStateException("Execution of " + this + " currently not allowed.");
		}
	}

	/**
	 * The enabled flag and the format range are set together under the lock. The range's upper
	 * limit becomes the wrap length of the corrected distance.
	 */
	synchronized void parametrize(boolean enabled, DoubleRange formatSettingsMm) {
		this.isEnabled = enabled;
		updateEnabledSupported();
		// Called after the state is published, still under the lock, so the executor has the new
		// range before a later execute can take it.
		execution.parametrize(formatSettingsMm);
	}

	/**
	 * Unlike the other commands, this does not name the class, only the sensor index.
	 */
	public String toString() {
		return "[Sensor " + sensorPlcIndex + "]";
	}

}
