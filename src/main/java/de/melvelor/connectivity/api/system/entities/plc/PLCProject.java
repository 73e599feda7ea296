/*
 * Names a PLC project and gives its path, the prefix under which its variables are addressed.
 */
package de.melvelor.connectivity.api.system.entities.plc;

import de.melvelor.connectivity.api.system.configuration.Entity;

/**
 * A PLC project of the system configuration; its path prefixes the paths of its variables.
 */
public interface PLCProject extends Entity {

	String getName();

	String getPath();
}
