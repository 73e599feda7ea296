package de.melvelor.uibuilder.uimodel;

/**
 * Represents a user interface by means of (at least) one panel containing child
 * panels, input fields or selectors.
 */
public interface UiModel {

    /**
     * Returns a panel containing (directly or indirectly) all other components
     * of a UI model.
     */
    public Panel getTopLevelPanel();
    
}
