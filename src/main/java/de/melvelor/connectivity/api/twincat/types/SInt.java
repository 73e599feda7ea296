package de.melvelor.connectivity.api.twincat.types;

import de.melvelor.connectivity.api.foreign.typeinfo.ElementaryType;

/**
 * Marker for the TwinCAT SINT type, dispatched through ElementaryTypeVisitor.
 */
public interface SInt extends ElementaryType {
}
