/*
 * Immutable value object carrying one axis's motion settings: the position feedback type, a target
 * position and a reference switch position, both in millimetres, and the direction toward the
 * reference switch. The constructor stores its arguments unchecked, and each getter returns its
 * field unchanged.
 */
package de.melvelor.register.business.proxy.impl.machine.impl.units.motion;

import de.melvelor.register.business.proxy.impl.machine.api.units.motion.MotionConfiguration;

class MotionConfigurationImpl implements MotionConfiguration {

	private final PositionFeedbackType positionFeedbackType;
	private final double targetPositionMm;
	private final double referenceSwitchPositionMm;
	private final ReferenceSwitchDirection referenceSwitchDirection;

	/**
	 * Argument order matters: the two doubles are target first, then reference switch, and
	 * swapping them still compiles.
	 */
	MotionConfigurationImpl(PositionFeedbackType positionFeedbackType,
			double targetPositionMm, double referenceSwitchPositionMm,
			ReferenceSwitchDirection referenceSwitchDirection) {

		this.positionFeedbackType = positionFeedbackType;
		this.targetPositionMm = targetPositionMm;
		this.referenceSwitchPositionMm = referenceSwitchPositionMm;
		this.referenceSwitchDirection = referenceSwitchDirection;
	}

	@Override
	public double getTargetPositionMm() {

		return targetPositionMm;
	}

	@Override
	public PositionFeedbackType getPositionFeedbackType() {

		return positionFeedbackType;
	}

	@Override
	public double getReferenceSwitchPositionMm() {

		return referenceSwitchPositionMm;
	}

	@Override
	public ReferenceSwitchDirection getReferenceSwitchDirection() {

		return referenceSwitchDirection;
	}
}
