package de.melvelor.uibuilder.uimodel;

/**
 * A button component.
 */
public interface Button extends AtomicComponent {

    /**
     * Returns true if the button is editable, false otherwise.
     * 
     * @return true if the button is editable, false otherwise
     */
    boolean isEditable();

    /**
     * Returns the id of the selector corresponding to the Button.
     * 
     * @return the id of the selector corresponding to the Button
     */
    String getSelectorId();

    /**
     * Returns the button text; ButtonImpl returns exactly the string its constructor received.
     */
    String getText();
}
