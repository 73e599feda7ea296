package de.melvelor.register.machine.impl.units.motion;

import de.melvelor.register.machine.api.units.motion.MotionConfiguration;

/**
 * See {@linkplain MotionConfiguration}.
 */
class MotionConfigurationImpl implements MotionConfiguration {

    /** Position target */
    final private double targetPositionMm;

    /** Type of position feedback used for motor alignment */
    final private PositionFeedbackType positionFeedbackType;

    /** Position of the reference switch */
    final private double referenceSwitchPositionMm;

    /** Reference switch direction */
    final private ReferenceSwitchDirection referenceSwitchDirection;

    /**
     * Constructor to fill in member vars.
     * 
     * @param positionFeedbackType
     *            type of position feedback used for motor alignment
     * @param targetPositionMm
     *            position target
     * @param referenceSwitchPositionMm
     *            position of the reference switch
     * @param referenceSwitchDirection
     *            direction the reference switch is approached
     */
    MotionConfigurationImpl(PositionFeedbackType positionFeedbackType, double targetPositionMm, double referenceSwitchPositionMm,
            ReferenceSwitchDirection referenceSwitchDirection) {
        // The object is immutable: every field is final and is set only here.
        super();
        // The constructor takes the feedback type, target, reference position and direction, in an
        // order that differs from the field declarations. The two doubles sit next to each other,
        // so swapping them compiles silently.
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
