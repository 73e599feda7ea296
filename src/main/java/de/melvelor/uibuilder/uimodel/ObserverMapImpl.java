/*
 * Inverts a list of observables into a map from each observer id to the set of observable ids it
 * watches. The map is built once, in the constructor.
 */
package de.melvelor.uibuilder.uimodel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ObserverMapImpl implements ObserverMap {

    private final Map<String, Set<String>> observerMap = new HashMap<String, Set<String>>();

    ObserverMapImpl(final List<Observable> observables) {
	for (Iterator<Observable> it = observables.iterator(); it.hasNext();) {
	    Observable o = it.next();
	    String[] observerIds = o.getObserverIds();
	    for (int i = 0; i < observerIds.length; i++) {
		// Example: if observables A and B both list observer X, X maps to {A, B}. If A lists X
		// twice, A is still stored only once.
		getObservableIdSet(observerIds[i]).add(o.getID());
	    }
	}

    }

    @Override
    public String[] getObservableIds(final String observerId) {
	Set<String> observableIdSet = getObservableIdSet(observerId);
	return observableIdSet.toArray(new String[observableIdSet.size()]);
    }

    /**
     * Creates and stores an empty set for an unknown observer id. Because of this, an unknown id
     * gets an empty array rather than null, and it is added to the map.
     */
    private Set<String> getObservableIdSet(final String observerId) {
	Set<String> result = this.observerMap.get(observerId);
	if (result == null) {
	    result = new HashSet<String>();
	    this.observerMap.put(observerId, result);
	}
	return result;
    }

}
