/*
 * Has a single method, so a lambda can implement it.
 */
package de.melvelor.connectivity.twincat.nameconversion;

/**
 * Converts a name of the foreign system into a Java name.
 */
public interface Conversion {

	String convert(String inputString);
}
