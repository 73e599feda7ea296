package de.melvelor.loosecoupling.collectionfilter;

import de.melvelor.loosecoupling.property.Listenable;

import java.util.Collection;

/**
 * Filters receive a collection as input and publish their result to listeners instead of returning
 * it.
 */
public interface CollectionFilter<T> {
	/**
	 * 
	 * @return A Listenable that may give new filtered collection upon unfiltered collection change.
	 */
	Listenable<Collection<T>> getFilteredCollectionListenable();
	
	/**
	 * Sets the collection that should be filtered.
	 * @param unfilteredCollection
	 */
	void setUnfilteredCollection(Collection<T> unfilteredCollection);
}
