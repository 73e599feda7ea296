package de.melvelor.connectivity.api.twincat.types;

import de.melvelor.connectivity.api.foreign.typeinfo.ElementaryType;

/**
 * Marker for the TwinCAT USINT type, dispatched through ElementaryTypeVisitor.
 */
public interface USInt extends ElementaryType {
}
