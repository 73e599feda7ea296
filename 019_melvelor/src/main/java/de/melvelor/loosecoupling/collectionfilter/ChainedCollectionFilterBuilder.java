/*
 * Joins several collection filters into one that behaves as a single filter. A listener on each
 * filter's output pushes every new filtered collection into the next filter's input, so a
 * collection set on the composite runs through all filters in list order. For filters A, B and C,
 * the composite sends its input to A and exposes C's output.
 */
package de.melvelor.loosecoupling.collectionfilter;

import de.melvelor.loosecoupling.property.Listenable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChainedCollectionFilterBuilder {
	
	/**
	 * Copies the varargs array into a list in the same order and delegates to the list form.
	 */
	public static <T> CollectionFilter<T> buildChainWithFiltersInInvokationOrder(CollectionFilter<T>... filtersInInvokationOrder) {
		List<CollectionFilter<T>> filterList = new ArrayList<CollectionFilter<T>>();
		for(CollectionFilter<T> filter : filtersInInvokationOrder) {
			filterList.add(filter);
		}
		return buildChainWithFiltersInInvokationOrder(filterList);
	}
	
	public static <T> CollectionFilter<T> buildChainWithFiltersInInvokationOrder(List<CollectionFilter<T>> filtersInInvokationOrder) {
		if(filtersInInvokationOrder.isEmpty()) {
			// With no filters, the result forwards each collection unchanged.
			return new PassingAllCollectionFilter<T>();
		}
		Listenable<Collection<T>> aFilteredListenable = filtersInInvokationOrder.get(0).getFilteredCollectionListenable();
		for(int i = 1; i < filtersInInvokationOrder.size(); i++) {
			CollectionFilter<T> collectionFilter = filtersInInvokationOrder.get(i);
			setListenableAsInputToCollectionFilter(aFilteredListenable, collectionFilter);
			//Switch to next listenable
			aFilteredListenable = collectionFilter.getFilteredCollectionListenable();
		}
		// Copied to finals so the anonymous filter below can capture them.
		final Listenable<Collection<T>> lastFilteredListenable = aFilteredListenable;
		final CollectionFilter<T> firstCollectionFilter = filtersInInvokationOrder.get(0);
		return new CollectionFilter<T>() {
			public Listenable<Collection<T>> getFilteredCollectionListenable() {
				return lastFilteredListenable;
			}
			public void setUnfilteredCollection(
					Collection<T> unfilteredCollection) {
				firstCollectionFilter.setUnfilteredCollection(unfilteredCollection);
			}
		};
	}

	private static <T> void setListenableAsInputToCollectionFilter(Listenable<Collection<T>> listenable,
			final CollectionFilter<T> collectionFilter) {
		// Every later change of the listenable is pushed into the filter's input.
		listenable.addListener(new Listenable.Listener<Collection<T>>() {
			public void changed(Collection<T> collection) {
				collectionFilter.setUnfilteredCollection(collection);
			}});
	}
	
}
