/*
 * Base for container facades that answers isValid from a protected flag. The flag starts false and
 * subclasses may set it; the event methods are left to subclasses.
 */
package de.melvelor.register.business;

import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;

/**
 * Implement common functionality of SequenceContainers and MarkContainers
 * 
 */
public abstract class AbstractBusinessContainerFacade implements IBusinessContainerFacade,
		IBusinessFacadeProperyChangeListener {
	protected boolean isValid = false;

	@Override
	public boolean isValid() {
		return isValid;
	}

}
