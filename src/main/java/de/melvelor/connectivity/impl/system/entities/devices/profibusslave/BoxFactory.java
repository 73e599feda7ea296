/*
 * Builds a plain box for a ProfibusSlave device from the name and path the base factory reads.
 */
package de.melvelor.connectivity.impl.system.entities.devices.profibusslave;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.devices.ProfibusSlave;
import de.melvelor.connectivity.impl.system.entities.devices.AbstractFactory;
import de.melvelor.connectivity.impl.system.entities.devices.DefaultBoxImpl;

import org.jdom.Element;

/**
 * Builds a box from the XML description of its node: its name and path.
 */
class BoxFactory extends AbstractFactory {

	Box createBox(Element jDomRepresentation) throws ConnectivityException {
		// The box carries ProfibusSlave.class along with the name and path.
		return new DefaultBoxImpl(ProfibusSlave.class, getName(jDomRepresentation), getPath(jDomRepresentation));
	}
}
