package de.melvelor.register.twincat.api.failedcause;

import java.io.File;

/**
 * Failed: The configuration could not be processed, because no PLC project
 * variable file was specified or does not exist.
 * 
 */
public interface PlcProjectVariableFileNotSpecifiedOrDoesntExist extends
		FailedActionCause {
	/**
	 * The PLC project variable file whose absence or missing specification caused the failure.
	 */
	File getPlcProjectVariableFile();
}
