/*
 * Contract for facades that accept a single listener for property changes.
 */
package de.melvelor.register.business;

public interface IBusinessContentObjectFacade {

	public void setPropertyChangeListener(
			IBusinessFacadeProperyChangeListener propertyChangeListener);

}
