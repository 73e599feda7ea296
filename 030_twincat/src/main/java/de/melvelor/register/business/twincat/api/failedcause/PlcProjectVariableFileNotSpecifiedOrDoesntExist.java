/*
 * Failure cause exposing the PLC project variable file the action looked for.
 */
package de.melvelor.register.business.twincat.api.failedcause;

import java.io.File;

public interface PlcProjectVariableFileNotSpecifiedOrDoesntExist extends FailedActionCause {

	File getPlcProjectVariableFile();
}
