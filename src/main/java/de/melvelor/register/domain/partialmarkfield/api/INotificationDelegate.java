package de.melvelor.register.domain.partialmarkfield.api;

import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;

/**
 * Previous and current values are passed as Object, so receivers cast them according to
 * propertyName.
 */
public interface INotificationDelegate {

    /**
     * Add a changelistener
     *
     * @param listener property change listener
     */
    public void addListener(IBusinessFacadeProperyChangeListener listener);

    /**
     * Notify about a property change
     *
     * @param changedObject    object that dispached the fired property change event
     * @param propertyName     property that changed
     * @param previousProperty previous value of the changed property
     * @param currentProperty  current value of the changed property
     */
    public void firePropertyChanged(Object changedObject, String propertyName,
                                                    Object previousProperty, Object currentProperty);

}
