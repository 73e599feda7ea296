/*
 * Declares listener registration and a method that reports a named property change with its source
 * and its old and new values.
 */
package de.melvelor.register.business.partialmarkfield.api;

import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;

public interface INotificationDelegate {

	void addListener(IBusinessFacadeProperyChangeListener listener);

	void firePropertyChanged(Object source, String property, Object oldValue, Object newValue);

}
