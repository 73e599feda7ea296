package de.melvelor.loosecoupling.collectionfilter;

import de.melvelor.loosecoupling.property.Listenable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Static builder methods to simplify composing a chain of CollectionFilters.
 */
public class ChainedCollectionFilterBuilder {

    /**
     * Chains the CollectionFilters given in the varargs together, according to their order. The
     * collection given to setUnfilteredCollection() of the returned CollectionFilter is passed to
     * the first filter; the filtered collection of the returned CollectionFilter is the one of the
     * last filter.
     * 
     * @param filtersInInvokationOrder
     *            The filters where the CollectionFilter that is invoked first <b>has</b> <b>to</b> be
     *            first, followed by the others up to the CollectionFilter invoked last.
     */
    @SafeVarargs
    public static <T> CollectionFilter<T> buildChainWithFiltersInInvokationOrder(CollectionFilter<T>... filtersInInvokationOrder) {
        // A null varargs array makes this loop throw NullPointerException; null elements are
        // copied as they are.
        List<CollectionFilter<T>> filterList = new ArrayList<>();
        for (CollectionFilter<T> filter : filtersInInvokationOrder) {
            filterList.add(filter);
        }
        return buildChainWithFiltersInInvokationOrder(filterList);
    }

    /**
     * Chains the CollectionFilters in the List together, according to their order. The
     * collection given to setUnfilteredCollection() of the returned CollectionFilter is passed to
     * the first filter; the filtered collection of the returned CollectionFilter is the one of the
     * last filter. An empty list yields a filter that passes everything.
     * 
     * @param filtersInInvokationOrder
     *            The list where the CollectionFilter that is invoked first <b>has</b> <b>to</b> be
     *            first in the list, followed by the others up to the CollectionFilter invoked last.
     */
    public static <T> CollectionFilter<T> buildChainWithFiltersInInvokationOrder(List<CollectionFilter<T>> filtersInInvokationOrder) {

        if (filtersInInvokationOrder.isEmpty()) {
            return new PassingAllCollectionFilter<T>();
        }

        // Starts with the first filter's output. Each later filter subscribes to the output of the
        // filter before it, so every filter's output becomes the next filter's input.
        Listenable<Collection<T>> aFilteredListenable = filtersInInvokationOrder.get(0).getFilteredCollectionListenable();

        for (int i = 1; i < filtersInInvokationOrder.size(); i++) {
            CollectionFilter<T> collectionFilter = filtersInInvokationOrder.get(i);

            setListenableAsInputToCollectionFilter(aFilteredListenable, collectionFilter);
            aFilteredListenable = collectionFilter.getFilteredCollectionListenable();
        }
        // The anonymous class below needs a final copy of the loop variable.
        final Listenable<Collection<T>> finalFilteredListenable = aFilteredListenable;

        final CollectionFilter<T> firstCollectionFilter = filtersInInvokationOrder.get(0);

        // The facade feeds input to the first filter and exposes only the last filter's output.
        // The middle filters are reached only through the listeners added above. With one filter,
        // both refer to that same filter.
        return new CollectionFilter<T>() {
            public Listenable<Collection<T>> getFilteredCollectionListenable() {
                return finalFilteredListenable;
            }

            public void setUnfilteredCollection(Collection<T> unfilteredCollection) {
                firstCollectionFilter.setUnfilteredCollection(unfilteredCollection);
            }
        };
    }

    /**
     * Adds a listener to the listenable that passes every changed collection to the
     * collectionFilter as its unfiltered collection.
     */
    private static <T> void setListenableAsInputToCollectionFilter(Listenable<Collection<T>> listenable, final CollectionFilter<T> collectionFilter) {
        // Listeners added here are never removed. Building another chain over the same filters
        // adds further listeners to them.
        listenable.addListener(new Listenable.Listener<Collection<T>>() {
            public void changed(Collection<T> collection) {
                collectionFilter.setUnfilteredCollection(collection);
            }
        });
    }

}
