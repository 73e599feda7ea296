/*
 * Creates and returns a new job, throwing JobException on failure.
 */
package de.melvelor.register.job.api.commands;

import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;

public interface CreateNewJobCommand extends JobRepositoryCommand {

	public JobFacade createJob() throws JobException;

}
