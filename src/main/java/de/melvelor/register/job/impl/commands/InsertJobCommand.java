package de.melvelor.register.job.impl.commands;

import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.commands.JobRepositoryCommand;

/**
 * Adds an existing job under its own id and name; neither is reassigned.
 */
public interface InsertJobCommand extends JobRepositoryCommand
{
  /**
   * Insert given job.
   * 
   * @param jobFacadeToInsert
   * @throws JobException
   *           if jobFacade doesn't belong to this repository, or if job name or job id already exists in this
   *           repository.
   */
  public void insertJob(JobFacade jobFacadeToInsert) throws JobException;
}
