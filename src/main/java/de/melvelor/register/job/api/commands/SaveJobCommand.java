/*
 * Saves the given job, reporting failure with JobException.
 */
package de.melvelor.register.job.api.commands;

import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;

public interface SaveJobCommand extends JobRepositoryCommand {

	public void saveJob(JobFacade jobToSave) throws JobException;

}
