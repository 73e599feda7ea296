/*
 * Carries the summary state of all boxes as an EtherCATStatusDetailsDevices.
 */
package de.melvelor.connectivity.api.ethercat;

/**
 * Summary state of all boxes of the EtherCAT master.
 */
public interface EtherCATStatusDevices {

	EtherCATStatusDetailsDevices getStatusDetails();
}
