/*
 * Address that refers to a box by its path.
 */
package de.melvelor.connectivity.impl.system.entities.devices.ethercat;

import de.melvelor.connectivity.api.system.properties.AddressInfo;

import org.jdom.Element;

/**
 * Address of a device that hangs at an EtherCAT box: the reference to the box by its path.
 */
public class DeviceReferenceAddressInfo implements AddressInfo {

	private final String boxPath;

	public DeviceReferenceAddressInfo(String boxPath) {
		this.boxPath = boxPath;
	}

	@Override
	public Element toJDomElement() {
		// A new element is built on every call. For a path p, the result is AddressInfo containing
		// DeviceReference with text p.
		return new Element("AddressInfo").addContent(new Element("DeviceReference").setText(boxPath));
	}

	@Override
	public String toString() {
		return "[DeviceReferenceAddressInfo(" + boxPath + ")]";
	}
}
