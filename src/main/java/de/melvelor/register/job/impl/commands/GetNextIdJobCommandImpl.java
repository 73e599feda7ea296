/*
 * Picks the smallest positive integer not used as a key in the shared facade map, reading the map
 * on each call without storing a counter.
 */
package de.melvelor.register.job.impl.commands;

import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;

import java.util.Map;

public class GetNextIdJobCommandImpl implements GetNextIdJobCommand
{
  private final Map<Integer,JobFacade> jobFacadeMap;

  /**
   * Constructor.
   *
   *
   * @param jobFacadeMap
   */
  GetNextIdJobCommandImpl(Map<Integer,JobFacade> jobFacadeMap)
  {
    super();

    this.jobFacadeMap=jobFacadeMap;
  }

  /**
   * @see de.melvelor.register.job.impl.commands.GetNextIdJobCommand#getNextId()
   */
  @Override
  public int getNextId() throws JobException
  {
    // Example: with keys 1, 2 and 4, the loop stops at 3, so gaps left by deleted jobs are reused.
    // An empty map yields 1.
    int nextId=1;
    while(jobFacadeMap.containsKey(Integer.valueOf(nextId))==true)
    {
      nextId++;
    }

    return nextId;
  }

  void dispose()
  {
  }
}
