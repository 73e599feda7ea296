package de.melvelor.register.twincat.api.failedcause;

/**
 * Failed: Multiple EtherCAT devices.
 * 
 * 
 */
public interface MultipleEtherCATDevices extends FailedActionCause {
}
