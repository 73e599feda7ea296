/*
 * Listener bound to one element. Each property change it receives is stored for that element in
 * the filter, which filters again if it already holds an unfiltered collection.
 */
package de.melvelor.loosecoupling.collectionfilter;

import de.melvelor.loosecoupling.property.Listenable;

class PropertyListenerThatUpdatesPredicateFilter<Element, Property> implements Listenable.Listener<Property> {
	private final PredicateBasedCollectionFilter<Element,Property> filter;
	private final Element element;
	
	PropertyListenerThatUpdatesPredicateFilter(PredicateBasedCollectionFilter<Element,Property> filter, Element element) {
		this.filter = filter;
		this.element = element;
	}
	
	public void changed(Property property) {
		filter.setPropertyForElement(element, property);
	}
}
