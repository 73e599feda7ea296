package de.melvelor.register.twincat.api.scan;

import de.melvelor.register.twincat.api.failedcause.FailedActionCause;

/**
 * Result of unsuccessfully scanning for TwinCAT modules.
 * 
 * 
 */
public interface ScanningFailed extends ScanResult {
	/**
	 * Names which FailedActionCause subtype made the scan fail.
	 */
	FailedActionCause getCause();
}
