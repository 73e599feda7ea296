/*
 * Proxy type for reading a BOOL; ReadService returns proxies like this one.
 */
package de.melvelor.connectivity.api.access.primitivetypes;

/**
 * Read view of a PLC BOOL variable.
 */
public interface ReadableBool {

	boolean getValue();
}
