package de.melvelor.register.business.service;

/**
 * Constants used with motor configurations.
 */
public interface IMotorConfigurationConstants {

  /** The motor type ELR motor. */
  int MOTOR_TYPE_ELR = 0;

  /** The motor type static. */
  int MOTOR_TYPE_STATIC = 1;

  /**
   * The motor type static dir.
   */
  int MOTOR_TYPE_STATIC_DIR = 2;

  /**
   * The motor type quadratur.
   */
  int MOTOR_TYPE_QUADRATUR = 3;

  /**
   * The motor type steps.
   */
  int MOTOR_TYPE_STEPS = 4;

  /**
   * The motor type steps dir.
   */
  int MOTOR_TYPE_STEPS_DIR = 5;

  /**
   * The motor type bus.
   */
  int MOTOR_TYPE_BUS = 6;
  
  /**
   * The motor type not set
   */
  int MOTOR_TYPE_NONE = -1;

  /** The feed back type absolute encoder. */
  int FEEDBACK_TYPE_ABSOLUTE_ENCODER = 0;

  /** The feed back type simulate encoder. */
  int FEEDBACK_TYPE_SIMULATE_ENCODER = 1;

  /**
   * The reference direction forward.
   */
  int REFERENCE_DIRECTION_FORWARD = 0;

  /**
   * The reference direction backward.
   */
  int REFERENCE_DIRECTION_BACKWARD = 1;
  
  /**
   * The absolute encoder counting direction clockwise.
   */
  int ABSOLUTE_ENCODER_COUNTING_DIRECTION_CLOCKWISE = 0;

  /**
   * The absolute encoder counting direction counter clockwise.
   */
  int ABSOLUTE_ENCODER_COUNTING_DIRECTION_COUNTER_CLOCKWISE = 1;
}
