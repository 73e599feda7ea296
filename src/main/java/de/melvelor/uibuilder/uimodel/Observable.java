package de.melvelor.uibuilder.uimodel;

/**
 * A component id paired with the ids of the components observing it.
 */
public interface Observable {

    /**
     * Returns the id of the observable, i.e. the concrete component in the UI.
     */
    public String getID();

    /**
     * Returns the ids of the observers, i.e. the components which observe the
     * Observable.
     */
    public String[] getObserverIds();
}
