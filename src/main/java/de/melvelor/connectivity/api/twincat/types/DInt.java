package de.melvelor.connectivity.api.twincat.types;

import de.melvelor.connectivity.api.foreign.typeinfo.ElementaryType;

/**
 * Marker for the TwinCAT DINT type, dispatched through ElementaryTypeVisitor.
 */
public interface DInt extends ElementaryType {
}
