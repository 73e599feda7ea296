package de.melvelor.register.domain.config;

import de.melvelor.register.persistence.settings.api.IParameterSet;

import java.util.List;

/**
 * Facade to provide access to Register's configuration and settings in form of ParameterSets. Also
 * stores these settings, if requested. Its a part of the domain layer and therefore only supports
 * {@link IParameterSet}s. Its the task of the application layer to translate these generic
 * items into the application's domain-level 'config items'.
 */
public interface IConfigurationFacade {

    /**
     * @return number of print units this configuration is valid for.
     */
    int getNumberOfPrintUnits();

    /**
     * Number of print units for which the data store holds configuration sets.
     */
    int getDatastoreNumberOfPrintUnits();

    /**
     * Returns all global configuration values valid for the whole Register at the time this method is called.
     * @return the set, never {@code null}
     * @throws RuntimeException if there was a problem retreiving the list of files
     */
    IParameterSet getGlobalConfiguration();

    /**
     * Returns the settings for the AMR.
     * @return the settings, never {@code null}
     */
    IAmrConfigurationSettings getAmrConfiguration();

    /**
     * Gather PrintUnit configuration settings wrapped into an object offering more detailed access to the data fields.
     * @param printUnitIndex zero-based number of printunit
     * @return the {@link IPrintUnitConfiguration} object, never {@code null}
     */
    IPrintUnitConfiguration getPrintUnitConfiguration(final int printUnitIndex);

    /**
     * Returns all PrintUnit configuration values valid for the printUnit at the time this method is called.
     * @param printUnitIndex zero-based number of measuring unit
     * @return the set, never {@code null}
     * @throws RuntimeException if there was a problem retreiving the list of files
     */
    IParameterSet getPrintUnitConfigurationParameterSet(int printUnitIndex);

    /**
     * Returns all Motor configuration values valid for the Motors.
     * @return list of sets, one set for each motor configuration setting. Never null, never an empty list.
     * @throws RuntimeException if there was a problem retreiving the list of files
     */
    List<IParameterSet> getMotorConfiguration();

    /**
     * Returns all Motor configuration values valid for the motor.
     * @param motorIndex zero-based number of motor.
     * @return the set, never {@code null}
     * @throws RuntimeException if there was a problem retreiving the list of files
     */
    IParameterSet getMotorConfiguration(int motorIndex);

    /**
     * Returns all incremental encoder configuration values valid for the encoder.
     * @param encoderIndex zero-based number of encoder
     * @return the set, never {@code null}
     * @throws RuntimeException if there was a problem retreiving the list of files
     */
    IParameterSet getIncrementalEncoderConfiguration(int encoderIndex);

    /**
     * Retrieves all EKR configuration sets from the Registers back-end.
     * @return a list containing one entry for each EKR, each entry containing a settings set. Never {@code null},
     *         never empty.
     */
    List<IParameterSet> getEKRConfigurationList();

    /**
     * Retrieves all EKR CON 600 configuration sets, one entry for each EKR. Never {@code null}.
     */
    List<IParameterSet> getEKRCon600ConfigurationList();

    /**
     * Retrieves a single EKR configration set from the Registers back-end.
     * @param ekrDeviceId the device ID of the device to get its configuration from
     * @return the settings, never {@code null}
     */
    IParameterSet getEKRConfiguration(int ekrDeviceId);

    /**
     * Retrieves all configuration sets of all linear absolute encoders attached to the AMR.
     * @return a list containing the configuration set of every encoder, never {@code null}, never empty.
     */
    List<IParameterSet> getLinearAbsoluteEncoderConfigurationList();

    /**
     * Returns the prevent control configuration values.
     * @return the set, never {@code null}
     * @throws RuntimeException if there was a problem retreiving the list of files
     */
    IParameterSet getPreventControl();

    /**
     * Store all current Register parameters to the global configuration and measuring unit configuration files.
     * @throws MelvelorBusinessException if the parameters could not be written
     */
    void storeParameters() throws MelvelorBusinessException;
}
