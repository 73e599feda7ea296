package de.melvelor.register.twincat.api.failedcause;

/**
 * Failed: can't scan EtherCAT devices.
 * 
 * 
 */
public interface CantScanEtherCATDevice extends FailedActionCause {
}
