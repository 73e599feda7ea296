/*
 * Pairs an observable id with the ids of its observers. The constructor copies the given list, and
 * each read returns a fresh array.
 */
package de.melvelor.uibuilder.uimodel;

import java.util.ArrayList;
import java.util.List;

class ObservableImpl implements Observable {

	private final String id;
	private final List<String> observerIds = new ArrayList<String>();

	ObservableImpl(final String id, final List<String> observerIds) {
		this.id = id;
		this.observerIds.addAll(observerIds);
	}

	@Override
	public String getID() {
		return this.id;
	}

	@Override
	public String[] getObserverIds() {
		return this.observerIds.toArray(new String[this.observerIds.size()]);
	}

}
