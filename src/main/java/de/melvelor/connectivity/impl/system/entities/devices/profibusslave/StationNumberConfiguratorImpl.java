/*
 * Wraps a clone of the station number's XML element in a DeviceDef element and hands the result to
 * the device's system node, so the node receives only this one property.
 */
package de.melvelor.connectivity.impl.system.entities.devices.profibusslave;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.properties.StationNumber;
import de.melvelor.connectivity.api.system.properties.StationNumberConfigurator;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemNode;

import org.jdom.Element;

/**
 * Sets the station number of a Profibus slave device in its DeviceDef.
 */
public class StationNumberConfiguratorImpl implements StationNumberConfigurator {

	private final SystemNode node;

	public StationNumberConfiguratorImpl(SystemNode node) {
		this.node = node;
	}

	@Override
	public void setStationNumber(StationNumber stationNumber) throws ConnectivityException, InterruptedException {
		// A null station number is ignored, and no XML reaches the node.
		if (stationNumber == null) {
			return;
		}
		// The element is cloned because a JDOM element can have only one parent, and the station
		// number's own element may already belong to another tree.
		node.consumeJDomElement(new Element("DeviceDef").addContent((Element) stationNumber.toJDomElement().clone()));
	}
}
