package de.melvelor.register.job.impl.commands;

import de.melvelor.register.job.api.JobException;

/**
 * Supplies an id that is not a key in the job map at the time of the call.
 */
public interface GetNextIdJobCommand
{
  /**
   * Return next unused id for job.
   * 
   * @return
   * @throws JobException
   */
  public int getNextId() throws JobException;
}
