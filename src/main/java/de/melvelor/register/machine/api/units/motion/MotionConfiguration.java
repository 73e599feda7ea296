/*
 * Describes an axis's motion: position feedback source, target and reference-switch positions in
 * millimetres, and reference-switch direction.
 */
package de.melvelor.register.machine.api.units.motion;

public interface MotionConfiguration {
	
	enum ReferenceSwitchDirection { FORWARD, BACKWARD };
	enum PositionFeedbackType { NONE, FEEDBACK_BY_ABSOLUTE_ENCODER, FEEDBACK_BY_SIMULATED_ENCODER };

	PositionFeedbackType getPositionFeedbackType();

	double getTargetPositionMm();

	double getReferenceSwitchPositionMm();

	ReferenceSwitchDirection getReferenceSwitchDirection();
	
}
