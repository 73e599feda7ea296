/*
 * Holds the name, path and box collection of one CANopen master as given to the constructor and
 * returns them unchanged; toString lists all three, using each box's own toString.
 */
package de.melvelor.connectivity.impl.system.entities.devices.canopenmaster;

import de.melvelor.connectivity.api.system.entities.devices.CANopenBox;
import de.melvelor.connectivity.api.system.entities.devices.CANopenMaster;

import java.util.Collection;

/**
 * A CANopen master device of the system configuration with its boxes.
 */
class CANopenMasterDevice implements CANopenMaster {

	private final String name;
	private final String path;
	private final Collection<CANopenBox> boxes;

	CANopenMasterDevice(String name, String path, Collection<CANopenBox> boxes) {
		this.name = name;
		this.path = path;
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
	public Collection<CANopenBox> getBoxes() {
		// This is the collection passed to the constructor, not a copy, so changes to it show up
		// here.
		return boxes;
	}

	@Override
	public String toString() {
		return "[CANopenMasterDevice(name=" + name + ", path=" + path + ", boxes=" + boxes + ")]";
	}
}
