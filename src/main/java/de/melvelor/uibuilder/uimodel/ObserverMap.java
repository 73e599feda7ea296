package de.melvelor.uibuilder.uimodel;

/**
 * Inverse of Observable: for each observer, looks up which observables it watches.
 */
public interface ObserverMap {

    /**
     * Returns the ids of the observables which are observed by the given
     * observer.
     */
    public String[] getObservableIds(String observerId);
}
