package de.melvelor.register.business.service;

import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.persistence.settings.api.IParameterSet;

/**
 * Facade for parameters (configuration, calibration, etc.). These are live
 * parameters and not parameter sets to use in different recipes.
 * Modifications of parameters are persisted when the store operation is
 * triggered.
 */
public interface IConfigurationFacade {

  /**
   * Gets the number of print units configured in the application.
   *
   * @return the number of print unit configurations
   */
  int getNumberOfPrintUnits();

  /**
   * Gets the global configuration parameter set.
   *
   * @return the global configuration parameter set.
   */
  IParameterSet getGlobalConfiguration();

  /**
   * Gets the AMR parameter set.
   *
   * @return the AMR parameter set
   */
  IParameterSet getAmrConfiguration();

  /**
   * Gets the print unit configuration parameter set of the specified print unit.
   *
   * @param printUnitNumber
   *          the print unit number
   * @return the print unit configuration parameter set
   */
  IParameterSet getPrintUnitConfiguration(int printUnitNumber);

  /**
   * Gets the motor configuration parameter set for the specified motor number.
   *
   * @param motorNumber
   *          the motor number
   * @return the motor configuration parameter set
   */
  IParameterSet getMotorConfiguration(int motorNumber);

  /**
   * Gets the incremental encoder configuration parameter set for the specified encoder number.
   *
   * @param encoderNumber
   *          the encoder number
   * @return the encoder configuration parameter set
   */
  IParameterSet getIncrementalEncoderConfiguration(int encoderNumber);

  /**
   * Gets the 'prevent' (conditional) parameter set used for blocking the controller.
   *
   * @return the preventCondition parameter set
   */
  IParameterSet getPreventControl();

  /**
   * Gets the parameter set of the specified preventController.
   *
   * @param controlPreventNumber
   *          the control prevent number
   * @return the control prevent configuration
   */
  IParameterSet getControlPreventConfiguration(int controlPreventNumber);

  /**
   * Store the parameters which have been adapted by instances of this facade or by the parameter
   * sets.
   *
   * @throws MelvelorBusinessException
   *           the melvelor business exception in case of an error
   */
  void storeParameters()
  throws MelvelorBusinessException;

}
