/*
 * Marker type for the AMR variant that adds nothing to IAmr.
 */
package de.melvelor.register.business.partialmarkfield.api;

public interface IAmrNone extends IAmr {
}
