package de.melvelor.register.business.proxy.impl.incrementalencoder.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.service.IncrementalEncoderConfiguration;

import java.util.Collection;

/**
 * Plugin registers its implementation under this interface's class name.
 */
public interface IncrementalEncoder {

      /**
       * Returns whether the incremental encoder is configured as existent in the box <em>AND</em> activated.
       */
      Listenable<Boolean> getListenableEnabled();

      /**
       * Parametrizes each incremental encoder with its corresponding configuration.
       * @throws IncrementalEncoderException if any communication error occurs.
       */
      void parametrize(Collection<IncrementalEncoderConfiguration> configuration) throws IncrementalEncoderException;
}
