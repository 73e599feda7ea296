package de.melvelor.register.machine.component.incrementalencoder.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.IncrementalEncoderConfiguration;

import java.util.Collection;

/**
 * Encoder component as seen by the register. It offers an enable state that can be listened to,
 * and parametrization from configurations.
 */
public interface IncrementalEncoder {

    /**
     * Listenable true if enabled
     *
     * @return listenable true if enabled
     */
    Listenable<Boolean> getListenableEnabled();

    /**
     * Parametrize the Incremental encoders in the Register.
     *
     * @param configs
     *            the terminal configurations
     * @throws IncrementalEncoderException
     *             thrown when {@link ConnectivityException} occurred
     */
    void parametrize(Collection<IncrementalEncoderConfiguration> configs) throws IncrementalEncoderException;

}
