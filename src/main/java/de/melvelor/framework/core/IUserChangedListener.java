package de.melvelor.framework.core;

/**
 * Callback interface for user changed event.
 * Use {@link MenuManager} method <b>addUserChangedListener</b> to register a listener.
 * {@link MenuManager} method <b>removeUserChangedListener</b> to remove a listener.
 *
 */
public interface IUserChangedListener {

    /**
     * Invoked when the user has changed.
     */
    public void handleUserChangedEvent();

}
