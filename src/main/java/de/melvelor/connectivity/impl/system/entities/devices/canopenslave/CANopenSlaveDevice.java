/*
 * Immutable holder of a device's name, path and boxes.
 */
package de.melvelor.connectivity.impl.system.entities.devices.canopenslave;

import de.melvelor.connectivity.api.system.entities.devices.CANopenSlave;
import de.melvelor.connectivity.api.system.entities.devices.Box;

import java.util.Collection;

/**
 * A CANopenSlave device of the system configuration with its boxes.
 */
class CANopenSlaveDevice implements CANopenSlave {

	private final String name;
	private final String path;
	private final Collection<Box> boxes;

	CANopenSlaveDevice(String name, String path, Collection<Box> boxes) {
		this.name = name;
		this.path = path;
		// The collection is stored as given, and getBoxes returns that same object. The factory
		// passes a fresh copy.
		this.boxes = boxes;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public Collection<Box> getBoxes() {
		return boxes;
	}

	@Override
	public String toString() {
		return "[CANopenSlaveDevice(name=" + name + ", path=" + path + ", boxes=" + boxes + ")]";
	}
}
