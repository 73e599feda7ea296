/*
 * Marker type with no methods for the values that Parametrizer.parametrize accepts.
 */
package de.melvelor.register.traversebar.parametrize;

public interface TraversebarParameter {
}
