/*
 * A command that is published as ENABLED only while the sensor is in IDLE, and that clears the
 * sensor feedback when executed. Mode updates switch only between ENABLED and NOT_ENABLED; no
 * configuration flag is involved.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.component.sensor.impl.feedback.SensorFeedbackImpl;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

import java.util.Collections;

/**
 * Enabled only in IDLE mode. Executing it resets the sensor feedback.
 */
class UnparametrizeImpl extends AbstractModeCommand implements NoParameterCommand {

	private final SensorFeedbackImpl sensorFeedback;

	/**
	 * The constructor publishes no state, so the first state comes from the first updateMode call.
	 */
	public UnparametrizeImpl(SensorFeedbackImpl sensorFeedback) {
		super(Collections.singletonList(Mode.IDLE));
		this.sensorFeedback = sensorFeedback;
	}

	@Override
	protected void updateMode(boolean isTargetMode) {
		// Example: true publishes ENABLED and false publishes NOT_ENABLED; NOT_SUPPORTED is never
		// published here.
		changeableEnabledSupported.change(isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
	}

	@Override
	public void execute() throws MachineException {
		// The enabled state is not checked before the reset.
		sensorFeedback.reset();
	}
}
