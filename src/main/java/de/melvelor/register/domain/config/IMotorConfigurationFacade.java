package de.melvelor.register.domain.config;

/**
 * @brief Facade for motor configuration without use of parameter sets.
 *
 */
public interface IMotorConfigurationFacade {
    /**
     * Each motor number has separate length and side configurations. Read and write the same
     * variant.
     */
    MotorConfiguration getMotorConfigurationLength(int motorNumber);

    MotorConfiguration getMotorConfigurationSide(int motorNumber);

    void setMotorConfigurationLength(int motorNumber, MotorConfiguration motorConfig);

    void setMotorConfigurationSide(int motorNumber, MotorConfiguration motorConfig);

    void storeAllMotorConfigurations() throws MelvelorBusinessException;

    /**
     * Disposes parameter parser.
     */
    void dispose();

    /**
     * Note the lower-case "of", unlike getNumberOfPrintUnits on the other facades.
     */
    int getNumberofPrintUnits();
}
