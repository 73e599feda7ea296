/*
 * Marker interface sharing java.lang.Byte's simple name; mapped under BYTE.
 */
package de.melvelor.connectivity.twincat.types;

import de.melvelor.connectivity.foreign.typeinfo.ElementaryType;

public interface Byte extends ElementaryType
{
}
