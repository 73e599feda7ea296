/*
 * Failure cause exposing the configuration file the action looked for.
 */
package de.melvelor.register.business.twincat.api.failedcause;

import java.io.File;

public interface ConfigurationFileDoesntExist extends FailedActionCause {

	File getConfigurationFile();
}
