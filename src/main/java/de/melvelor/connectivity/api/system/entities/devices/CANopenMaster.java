/*
 * Narrows Device.getBoxes so a CANopen master's boxes are typed as CANopenBox.
 */
package de.melvelor.connectivity.api.system.entities.devices;

/**
 * A CANopen master device of the system configuration.
 */
public interface CANopenMaster extends Device {

	@Override
	java.util.Collection<CANopenBox> getBoxes();
}
