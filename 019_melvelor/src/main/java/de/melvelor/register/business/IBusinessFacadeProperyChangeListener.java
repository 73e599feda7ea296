package de.melvelor.register.business;

/**
 * Listener for the \BusinessFacades to be noted, if one property of this
 * facades has been changed.
 * 
 */
public interface IBusinessFacadeProperyChangeListener {
	/**
	 * Called directly from firePropertyChanged, once for every reported property change.
	 */
	public void propertyChange(BusinessFacadePropertyChangedEvent event);
}
