package de.melvelor.uibuilder.uimodel;

/**
 * A field whose isEditable flag tells whether users may change the value.
 */
public interface InputField extends Field {
    /**
     * Returns true if fields value can be edited by the user.
     */
    boolean isEditable();

}
