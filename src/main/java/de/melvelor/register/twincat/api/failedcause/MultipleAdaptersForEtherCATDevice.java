package de.melvelor.register.twincat.api.failedcause;

/**
 * Failed: Multiple adapters for one EtherCAT device.
 * 
 * 
 */
public interface MultipleAdaptersForEtherCATDevice extends FailedActionCause {
}
