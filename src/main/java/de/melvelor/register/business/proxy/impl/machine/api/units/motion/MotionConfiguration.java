package de.melvelor.register.business.proxy.impl.machine.api.units.motion;

/**
 * Represents the data belonging to a specific motion
 * configuration for either direction
 * (length or side).
 */
public interface MotionConfiguration {
	/**
	 * Hardware related parameter for the strategy to get the position feedback from
	 * NC.
	 */
	enum PositionFeedbackType {
		/**
		 * No position feedback.
		 */
		NONE,

		/**
		 * Position feedback values from BasicCam are ordered in the upper 20 bits of
		 * the word1 / pos_order1.
		 */
		FEEDBACK_BY_ABSOLUTE_ENCODER,

		/**
		 * Position feedback values are build
		 * from start commands and notification times of the corresponding hardware.
		 */
		FEEDBACK_BY_SIMULATED_ENCODER,
	}


	/**
	 * Direction of travel in which the reference switch is activated.
	 */
	enum ReferenceSwitchDirection {
		/** Reference switch is activated moving forward */
		FORWARD,

		/** Reference switch is activated moving backward */
		BACKWARD;
	}

	PositionFeedbackType getPositionFeedbackType();

	/**
	 * Positions are in millimetres, as the method names state.
	 */
	double getTargetPositionMm();

	double getReferenceSwitchPositionMm();

	ReferenceSwitchDirection getReferenceSwitchDirection();
}
