/*
 * Declares an encoder contract: a listenable enabled flag and a parametrize call that takes a
 * collection of configurations and may throw.
 */
package de.melvelor.register.business.proxy.impl.incrementalencoder.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.IncrementalEncoderConfiguration;

import java.util.Collection;

public interface IncrementalEncoder {
	Listenable<Boolean> getListenableEnabled();

	void parametrize(Collection<IncrementalEncoderConfiguration> pconfig) throws IncrementalEncoderException;
}
