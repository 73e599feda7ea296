/*
 * Narrows a device's boxes to EtherCAT boxes and adds lookup of one box by its EtherCAT address.
 */
package de.melvelor.connectivity.api.system.entities.devices;

/**
 * An EtherCAT master device of the system configuration.
 */
public interface EtherCAT extends Device {

	@Override
	java.util.Collection<EtherCATBox> getBoxes();

	/**
	 * @return the box with the given EtherCAT address, or null
	 */
	EtherCATBox getByEtherCATAddress(int address);
}
