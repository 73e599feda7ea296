/*
 * Immutable holder of a device's name and path.
 */
package de.melvelor.connectivity.impl.system.entities.devices.motherboarddiag;

import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.devices.MotherboardDiagnosis;

import java.util.Collection;
import java.util.Collections;

/**
 * The motherboard diagnosis device of the system configuration; it has no boxes.
 */
class MotherboardDiagnosisDevice implements MotherboardDiagnosis {

	private final String name;
	private final String path;

	MotherboardDiagnosisDevice(String name, String path) {
		this.name = name;
		this.path = path;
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
		// Every call returns the shared immutable empty list.
		return Collections.emptyList();
	}

	@Override
	public String toString() {
		return "[MotherboardDiagnosisDevice(name=" + name + ", path=" + path + ")]";
	}
}
