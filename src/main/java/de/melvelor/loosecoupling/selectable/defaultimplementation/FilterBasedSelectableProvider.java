package de.melvelor.loosecoupling.selectable.defaultimplementation;

import de.melvelor.loosecoupling.collectionfilter.CollectionFilter;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.loosecoupling.selectable.types.enumeration.SelectableEnumerationProvider;

import java.util.Collection;

/**
 * A default implementation of a SelectableEnumerationProvider. To keep concerns separated, a unfiltered enumeration is provided and filtered itself by using a
 * CollectionFilter. Like the DefaultEnumerationHolder, the enumeration at runtime can be changed.
 *
 * @param <T>
 *            a comparable type which should be used to define and read the specific enumeration.
 * @see SelectableEnumerationProvider
 * @see EnumerationProvider
 * @see DefaultPropertyManager
 */
public class FilterBasedSelectableProvider<T extends Comparable<T>> implements SelectableEnumerationProvider<T> {

    /**
     * Holds the latest filtered collection, exposed as the selectable enumeration.
     */
    private final DefaultPropertyManager<Collection<T>> selectableManager = new DefaultPropertyManager<>(
            FilterBasedSelectableProvider.class.getSimpleName());

    /**
     * Feeds each unfiltered change into the filter. It reads filter only when called, after the
     * constructor has assigned it.
     */
    private final Listenable.Listener<Collection<T>> unfilteredEnumerationListener = new Listenable.Listener<Collection<T>>() {
        @Override
        public void changed(final Collection<T> unfilteredEnumeration) {
            filter.setUnfilteredCollection(unfilteredEnumeration);
        }
    };

    private final Listenable.Listener<Collection<T>> filteredEnumerationListener = new Listenable.Listener<Collection<T>>() {
        @Override
        public void changed(final Collection<T> filteredEnumeration) {
            // The filter's collection is passed on as-is, without copying.
            selectableManager.getChangeable().change(filteredEnumeration);
        }
    };

    private final CollectionFilter<T> filter;

    public FilterBasedSelectableProvider(final CollectionFilter<T> filter) {
        this.filter = filter;
        // Only the filter output is subscribed here; input arrives once a caller registers
        // getEnumerationListener on a source.
        filter.getFilteredCollectionListenable().addListener(filteredEnumerationListener);
    }

    @Override
    public Listenable<Collection<T>> getSelectableListenable() {
        return selectableManager.getListenable();
    }

    /**
     * Register this on an enumeration listenable, e.g. a DefaultEnumerationHolder's, to drive the
     * filter.
     */
    public Listenable.Listener<Collection<T>> getEnumerationListener() {
        return unfilteredEnumerationListener;
    }
}
