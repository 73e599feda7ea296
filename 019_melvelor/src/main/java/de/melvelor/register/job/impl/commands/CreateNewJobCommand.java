package de.melvelor.register.job.impl.commands;

import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;

/**
 * Creates a new job object in the repository.
 */
public interface CreateNewJobCommand extends JobRepositoryCommand {
    /**
     * At start the plug-in uses this, through the one-job seizer, to give an empty repository its
     * first job.
     */
    JobFacade createJob() throws JobException;
}
