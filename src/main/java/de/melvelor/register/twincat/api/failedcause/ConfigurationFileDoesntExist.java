package de.melvelor.register.twincat.api.failedcause;

import java.io.File;

/**
 * Failed: Cause, when the configuration file does not exist.
 * 
 */
public interface ConfigurationFileDoesntExist extends FailedActionCause {
	/**
	 * The configuration file that was expected but not found.
	 */
	File getConfigurationFile();
}
