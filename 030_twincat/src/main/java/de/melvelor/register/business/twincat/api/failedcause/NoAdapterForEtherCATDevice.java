/*
 * Marker cause, with no data, for an EtherCAT device lacking any adapter.
 */
package de.melvelor.register.business.twincat.api.failedcause;

public interface NoAdapterForEtherCATDevice extends FailedActionCause {
}
