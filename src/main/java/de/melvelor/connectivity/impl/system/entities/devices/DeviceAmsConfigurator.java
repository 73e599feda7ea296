/*
 * Writes the AMS net id into the device node through a DeviceDef element.
 */
package de.melvelor.connectivity.impl.system.entities.devices;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.configurator.Configurator;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemNode;

import org.jdom.Element;

/**
 * Sets the AMS net id of a device (its AmsNetId element in the DeviceDef).
 */
public class DeviceAmsConfigurator implements Configurator {

	private final SystemNode node;

	public DeviceAmsConfigurator(SystemNode node) {
		this.node = node;
	}

	public void setAmsNetId(String amsNetId) throws ConnectivityException, InterruptedException {
		// The id string is placed as text exactly as given, with no format check. For example, "a"
		// becomes DeviceDef/AmsNetId with text "a".
		node.consumeJDomElement(new Element("DeviceDef").addContent(new Element("AmsNetId").setText(amsNetId)));
	}
}
