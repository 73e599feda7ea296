/*
 * Pairs a PLC project's name with its path. Both are fixed at construction and neither is checked
 * for null; toString shows both.
 */
package de.melvelor.connectivity.impl.system.entities.plc;

import de.melvelor.connectivity.api.system.entities.plc.PLCProject;

/**
 * A PLC project of the system configuration.
 */
class PLCProjectImpl implements PLCProject {

	private final String name;
	private final String path;

	PLCProjectImpl(String name, String path) {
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
	public String toString() {
		return "[PLCProjectImpl(name=" + name + ", path=" + path + ")]";
	}
}
