/*
 * Common view of a configured device: its name, its path and the boxes under it, which
 * subinterfaces narrow to their own box types.
 */
package de.melvelor.connectivity.api.system.entities.devices;

import de.melvelor.connectivity.api.system.configuration.Entity;

import java.util.Collection;

/**
 * A device of the system configuration (an EtherCAT master, a fieldbus slave ...) with its boxes.
 */
public interface Device extends Entity {

	String getName();

	String getPath();

	Collection<? extends Box> getBoxes();
}
