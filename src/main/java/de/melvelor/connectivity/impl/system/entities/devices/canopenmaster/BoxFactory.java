/*
 * Reads the first NodeId and VendorId elements found anywhere below the given element. It turns
 * them into a node id and an identity and builds a CANopen box with them plus the name and path
 * from the base factory.
 */
package de.melvelor.connectivity.impl.system.entities.devices.canopenmaster;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.devices.CANopenIdentity;
import de.melvelor.connectivity.impl.system.entities.devices.AbstractFactory;
import de.melvelor.connectivity.impl.system.entities.devices.CANopenIdentityFactory;

import java.util.Iterator;

import org.jdom.Element;
import org.jdom.filter.ElementFilter;

/**
 * Builds a CANopen box from the XML description of its node: name, path, the NodeId element and
 * the identity from the element that holds VendorId (zero if there is none).
 */
class BoxFactory extends AbstractFactory {

	Box createBox(Element jDomRepresentation) throws ConnectivityException {
		// The search covers all depths in document order and takes the first match.
		Element nodeIdElement = findDescendant(jDomRepresentation, "NodeId");
		int nodeId;
		try {
			// Integer.decode accepts "5", "0x05" or "#05", each giving 5, and a missing element
			// gives 0. Unlike the identity numbers, a "#x" prefix is not rewritten here, so such
			// text ends in a ConnectivityException.
			nodeId = nodeIdElement == null ? 0 : Integer.decode(nodeIdElement.getTextTrim());
		} catch (NumberFormatException e) {
			throw new ConnectivityException("Invalid NodeId: " + nodeIdElement.getTextTrim(), e);
		}
		Element vendorId = findDescendant(jDomRepresentation, "VendorId");
		CANopenIdentity identity = vendorId == null ? new CANopenIdentity(0, 0, 0, 0)
				: CANopenIdentityFactory.createFromElement(vendorId.getParentElement());
		return new CANopenBoxImpl(getName(jDomRepresentation), getPath(jDomRepresentation), nodeId, identity);
	}

	private static Element findDescendant(Element element, String name) {
		Iterator<?> it = element.getDescendants(new ElementFilter(name));
		return it.hasNext() ? (Element) it.next() : null;
	}
}
