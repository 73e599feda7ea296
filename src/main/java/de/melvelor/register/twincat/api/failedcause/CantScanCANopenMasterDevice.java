package de.melvelor.register.twincat.api.failedcause;

/**
 * Failed: Can't scan CANopen master device.
 * 
 * 
 */
public interface CantScanCANopenMasterDevice extends FailedActionCause {
}
