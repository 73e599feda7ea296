/*
 * Renders a device's hardware address as a JDOM XML element.
 */
package de.melvelor.connectivity.api.system.properties;

import org.jdom.Element;

/**
 * Hardware address of a device (the AddressInfo element of the system manager).
 */
public interface AddressInfo {

	Element toJDomElement();
}
