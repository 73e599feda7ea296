/*
 * Marker cause, with no data, for finding no EtherCAT device at all.
 */
package de.melvelor.register.business.twincat.api.failedcause;

public interface NoEtherCATDevice extends FailedActionCause {

}
