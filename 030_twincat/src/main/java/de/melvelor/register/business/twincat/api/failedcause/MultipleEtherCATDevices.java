/*
 * Marker cause, with no data, for finding more than one EtherCAT device.
 */
package de.melvelor.register.business.twincat.api.failedcause;

public interface MultipleEtherCATDevices extends FailedActionCause {
}
