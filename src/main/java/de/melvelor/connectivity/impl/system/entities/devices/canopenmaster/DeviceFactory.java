/*
 * Builds a CANopen master device from the base factory's name and path and from its boxes.
 */
package de.melvelor.connectivity.impl.system.entities.devices.canopenmaster;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.devices.CANopenBox;
import de.melvelor.connectivity.impl.system.entities.devices.AbstractFactory;

import java.util.ArrayList;
import java.util.Collection;

import org.jdom.Element;

/**
 * Builds the CANopen master device from the XML description of its node and its boxes.
 */
class DeviceFactory extends AbstractFactory {

	CANopenMasterDevice create(Element jDomRepresentation, Collection<Box> boxes) throws ConnectivityException {
		Collection<CANopenBox> canOpenBoxes = new ArrayList<CANopenBox>();
		for (Box box : boxes) {
			// Every box is cast to CANopenBox. A box of any other kind causes a
			// ClassCastException, and no device is built.
			canOpenBoxes.add((CANopenBox) box);
		}
		return new CANopenMasterDevice(getName(jDomRepresentation), getPath(jDomRepresentation), canOpenBoxes);
	}
}
