/*
 * Holds the PLC projects of a configuration exactly as given, and toString lists them for logging.
 */
package de.melvelor.connectivity.impl.system.entities.plc;

import de.melvelor.connectivity.api.system.entities.plc.PLCConfiguration;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;

import java.util.Collection;

/**
 * The PLC projects of the system configuration.
 */
class PLCConfigurationImpl implements PLCConfiguration {

	/**
	 * Stored and returned without a copy, so later changes to the caller's collection show through
	 * getPLCProjects.
	 */
	private final Collection<PLCProject> plcProjects;

	PLCConfigurationImpl(Collection<PLCProject> plcProjects) {
		this.plcProjects = plcProjects;
	}

	@Override
	public Collection<PLCProject> getPLCProjects() {
		return plcProjects;
	}

	@Override
	public String toString() {
		return "[PLCConfigurationImpl(plcProjects=" + plcProjects + ")]";
	}
}
