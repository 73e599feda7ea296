package de.melvelor.register.twincat.api.failedcause;

/**
 * Failed: no adapter for EtherCAT device.
 * 
 * 
 */
public interface NoAdapterForEtherCATDevice extends FailedActionCause {
}
