/*
 * Duplicates the given job and returns the new copy, or throws JobException.
 */
package de.melvelor.register.job.api.commands;

import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;

public interface CopyJobCommand extends JobRepositoryCommand {

	public JobFacade copyJob(JobFacade selectedJobFacade) throws JobException;
}
