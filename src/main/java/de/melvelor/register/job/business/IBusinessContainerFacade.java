/*
 * Contract for container facades that can announce a change of their business data.
 */
package de.melvelor.register.job.business;

public interface IBusinessContainerFacade {
    
    public void fireBusinessDataChanged();

}
