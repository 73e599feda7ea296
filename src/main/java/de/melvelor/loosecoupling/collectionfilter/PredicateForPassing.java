/*
 * Decides from an element's property, which is null when none was set, whether the element passes.
 */
package de.melvelor.loosecoupling.collectionfilter;

public interface PredicateForPassing<Property> {
	boolean isPassingWithProperty(Property property);
}
