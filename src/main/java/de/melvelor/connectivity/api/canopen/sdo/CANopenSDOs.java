/*
 * Looks up SDO descriptions keyed by their transfer object interface.
 */
package de.melvelor.connectivity.api.canopen.sdo;

import java.util.Map;

/**
 * The SDO descriptions known to the program, by their transfer object interface.
 */
public interface CANopenSDOs {

	Map<Class<?>, SDO> getSDOMap();
}
