package de.melvelor.register.business.service;

import de.melvelor.register.business.AlgorithmID;
import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.persistence.settings.api.IParameterSet;

/**
 * Access to control parameters per material. Every materialNumber argument must lie within the
 * range given by MATERIALS_NUMBER, which is 6. Which algorithm's parameter sets apply to a
 * material is given by getControlAlgorithmID. Adapted sets are persisted only by storeParameters.
 * isValid tells whether the facade can be used, and dispose ends its use.
 */
public interface IControlParameterFacade  {

  /**
   * The maximal number of "Materials" (configuration
   * as control job).
   */
  int MATERIALS_NUMBER = 6;

  /**
   * Gets the control algorithm id, which specifies the controlling algorithm
   * type for the {@link #getControlParameterSet(int, AlgorithmID, int)  parameter set}.
   *
   * @param materialNumber
   *          the material number (range: {@link #MATERIALS_NUMBER})
   * @return the control algorithm id
   */
  AlgorithmID getControlAlgorithmID(int materialNumber);

  /**
   * Gets the control parameter set.
   *
   * @param materialNumber
   *          the material number (range: {@link #MATERIALS_NUMBER})
   * @param algorithmId
   *          the algorithm id
   * @param parameterSetNumber
   *          the parameter set number
   * @return the control parameter set
   */
  IParameterSet getControlParameterSet(
    final int materialNumber,
    final AlgorithmID algorithmId,
    final int parameterSetNumber
  );

  /**
   * Set the control parameter set.
   *
   * @param controlParameterSet
   *          the control parameter set
   * @param materialNumber
   *          the material number (range: {@link #MATERIALS_NUMBER})
   * @param algorithmId
   *          the algorithm id
   * @param parameterSetNumber
   *          the parameter set number
   */
  void setControlParameterSet(
    final IParameterSet controlParameterSet,
    final int materialNumber,
    final AlgorithmID algorithmId,
    final int parameterSetNumber
  );

  /**
   * Gets the parameter set for the registration prevention.
   *
   * @param materialNumber
   *          the material number (range: {@link #MATERIALS_NUMBER})
   * @return the control prevent parameter set
   */
  IParameterSet getControlPreventParameterSet(int materialNumber);

  /**
   * Store the parameters which have been adapted by instances of this facade or by the parameter
   * sets.
   *
   * @throws MelvelorBusinessException
   *           the melvelor business exception in case of an error
   */
  void storeParameters()
  throws MelvelorBusinessException;

  /**
   * Dispose this controller facade.
   */
  void dispose();

  /**
   * Tells whether this facade is valid.
   *
   * @return true, if is valid
   */
  boolean isValid();  
}
