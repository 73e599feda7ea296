package de.melvelor.register.domain.config;

import de.melvelor.register.domain.config.items.GravureItems;
import de.melvelor.register.domain.config.items.GravurePIVItems;
import de.melvelor.register.domain.config.items.InsetterSpecialItems;
import de.melvelor.register.domain.config.items.InsetterStandardItems;
import de.melvelor.register.domain.config.items.OffsetItems;
import de.melvelor.register.persistence.rawsettings.api.IRawParameterSet;

/**
 * Facade to provide access to Register's control parameters. It can be used to access the control parameters for the
 * gravure, insetter and offset control algorithms.
 *
 * This interface is a part of the domain and therefore only supports {@link IRawParameterSet}s. Its the task of the
 * service layer to provide a facade that translates these raw data containers into well-defined service-level data
 * containers, which then can be used by GUI or other applications going through the service facade.
 */
public interface IControlParameterFacade
{
  /**
   * Fixed count shared by every implementation. As an interface field it is implicitly public
   * static final and a compile-time constant, so callers copy the value into their own class files
   * when compiled. Changing it only takes effect in callers after they are recompiled too.
   */
  int MATERIALS_NUMBER = 6;

  /**
   * @return the gravure items
   */
  GravureItems getGravureItems();

  /**
   * @return the gravure PIV items
   */
  GravurePIVItems getGravurePIVItems();

  /**
   * @return the particular standard insetter items
   */
  InsetterStandardItems getInsetterStandardItems();

  /**
   * @return the particular special insetter items
   */
  InsetterSpecialItems getInsetterSpecialItems();

  /**
   * @return the offset items
   */
  OffsetItems getOffsetItems();

  /**
   * @param paramIndex the index to look up (typically zero-based)
   * @return the algorithm ID at the given index
   */
  AlgorithmID getControlAlgorithmID(int paramIndex);

  /**
   * Retrieves the control parameter set associated with the given parameters.
   * @param printUnitId the printunit-ID (typically a zero-based index)
   * @param identifier the identifier of the control algorithm
   * @param parameterSetID the ID of the parameter set to retrieve (e.g. sequence forward / reverse)
   * @return the parameter set
   */
  IRawParameterSet getControlParameterSet(int printUnitId, AlgorithmID identifier, int parameterSetID);

  /**
   * Overwrites cached parameter set.
   * @param params the new parameter set
   * @param printUnitId the printunit-ID (typically a zero-based index)
   * @param identifier the identifier of the control algorithm
   * @param parameterSetID the ID of the parameter set to overwrite (e.g. sequence forward / reverse)
   */
  void setRawControlParameterSet(
      IRawParameterSet params, int printUnitId, AlgorithmID identifier, int parameterSetID);

  /**
   * Store all current Register parameters in the raw store.
   * @throws MelvelorBusinessException if the parameters could not be written
   */
  void storeParameters() throws MelvelorBusinessException;

  /**
   * Disposes parameter parser.
   */
  void dispose();
}
