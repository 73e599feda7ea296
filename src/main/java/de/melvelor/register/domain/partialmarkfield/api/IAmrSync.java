/*
 * Marker subtype of IAmr that declares no members of its own.
 */
package de.melvelor.register.domain.partialmarkfield.api;

public interface IAmrSync extends IAmr {

}
