package de.melvelor.register.machine.impl.units.motion;

import de.melvelor.register.machine.api.units.motion.MotionConfiguration;
import de.melvelor.register.machine.api.units.motion.MotionConfiguration.PositionFeedbackType;
import de.melvelor.register.machine.api.units.motion.MotionConfiguration.ReferenceSwitchDirection;
import de.melvelor.register.persistence.settings.api.IParameterSet;

/**
 * Motion configruation factory.
 */
public class MotionConfigurationFactory {

    /**
     * Translates the configuration of a motor to the {@linkplain PositionFeedbackType}.
     * 
     * @param presetting_enabled
     *            1 if positioning by other feedback than webleader is requested
     * @param presetting_type
     *            0 means absolute position encoder, 1 means simulated position (used for steppers during startup)
     * @param reference_switch_enabled
     *            true if reference switch is used
     * @param limit_switches_enabled
     *            true if limit switches are used
     * @return enum type representing the motion configuration
     */
    private static PositionFeedbackType getPositionFeedbackTypeFromConfiguration(int presetting_enabled, int presetting_type,
            int reference_switch_enabled, int limit_switches_enabled) {

        // Any nonzero value counts as enabled, not only 1. When it is zero, the type and switch
        // flags are not looked at.
        if (presetting_enabled == 0) {
            return PositionFeedbackType.NONE;
        }

        // positioning by feedback enabled
        if (presetting_type == 0) {
            // absolute encoder is defined - nothing left to check, here should be no stepper used
            return PositionFeedbackType.FEEDBACK_BY_ABSOLUTE_ENCODER;
        } else if (presetting_type == 1) {
            // simuated position by stepper
            // check whether to use either reference switch or limit switches to change alignment direction
            if (reference_switch_enabled != 0 || limit_switches_enabled != 0) {
                // A simulated position needs a reference switch or limit switches, or both. With
                // both flags zero, or with a presetting type other than 0 or 1, control falls
                // through to NONE.
                return PositionFeedbackType.FEEDBACK_BY_SIMULATED_ENCODER;
            }
        }
        // unknown configuration found - switch off motor to be on the safe side
        return PositionFeedbackType.NONE;
    }

    /**
     * Conversion from parameter set to enum type reference switch direction; 1 maps to BACKWARD, every other value to FORWARD
     * 
     * @param parameterReferenceDierction
     *            reference direction parameter
     * @return reference switch direction
     */
    private static ReferenceSwitchDirection getReferenceSwitchDirection(int parameterReferenceDierction) {
        switch (parameterReferenceDierction) {
        case 0:
            return ReferenceSwitchDirection.FORWARD;
        case 1:
            return ReferenceSwitchDirection.BACKWARD;
        default:
            return ReferenceSwitchDirection.FORWARD;
        }
    }

    /**
     * Creates a motion configuration for the length motor
     * 
     * @param parentParameterSet
     *            parent parameter set
     * @return motion configuration for the length motor
     */
    public static MotionConfiguration createMotionConfigurationLength(IParameterSet parentParameterSet) {
        // build by configuration
        PositionFeedbackType positionFeedbackType = getPositionFeedbackTypeFromConfiguration(parentParameterSet.get("presetting_enable_l"),
                parentParameterSet.get("presetting_type_l"), parentParameterSet.get("reference_switch_enable_l"),
                parentParameterSet.get("limit_switches_enable_l"));
        // The subtraction and the halving both use int arithmetic, so the half of an odd span is
        // dropped before the result widens to double. For example, to=15 and from=-5 gives 10.0,
        // while to=5 and from=0 gives 2.0, not 2.5.
        double targetPositionMm = (parentParameterSet.get("presetting_compensator_range_to_l").intValue()
                - parentParameterSet.get("presetting_compensator_range_from_l").intValue()) / 2;
        // The reference switch position is read through intValue(), so fractional millimetres in
        // the parameter are lost.
        MotionConfigurationImpl motionConfigurationImpl = new MotionConfigurationImpl(positionFeedbackType, targetPositionMm,
                parentParameterSet.get("reference_switch_position_mm_l").intValue(), getReferenceSwitchDirection(parentParameterSet.get("reference_direction_l")));
        return motionConfigurationImpl;
    }

    /**
     * Creates a motion configuration for the side motor
     * 
     * @param parentParameterSet
     *            parent parameter set
     * @return motion configuration for the side motor
     */
    public static MotionConfiguration createMotionConfigurationSide(IParameterSet parentParameterSet) {
        // build by configuration
        PositionFeedbackType positionFeedbackType = getPositionFeedbackTypeFromConfiguration(parentParameterSet.get("presetting_enable_s"),
                parentParameterSet.get("presetting_type_s"), parentParameterSet.get("reference_switch_enable_s"),
                parentParameterSet.get("limit_switches_enable_s"));
        // This mirrors the length method with "_s" keys in place of "_l", so a change to one
        // method must be made in the other too. The same int halving applies here.
        double targetPositionMm = (parentParameterSet.get("presetting_compensator_range_to_s").intValue()
                - parentParameterSet.get("presetting_compensator_range_from_s").intValue()) / 2;
        MotionConfigurationImpl motionConfigurationImpl = new MotionConfigurationImpl(positionFeedbackType, targetPositionMm,
                parentParameterSet.get("reference_switch_position_mm_s").intValue(), getReferenceSwitchDirection(parentParameterSet.get("reference_direction_s")));
        return motionConfigurationImpl;
    }
}
