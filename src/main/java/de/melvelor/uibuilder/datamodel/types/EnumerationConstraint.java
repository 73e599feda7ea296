/*
 * Describes an enumeration's size and, when present, its value labels.
 */
package de.melvelor.uibuilder.datamodel.types;

public interface EnumerationConstraint {

	int getSize();

	boolean hasEnumerationLabels();

	String[] getEnumerationLabels();
}
