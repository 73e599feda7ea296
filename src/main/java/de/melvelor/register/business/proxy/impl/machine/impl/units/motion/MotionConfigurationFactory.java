/*
 * Turns a motor parameter set into two motion configurations, one for the length axis and one for
 * the side axis, each read from keys with its own suffix. Both public methods classify the
 * feedback type with the same private helper, derive the presetting position from the compensator
 * range limits, and map the stored reference direction code to an enum before building the
 * implementation object. The class holds no state, so its methods can be called in any order.
 */
package de.melvelor.register.business.proxy.impl.machine.impl.units.motion;

import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.melvelor.register.business.proxy.impl.machine.api.units.motion.MotionConfiguration;
import de.melvelor.register.business.proxy.impl.machine.api.units.motion.MotionConfiguration.PositionFeedbackType;
import de.melvelor.register.business.proxy.impl.machine.api.units.motion.MotionConfiguration.ReferenceSwitchDirection;

public class MotionConfigurationFactory {

	/**
	 * Disabled presetting always gives NONE; type 0 means absolute encoder, type 1 needs a
	 * reference or limit switch to simulate one, otherwise NONE.
	 */
	private static PositionFeedbackType getPositionFeedbackTypeFromConfiguration(
			int enabled, int feedbackType, int referenceSwitchEnabled,
			int limitSwitchesEnabled) {

		if (enabled == 0) {
			return PositionFeedbackType.NONE;
		}

		if (feedbackType == 0) {
			return PositionFeedbackType.FEEDBACK_BY_ABSOLUTE_ENCODER;
		}

		// Reached only when presetting is enabled and the type is not 0. For example, type 1 with
		// reference switch 0 and limit switches 1 gives the simulated encoder, while type 2 falls
		// through to NONE whatever the switches are.
		if (feedbackType == 1
				&& (referenceSwitchEnabled != 0 || limitSwitchesEnabled != 0)) {

			return PositionFeedbackType.FEEDBACK_BY_SIMULATED_ENCODER;
		}

		return PositionFeedbackType.NONE;
	}

	private static ReferenceSwitchDirection getReferenceSwitchDirection(
			int direction) {

		// Only the code 1 selects backward. Code 0 and every other value, including negative ones,
		// map to forward.
		if (direction == 1) {
			return ReferenceSwitchDirection.BACKWARD;
		}

		return ReferenceSwitchDirection.FORWARD;
	}

	/**
	 * Reads the length-axis keys ending in "_l"; the side variant mirrors it with "_s".
	 */
	public static MotionConfiguration createMotionConfigurationLength(
			IParameterSet motorConfiguration) {

		PositionFeedbackType positionFeedbackType = getPositionFeedbackTypeFromConfiguration(
				motorConfiguration.get("presetting_enable_l"),
				motorConfiguration.get("presetting_type_l"),
				motorConfiguration.get("reference_switch_enable_l"),
				motorConfiguration.get("limit_switches_enable_l"));

		// Half the span between the compensator range limits, for example to 30 and from 10 gives
		// 10.0.
		double positionMm = (motorConfiguration
				.get("presetting_compensator_range_to_l") - motorConfiguration
				.get("presetting_compensator_range_from_l")) / 2;

		// The reference switch position is passed on unchanged. Only the direction code goes
		// through the mapping above.
		MotionConfigurationImpl motionConfigurationImpl = new MotionConfigurationImpl(
				positionFeedbackType, positionMm,
				motorConfiguration.get("reference_switch_position_mm_l"),
				getReferenceSwitchDirection(motorConfiguration
						.get("reference_direction_l")));

		return motionConfigurationImpl;
	}

	/**
	 * Same rules as the length axis, applied to the keys ending in "_s".
	 */
	public static MotionConfiguration createMotionConfigurationSide(
			IParameterSet motorConfiguration) {

		// MachineUnitRepositoryImpl passes the same motor configuration to this method and to the
		// length variant, so both axes come from one parameter set.
		PositionFeedbackType positionFeedbackType = getPositionFeedbackTypeFromConfiguration(
				motorConfiguration.get("presetting_enable_s"),
				motorConfiguration.get("presetting_type_s"),
				motorConfiguration.get("reference_switch_enable_s"),
				motorConfiguration.get("limit_switches_enable_s"));

		double positionMm = (motorConfiguration
				.get("presetting_compensator_range_to_s") - motorConfiguration
				.get("presetting_compensator_range_from_s")) / 2;

		MotionConfigurationImpl motionConfigurationImpl = new MotionConfigurationImpl(
				positionFeedbackType, positionMm,
				motorConfiguration.get("reference_switch_position_mm_s"),
				getReferenceSwitchDirection(motorConfiguration
						.get("reference_direction_s")));

		return motionConfigurationImpl;
	}
}
