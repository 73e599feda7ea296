/*
 * Marker interface: a Field subtype that declares no members of its own.
 */
package de.melvelor.uibuilder.uimodel;

public interface OutputField extends Field {

}
