/*
 * Builds a CANopenSlave device from the name, path and boxes.
 */
package de.melvelor.connectivity.impl.system.entities.devices.canopenslave;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.impl.system.entities.devices.AbstractFactory;

import java.util.ArrayList;
import java.util.Collection;

import org.jdom.Element;

/**
 * Builds the device from the XML description of its node and its boxes.
 */
class DeviceFactory extends AbstractFactory {

	CANopenSlaveDevice create(Element jDomRepresentation, Collection<? extends Box> boxes) throws ConnectivityException {
		// The copy turns the wildcard collection into a list of Box and detaches it from the
		// caller's collection.
		return new CANopenSlaveDevice(getName(jDomRepresentation), getPath(jDomRepresentation), new ArrayList<Box>(boxes));
	}
}
