/*
 * Abstract base that joins the container facade contract with the business facade property-change
 * listener; it adds no members.
 */
package de.melvelor.register.job.business;

import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;

public abstract class AbstractBusinessContainerFacade implements IBusinessContainerFacade,
        IBusinessFacadeProperyChangeListener {

}
