/*
 * Example: state 520 (0x0208) splits into EtherCAT state 8 (low byte) and link state 2 (next
 * byte).
 */
package de.melvelor.connectivity.twincat.ethercatadapter;

/**
 * One element of the PLC's EtherCAT info data of a box (PORT, STATE, WC_STATE): the box port
 * (0 if none), its state bits (EtherCAT state in the low byte, link state in the next byte) and
 * its working counter state.
 */
public interface EtherCATInfoDataTransferObject {

	int getPort();

	int getState();

	int getWcState();
}
