/*
 * Declares UInt as an empty marker interface, a subtype of ElementaryType.
 */
package de.melvelor.connectivity.twincat.types;

import de.melvelor.connectivity.foreign.typeinfo.ElementaryType;

public interface UInt extends ElementaryType {}
