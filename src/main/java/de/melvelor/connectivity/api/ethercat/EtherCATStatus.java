/*
 * An EtherCAT state with its details and an error flag.
 */
package de.melvelor.connectivity.api.ethercat;

/**
 * EtherCAT state of the master or of a box, with its error flag.
 */
public interface EtherCATStatus {

	EtherCATStatusDetails getDetails();

	boolean isError();
}
