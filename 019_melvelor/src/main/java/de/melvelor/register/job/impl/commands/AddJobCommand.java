/*
 * Command that adds a given job facade to a repository, failing with JobException.
 */
package de.melvelor.register.job.impl.commands;

import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;

public interface AddJobCommand extends JobRepositoryCommand {
    void addJob(JobFacade jobFacade) throws JobException;
}
