/*
 * Marker for the TwinCAT BOOL type, handled through ElementaryTypeVisitor.
 */
package de.melvelor.connectivity.api.twincat.types;

import de.melvelor.connectivity.api.foreign.typeinfo.ElementaryType;

public interface Bool extends ElementaryType {
}
