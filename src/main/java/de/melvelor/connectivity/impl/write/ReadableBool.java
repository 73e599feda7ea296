/*
 * Typed view of a PLC boolean that the read service fills, exposing its current value.
 */
package de.melvelor.connectivity.impl.write;

interface ReadableBool {

	boolean getValue();
}
