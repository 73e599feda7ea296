/*
 * The acknowledge value is written through its one setter, setValue(boolean).
 */
package de.melvelor.connectivity.impl.write;

/**
 * The value type written to an acknowledge element.
 */
interface WriteableBool {
	void setValue(boolean value);
}
