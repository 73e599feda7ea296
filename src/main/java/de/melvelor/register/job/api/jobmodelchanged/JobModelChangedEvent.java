package de.melvelor.register.job.api.jobmodelchanged;

import de.melvelor.register.job.api.JobFacade;

/**
 * Describes a change of the job model.
 * 
 */
public interface JobModelChangedEvent {	
	
	/**
	 * Kind of change; getJobFacade returns the job it belongs to.
	 */
	public JobModelChanged getJobModelChanged();
	
	public JobFacade getJobFacade();
}
