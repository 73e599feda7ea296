/*
 * Adds a given job to a repository, reporting failure with JobException.
 */
package de.melvelor.register.job.api.commands;

import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;

public interface AddJobCommand extends JobRepositoryCommand {
	public void addJob(JobFacade aJob) throws JobException;
}
