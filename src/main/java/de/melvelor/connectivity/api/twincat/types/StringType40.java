package de.melvelor.connectivity.api.twincat.types;

import de.melvelor.connectivity.api.foreign.typeinfo.ElementaryType;

/**
 * Marker for the TwinCAT STRING(40) type, dispatched through ElementaryTypeVisitor.
 */
public interface StringType40 extends ElementaryType {
}
