package de.melvelor.register.business.service;

import java.util.Collection;

/**
 * Access to incremental encoder configurations. They can be selected by encoder number, as the
 * central encoder, or by single encoder measuring unit number; getNumberOfIncrementalEncoders
 * gives the count.
 */
public interface IIncrementalEncoderConfigurationFacade {

  /**
   * Gets the number of incremental encoders.
   *
   * @return the number of incremental encoders
   */
  int getNumberOfIncrementalEncoders();

  /**
   * Get the configuration of the specified encoder.
   *
   * @param encoderNumber
   *          the encoder number
   *          
   * @return the specified incremental encoder configuration.
   */
  IncrementalEncoderConfiguration getConfiguration(int encoderNumber);

  /**
   * Gets the available incremental encoder configurations.
   *
   * @return the available incremental encoder configurations collection
   */
  Collection<IncrementalEncoderConfiguration> getAvailableIncrementalEncoderConfigurations();

  /**
   * Gets the incremental encoder configuration for the central encoder.
   *
   * @return the incremental encoder configuration for the central encoder
   */
  IncrementalEncoderConfiguration getConfigurationForCentralEncoder();

  /**
   * Gets the incremental encoder configuration for a specified single encoder measuring unit.
   * 
   * @param measuringUnitNumber
   *          the number of the single encoder measuring unit
   *
   * @return the incremental encoder configuration of the measuring unit
   */
  IncrementalEncoderConfiguration getConfigurationForSingleEncoderMeasuringUnit(int measuringUnitNumber);
}
