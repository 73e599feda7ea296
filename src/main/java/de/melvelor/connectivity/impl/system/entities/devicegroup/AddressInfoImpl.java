/*
 * Holds a private copy of an AddressInfo element and hands out further copies.
 */
package de.melvelor.connectivity.impl.system.entities.devicegroup;

import de.melvelor.connectivity.api.system.properties.AddressInfo;

import org.jdom.Element;

/**
 * Hardware address of a device found by the system manager: its AddressInfo element.
 */
class AddressInfoImpl implements AddressInfo {

	private final Element addressInfoElement;

	AddressInfoImpl(Element addressInfoElement) {
		// Copying on the way in and out keeps this address unchanged when the caller's element, or
		// an element handed out, is modified later.
		this.addressInfoElement = (Element) addressInfoElement.clone();
	}

	@Override
	public Element toJDomElement() {
		return (Element) addressInfoElement.clone();
	}

	@Override
	public String toString() {
		return "[AddressInfoImpl(" + addressInfoElement.getValue() + ")]";
	}
}
