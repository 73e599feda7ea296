/*
 * Immutable holder of a ProfibusSlave device's name, path and boxes.
 */
package de.melvelor.connectivity.impl.system.entities.devices.profibusslave;

import de.melvelor.connectivity.api.system.entities.devices.ProfibusSlave;
import de.melvelor.connectivity.api.system.entities.devices.Box;

import java.util.Collection;

/**
 * A ProfibusSlave device of the system configuration with its boxes.
 */
class ProfibusSlaveDevice implements ProfibusSlave {

	private final String name;
	private final String path;
	private final Collection<Box> boxes;

	ProfibusSlaveDevice(String name, String path, Collection<Box> boxes) {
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
		return "[ProfibusSlaveDevice(name=" + name + ", path=" + path + ", boxes=" + boxes + ")]";
	}
}
