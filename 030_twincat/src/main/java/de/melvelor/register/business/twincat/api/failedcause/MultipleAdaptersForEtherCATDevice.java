/*
 * Marker cause, with no data, for an EtherCAT device having several adapters.
 */
package de.melvelor.register.business.twincat.api.failedcause;

public interface MultipleAdaptersForEtherCATDevice extends FailedActionCause {
}
