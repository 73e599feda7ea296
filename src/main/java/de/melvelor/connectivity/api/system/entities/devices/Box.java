/*
 * A box entity with its name, its path and the Device class it belongs under.
 */
package de.melvelor.connectivity.api.system.entities.devices;

import de.melvelor.connectivity.api.system.configuration.Entity;

/**
 * A box below a device of the system configuration.
 */
public interface Box extends Entity {

	String getName();

	String getPath();

	Class<? extends Device> getDeviceClass();
}
