/*
 * Empty marker interface; ElementaryTypeConstants maps its instance under BOOL.
 */
package de.melvelor.connectivity.twincat.types;

import de.melvelor.connectivity.foreign.typeinfo.ElementaryType;

public interface Bool extends ElementaryType
{
}
