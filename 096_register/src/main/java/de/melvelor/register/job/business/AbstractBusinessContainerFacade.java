package de.melvelor.register.job.business;

import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;

/**
 * Superclass for business facades working dependent on job, print units and
 * measuring slots
 * 
 *
 */
public abstract class AbstractBusinessContainerFacade implements IBusinessContainerFacade, IBusinessFacadeProperyChangeListener {

	/**
	 * Starts as false; this class never changes it, so only subclasses can make the facade valid.
	 */
	protected boolean isValid = false;

	@Override
	public boolean isValid() {
		return this.isValid;
	}

}
