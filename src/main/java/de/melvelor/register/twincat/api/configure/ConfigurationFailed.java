package de.melvelor.register.twincat.api.configure;

import de.melvelor.register.twincat.api.failedcause.FailedActionCause;

/**
 * Result of series of failed actions to configure the TwinCAT system.
 * 
 * 
 */
public interface ConfigurationFailed extends ConfigurationResult {
	/**
	 * Names which FailedActionCause subtype stopped the configuration.
	 */
	FailedActionCause getCause();
}
