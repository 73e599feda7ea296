/*
 * Deletes a job and returns a facade; unlike its siblings, it lacks getEnabledSupported.
 */
package de.melvelor.register.job.api.commands;

import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;

public interface DeleteJobCommand {

	public JobFacade deleteJob(JobFacade aJob) throws JobException;

}
