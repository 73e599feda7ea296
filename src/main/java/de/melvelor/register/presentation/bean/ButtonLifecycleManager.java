package de.melvelor.register.presentation.bean;

import javax.swing.AbstractButton;

/**
 * Provides a way to control the creation and invalidation of buttons for a specific domain object. Also the invalidation
 * hook can be used to release associated resources.
 * 
 * 
 * @param <T>
 *            The domain class of the objects, the buttons are associated with.
 */
public interface ButtonLifecycleManager<T> {

    /**
     * Creates a new button for the given domain element.
     * 
     * @param domainElement
     *            The domain model element for which a button should be created.
     * 
     * @throws IllegalArgumentException
     *             If no default button can be created for the given domain element.
     */
    AbstractButton createButtonForDomainElement(T domainElement);

    /**
     * This method is called by the controller when the state of the given button has become invalid and the button can
     * be prepared for later reuse again.
     * 
     * Resources can be released or the button can be prepared for later reuse.
     * 
     * @param button
     *            The no longer valid {@code AbstractButton} that must be prepared for destruction!
     * 
     */
    void invalidateButton(AbstractButton button);

}
