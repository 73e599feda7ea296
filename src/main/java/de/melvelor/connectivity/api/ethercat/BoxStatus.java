/*
 * Pairs the EtherCAT state and the link state of one box.
 */
package de.melvelor.connectivity.api.ethercat;

/**
 * Status of one EtherCAT box: its EtherCAT state and its link state.
 */
public interface BoxStatus {

	EtherCATStatus getEtherCatStatus();

	LinkStatus getLinkStatus();
}
