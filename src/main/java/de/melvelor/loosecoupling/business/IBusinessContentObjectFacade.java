/*
 * Lets a caller attach a listener for business facade property changes.
 */
package de.melvelor.loosecoupling.business;

public interface IBusinessContentObjectFacade {
	
	public void setPropertyChangeListener(IBusinessFacadeProperyChangeListener listener);
}
