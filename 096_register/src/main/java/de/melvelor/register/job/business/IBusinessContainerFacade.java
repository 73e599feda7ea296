package de.melvelor.register.job.business;

/**
 * Interface for business facades working dependent on job, print units and
 * measuring slots
 * 
 *
 */
public interface IBusinessContainerFacade {

	boolean isValid();

	/**
	 * Hands the facade a change to job data, described by the event.
	 */
	void fireBusinessDataChanged(JobChangedEvent event);
}
