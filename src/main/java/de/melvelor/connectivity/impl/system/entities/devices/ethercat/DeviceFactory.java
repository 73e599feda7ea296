/*
 * Builds an EtherCAT device from the name, path and boxes.
 */
package de.melvelor.connectivity.impl.system.entities.devices.ethercat;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.impl.system.entities.devices.AbstractFactory;

import java.util.ArrayList;
import java.util.Collection;

import org.jdom.Element;

/**
 * Builds the EtherCAT device from the XML description of its node and its boxes.
 */
class DeviceFactory extends AbstractFactory {

	EtherCATDevice create(Element jDomRepresentation, Collection<EtherCATBox> boxes) throws ConnectivityException {
		// The copy keeps later changes to the caller's collection out of the device.
		return new EtherCATDevice(getName(jDomRepresentation), getPath(jDomRepresentation), new ArrayList<EtherCATBox>(boxes));
	}
}
