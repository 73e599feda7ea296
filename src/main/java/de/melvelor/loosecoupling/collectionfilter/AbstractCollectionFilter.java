package de.melvelor.loosecoupling.collectionfilter;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import java.util.Collection;

/**
 * Base for filters: input arrives through setUnfilteredCollection, and subclasses publish their
 * results through filteredCollectionChangeable.
 */
public abstract class AbstractCollectionFilter<T> implements CollectionFilter<T> {

	/**
	 * Which filtered collection are provided out to the client.
	 */
	private final DefaultPropertyManager<Collection<T>> filteredCollectionManager;
	
	/**
	 * Which unfiltered collection is given to this filter.
	 */
	private final DefaultPropertyManager<Collection<T>> unfilteredCollectionManager;
	
	/**
	 * Acces to only change the filtered collection within subclass.
	 */
	protected final Changeable<Collection<T>> filteredCollectionChangeable;
	
	protected AbstractCollectionFilter() {
		// Both names use the base class name, so every filter instance gets the same two names
		// whatever its subclass.
		filteredCollectionManager = new DefaultPropertyManager<Collection<T>>(AbstractCollectionFilter.class.getSimpleName() + "-filtered");
		unfilteredCollectionManager = new DefaultPropertyManager<Collection<T>>(AbstractCollectionFilter.class.getSimpleName() + "-unfiltered");
		filteredCollectionChangeable = filteredCollectionManager.getChangeable();
		// Routes every change of the unfiltered property to the subclass hook, so
		// setUnfilteredCollection reaches unfilteredCollectionChanged.
		unfilteredCollectionManager.getListenable().addListener(new Listenable.Listener<Collection<T>>() {
			public void changed(Collection<T> unfilteredCollection) {
				AbstractCollectionFilter.this.unfilteredCollectionChanged(unfilteredCollection);
			}});
	}
	
	public final Listenable<Collection<T>> getFilteredCollectionListenable() {
		return filteredCollectionManager.getListenable(); 
	}
	
	/**
	 * Final, so input always passes through the unfiltered property and its listener rather than
	 * reaching the hook directly.
	 */
	public final void setUnfilteredCollection(Collection<T> unfilteredCollection) {
		unfilteredCollectionManager.getChangeable().change(unfilteredCollection);
	}
	
	/**
	 * Gets called once a new unfiltered collection was given.
	 * This method may change filteredCollectionChangeable
	 * @param unfilteredCollection
	 */
	protected abstract void unfilteredCollectionChanged(Collection<T> unfilteredCollection);
}
