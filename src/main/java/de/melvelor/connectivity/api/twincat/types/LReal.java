package de.melvelor.connectivity.api.twincat.types;

import de.melvelor.connectivity.api.foreign.typeinfo.ElementaryType;

/**
 * Marker for the TwinCAT LREAL type, dispatched through ElementaryTypeVisitor.
 */
public interface LReal extends ElementaryType {
}
