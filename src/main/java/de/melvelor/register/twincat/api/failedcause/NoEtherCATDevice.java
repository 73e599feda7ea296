package de.melvelor.register.twincat.api.failedcause;

/**
 * Failed: no EtherCAT devices found.
 * 
 * 
 */
public interface NoEtherCATDevice extends FailedActionCause {
}
