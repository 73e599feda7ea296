/*
 * Immutable holder of an EtherCAT device's name, path and boxes, with a lookup of a box by its
 * EtherCAT address.
 */
package de.melvelor.connectivity.impl.system.entities.devices.ethercat;

import de.melvelor.connectivity.api.system.entities.devices.EtherCAT;
import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;

import java.util.Collection;

/**
 * An EtherCAT master device of the system configuration with its boxes.
 */
class EtherCATDevice implements EtherCAT {

	private final String name;
	private final String path;
	private final Collection<EtherCATBox> boxes;

	EtherCATDevice(String name, String path, Collection<EtherCATBox> boxes) {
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
	public Collection<EtherCATBox> getBoxes() {
		return boxes;
	}

	@Override
	public EtherCATBox getByEtherCATAddress(int address) {
		for (EtherCATBox box : boxes) {
			// Boxes without an address are skipped. The first box whose address equals the given
			// int is returned, and null means no box has it.
			if (box.hasAddress() && box.getAddress().intValue() == address) {
				return box;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return "[EtherCATDevice(name=" + name + ", path=" + path + ", boxes=" + boxes + ")]";
	}
}
