/*
 * Marker cause, carrying no data, for a failed EtherCAT device scan.
 */
package de.melvelor.register.business.twincat.api.failedcause;

public interface CantScanEtherCATDevice extends FailedActionCause {
}
