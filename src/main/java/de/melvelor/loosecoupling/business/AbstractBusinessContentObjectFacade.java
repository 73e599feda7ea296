/*
 * Gives business facades one listener slot and a helper that wraps a property change into a
 * BusinessFacadePropertyChangedEvent and hands it to that listener.
 */
package de.melvelor.loosecoupling.business;

public abstract  class AbstractBusinessContentObjectFacade implements IBusinessContentObjectFacade {
	
	protected IBusinessFacadeProperyChangeListener propertyChangeListener;
	protected boolean isInitialized = false;
	
	@Override
	public void setPropertyChangeListener(IBusinessFacadeProperyChangeListener listener) {
		// Replaces any earlier listener, since only one is held.
		this.propertyChangeListener = listener;
		
	}
	
	public void firePropertyChanged(Object source, String propertyName, Object oldValue, Object newValue) {	
		// With no listener set, the change is dropped silently.
		if(propertyChangeListener != null) {
			BusinessFacadePropertyChangedEvent event = new BusinessFacadePropertyChangedEvent(source,propertyName,oldValue,newValue);
			propertyChangeListener.propertyChange(event);
		}
	}

	

}
