/*
 * Exposes the boxes of its holder as a collection.
 */
package de.melvelor.connectivity.api.system.entities.devices;

import java.util.Collection;

/**
 * Something that holds boxes.
 */
public interface BoxHolder {

	Collection<? extends Box> getBoxes();
}
