package de.melvelor.register.job.impl.commands;

import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;

/**
 * Creates a copy of an existing job
 */
public interface CopyJobCommand extends JobRepositoryCommand {
    
    /**
     * Creates a copy of an existing job.
     * @param jobFacade
     *            the job to copy.
     * @return the new Job Object.
     * @throws JobException
     *            if the job is from another repository or the command is not enabled.
     */
    JobFacade copyJob(JobFacade jobFacade) throws JobException;
}
