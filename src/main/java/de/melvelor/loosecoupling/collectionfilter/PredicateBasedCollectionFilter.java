package de.melvelor.loosecoupling.collectionfilter;

import de.melvelor.loosecoupling.property.Listenable;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps an element only when the predicate passes on the last property reported for that element.
 */
public final class PredicateBasedCollectionFilter<Element, Property> extends AbstractCollectionFilter<Element> {

	/**
	 * Maps an element to its property that has to fulfill predicate.
	 */
	private final Map<Element, Property> mapElementToProperty = new HashMap<Element, Property>();
	
	/**
	 * Maps an element to its property listener.
	 */
	private final Map<Element, Listenable.Listener<Property>> mapElementToPropertyListener = new WeakHashMap<Element, Listenable.Listener<Property>>();

	
	private final PredicateForPassing<Property> passPredicateOnProperty;
	
	//Last incoming elements
	private Collection<Element> unfilteredElements;
	/**
	 * Rebuilt on every apply pass and only meaningful during applyPredicateOnUnfilteredElements.
	 */
	private Collection<Element> filteredElements; //To be used locally within the change of unfilteredCollection.
	
	public PredicateBasedCollectionFilter(PredicateForPassing<Property> passPredicateOnProperty) {
		this.passPredicateOnProperty = passPredicateOnProperty;
	}
	
	/**
	 * Returns the same listener for an equal element while the weak map holds it. Register it on
	 * that element's property.
	 */
	public Listenable.Listener<Property> getPropertyListenerForElement(Element element) {
		if(!mapElementToPropertyListener.containsKey(element)) {
			mapElementToPropertyListener.put(element, new PropertyListenerThatUpdatesPredicateFilter<Element, Property>(this, element));
		}
		return mapElementToPropertyListener.get(element);
	}
	

	@Override
	protected void unfilteredCollectionChanged(Collection<Element> aUnfilteredElements) {
		unfilteredElements = aUnfilteredElements;
		applyPredicateOnUnfilteredElements(); 
	}
	
	/* package visible */ void setPropertyForElement(Element element, Property property) {
		// Entries are never removed, so properties of elements no longer in the input stay
		// recorded.
		mapElementToProperty.put(element, property);
		if(unfilteredElements != null) {
			applyPredicateOnUnfilteredElements();
		}
	}

	/**
	 * Applies the current predicate on current unfiltered elements and triggers the changeable.
	 */
	private void applyPredicateOnUnfilteredElements() {
		// A HashSet, so duplicates in the input collapse, input order is lost, and elements need
		// consistent equals and hashCode.
		filteredElements = new HashSet<Element>();
		for(Element element : unfilteredElements) {
			applyPredicateOnSingleElement(element);
		}
		filteredCollectionChangeable.change(filteredElements);
	}
	
	/**
	 * Applies the predicate on a single element, putting the element into filteredElements if it's passing upon
	 * the property of element provided by getPropertyForElement(element) which is provided by getter in variable 
	 * filteredElements.
	 * @param element
	 */
	private void applyPredicateOnSingleElement(Element element) {
		// An element with no reported property passes null to the predicate.
		if(isElementWithPropertyPassed(getPropertyForElement(element))) {
			filteredElements.add(element);
		}
	}
	
	private boolean isElementWithPropertyPassed(Property property) {
		return passPredicateOnProperty.isPassingWithProperty(property);
	}
	
	private Property getPropertyForElement(Element element) {
		return mapElementToProperty.get(element);
	}

}
