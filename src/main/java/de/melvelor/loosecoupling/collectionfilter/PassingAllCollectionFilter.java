/*
 * Forwards each unfiltered collection unchanged as the filtered collection, passing the same
 * object rather than a copy.
 */
package de.melvelor.loosecoupling.collectionfilter;

import java.util.Collection;

public class PassingAllCollectionFilter<T> extends AbstractCollectionFilter<T> {
	@Override
	protected void unfilteredCollectionChanged(
			Collection<T> unfilteredCollection) {
		filteredCollectionChangeable.change(unfilteredCollection);
	}
}
