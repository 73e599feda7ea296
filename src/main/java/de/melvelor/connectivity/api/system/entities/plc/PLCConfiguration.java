/*
 * Unique entity that lists the PLC projects found in the system configuration.
 */
package de.melvelor.connectivity.api.system.entities.plc;

import de.melvelor.connectivity.api.system.configuration.UniqueEntity;

import java.util.Collection;

/**
 * The PLC configuration of the system: its PLC projects.
 */
public interface PLCConfiguration extends UniqueEntity {

	Collection<PLCProject> getPLCProjects();
}
