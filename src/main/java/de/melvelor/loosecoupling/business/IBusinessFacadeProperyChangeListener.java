package de.melvelor.loosecoupling.business;

/**
 * Listener to receive notifications of changes in one of the fields of  
 * business facades.
 * 
 *
 */
public interface IBusinessFacadeProperyChangeListener {

    /**
     * Invoked directly from firePropertyChanged, on the thread that fired the change.
     */
    public void propertyChange(BusinessFacadePropertyChangedEvent evt);
}
