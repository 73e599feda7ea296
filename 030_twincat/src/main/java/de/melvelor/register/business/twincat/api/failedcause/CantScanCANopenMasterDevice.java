/*
 * Marker cause, carrying no data, for a failed CANopen master scan.
 */
package de.melvelor.register.business.twincat.api.failedcause;

public interface CantScanCANopenMasterDevice extends FailedActionCause {

}
