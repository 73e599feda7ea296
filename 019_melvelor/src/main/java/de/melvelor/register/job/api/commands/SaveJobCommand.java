package de.melvelor.register.job.api.commands;

import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;

/**
 * Class {@code SaveJobCommand} is the command responsible for storing jobs (and the relations attached) to the datastore
 */
public interface SaveJobCommand extends JobRepositoryCommand {

    /**
     * Updates the specified job
     *
     * @param job The updated job
     */
    void updateJob(JobFacade job) throws JobException;

    /**
     * Inserts the specified job
     *
     * @param job The new job in staging
     */
    void insertJob(JobFacade job) throws JobException;
}
