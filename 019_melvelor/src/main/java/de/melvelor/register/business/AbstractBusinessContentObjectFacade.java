/*
 * Holds at most one property-change listener for a facade and turns each reported change into a
 * BusinessFacadePropertyChangedEvent delivered to it.
 */
package de.melvelor.register.business;

/**
 * Default implementation for an \IBusinessContentObjectFacade.
 * 
 */
public abstract class AbstractBusinessContentObjectFacade implements
		IBusinessContentObjectFacade {

	protected IBusinessFacadeProperyChangeListener propertyChangeListener;
	protected boolean isInitialized = false;

	@Override
	public void setPropertyChangeListener(
			IBusinessFacadeProperyChangeListener listener) {
		this.propertyChangeListener = listener;
	}

	public void firePropertyChanged(Object source, String property,
			Object oldValue, Object newValue) {
		// With no listener set, the change is dropped silently; setting a new listener replaces
		// the old one, so only one receives events.
		if (this.propertyChangeListener != null) {
			BusinessFacadePropertyChangedEvent propertyChangedEvent = new BusinessFacadePropertyChangedEvent(
					source, property, oldValue, newValue);
			this.propertyChangeListener.propertyChange(propertyChangedEvent);
		}
	}

}
