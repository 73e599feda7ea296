package de.melvelor.connectivity.api.twincat.types;

import de.melvelor.connectivity.api.foreign.typeinfo.ElementaryType;

/**
 * Marker for the TwinCAT UDINT type, dispatched through ElementaryTypeVisitor.
 */
public interface UDInt extends ElementaryType {
}
