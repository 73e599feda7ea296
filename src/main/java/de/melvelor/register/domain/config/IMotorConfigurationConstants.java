/*
 * Integer codes for motor configuration: motor types, feedback types, reference directions and
 * absolute encoder counting directions. They are interface constants, so raw configuration values
 * can be compared against them directly.
 */
package de.melvelor.register.domain.config;

/**
 * @brief Interface constants for motor configuration.
 *
 */
public interface IMotorConfigurationConstants {
    /**
     * Configurations
     */
    public static final int MOTOR_TYPE_NONE = -1;
    /**
     * Motor type codes run without gaps from 0 to 8, and -1 above stands for no motor.
     */
    public static final int MOTOR_TYPE_ELR = 0;
    public static final int MOTOR_TYPE_STATIC = 1;
    public static final int MOTOR_TYPE_STATIC_DIR = 2;
    public static final int MOTOR_TYPE_QUADRATUR = 3;
    public static final int MOTOR_TYPE_STEPS = 4;
    public static final int MOTOR_TYPE_STEPS_DIR = 5;
    public static final int MOTOR_TYPE_BUS = 6;
    public static final int MOTOR_TYPE_EKR_REGISTERCONTROL = 7;
    public static final int MOTOR_TYPE_EKR_AUTOMATIC = 8;
    /**
     * Feedback, reference direction and counting direction codes are each a 0/1 pair, so a raw
     * value outside that pair matches none of them.
     */
    public static final int FEEDBACK_TYPE_ABSOLUTE_ENCODER = 0;
    public static final int FEEDBACK_TYPE_SIMULATE_ENCODER = 1;
    public static final int REFERENCE_DIRECTION_FORWARD = 0;
    public static final int REFERENCE_DIRECTION_BACKWARD = 1;
    public static final int ABSOLUTE_ENCODER_COUNTING_DIRECTION_CLOCKWISE = 0;
    public static final int ABSOLUTE_ENCODER_COUNTING_DIRECTION_COUNTER_CLOCKWISE = 1;
}
