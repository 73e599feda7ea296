/*
 * Registers listeners and fires named property changes with old and new values; both general
 * facades register themselves on construction and fire after each write.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.register.business.IBusinessFacadeProperyChangeListener;

/**
 * Interface to notify listeners on property changes
 */
public interface INotificationDelegate {

    void addListener(IBusinessFacadeProperyChangeListener aListener);

    void firePropertyChanged(Object ap_source, String propertyName, Object oldValue, Object newValue);
}
