package de.melvelor.register.domain.config;

import java.util.Collection;

public interface IIncrementalEncoderConfigurationFacade {
    int getNumberOfIncrementalEncoders();

    IncrementalEncoderConfiguration getConfiguration(int encoderIndex);

    /**
     * Get the subset of Incremental Encoder Configurations that are available, i.e. whose EtherCAT box has a
     * port number other than 0.
     */
    Collection<IncrementalEncoderConfiguration> getAvailableIncrementalEncoderConfigurations();

    /**
     * May return null when no encoder uses a central source.
     */
    IncrementalEncoderConfiguration getConfigurationForCentralEncoder();

    /**
     * The index is zero-based. Returns null when no encoder matches.
     */
    IncrementalEncoderConfiguration getConfigurationForSingleEncoderMeasuringUnit(int measuringUnitIndex);
}
