/*
 * Writes an address into the device node by handing the node a DeviceDef element that wraps the
 * AddressInfo element.
 */
package de.melvelor.connectivity.impl.system.entities.devices;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.properties.AddressInfo;
import de.melvelor.connectivity.api.system.properties.AddressInfoConfigurator;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemNode;

import org.jdom.Element;

/**
 * Sets the hardware address of a device: the AddressInfo element goes into the device's DeviceDef.
 */
public class DeviceAddressInfoConfigurator implements AddressInfoConfigurator {

	private final SystemNode node;

	public DeviceAddressInfoConfigurator(SystemNode node) {
		this.node = node;
	}

	@Override
	public void setAddress(AddressInfo addressInfo) throws ConnectivityException, InterruptedException {
		// The cloned element has no parent. JDOM refuses to add an element that is already
		// attached elsewhere, so the clone avoids an IllegalAddException whatever toJDomElement
		// returns.
		node.consumeJDomElement(new Element("DeviceDef").addContent((Element) addressInfo.toJDomElement().clone()));
	}
}
