/*
 * Names a device and, through the has/get pair, gives the EtherCAT address of the box it hangs at.
 */
package de.melvelor.connectivity.api;

/**
 * Description of a device the configuration needs: its name and, if it hangs at an EtherCAT box,
 * that box's EtherCAT address.
 */
public interface DeviceDescription {

	String getName();

	boolean hasEtherCATAddress();

	int getEtherCATAddress();
}
