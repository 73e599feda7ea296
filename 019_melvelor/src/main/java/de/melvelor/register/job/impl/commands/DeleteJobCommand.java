package de.melvelor.register.job.impl.commands;

import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;

/**
 * Removes a job from the repository and returns the facade stored in the map under its id.
 */
public interface DeleteJobCommand
{
  /**
   * Delete given job.
   * 
   * @param jobToDelete
   * @return the deleted job facade
   * @throws JobException
   */
  public JobFacade deleteJob(JobFacade jobToDelete) throws JobException;
}
