package de.melvelor.register.job.impl.commands;

import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;

/**
 * Saving is skipped without error when the persisted copy already equals the given job.
 */
public interface SaveJobCommand extends JobRepositoryCommand {

    /**
     * Saves an existing Job from the AbstractJobRepository.
     * @param jobToSave which will be updated.
     * @throws JobException if jobs repository source doesn't match this repositories source.
     * @throws JobException if command is not enabled.
     * @throws JobException if jobs ID isn't included in jobMap,
     */
    void saveJob(JobFacade jobToSave) throws JobException;
}
