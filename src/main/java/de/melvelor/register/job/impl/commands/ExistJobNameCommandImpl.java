/*
 * Checks by name whether a job already exists among the facades in the shared map. One variant
 * checks all jobs, the other skips a job with a given id so that a job keeping its own name is not
 * a conflict. The command reports ENABLED from construction on, and nothing in it changes that
 * state.
 */
package de.melvelor.register.job.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.commands.ExistJobNameCommand;

import java.util.Map;

class ExistJobNameCommandImpl implements ExistJobNameCommand
{
  private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager;
  private final Map<Integer,JobFacade> jobFacadeMap;

  /**
   * Constructor.
   * 
   * @param jobFacadeMap
   */
  ExistJobNameCommandImpl(final Map<Integer,JobFacade> jobFacadeMap)
  {
    super();

    this.jobFacadeMap=jobFacadeMap;

    this.enabledSupportedPropertyManager=new DefaultPropertyManager<>(ExistJobNameCommandImpl.class.getSimpleName());
    enabledSupportedPropertyManager.getChangeable().change(EnabledSupported.ENABLED);
  }

  /**
   * @see de.melvelor.register.job.impl.commands.ExistJobNameCommand#exist(java.lang.String)
   */
  @Override
  public boolean exist(final String jobName)
  {
    for(final JobFacade jobFacade: jobFacadeMap.values())
    {
      // The match uses String.equals, so it is exact and case-sensitive: "Job" and "job" count as
      // different names.
      if(jobName.equals(jobFacade.getJob().getName()))
      {
        return true;
      }
    }

    return false;
  }

  /**
   * @see de.melvelor.register.job.impl.commands.ExistJobNameCommand#exist(int, java.lang.String)
   */
  @Override
  public boolean exist(final int jobIdToIgnore,final String newJobName)
  {
    // Example: if job 3 is named "A", then exist(3,"A") returns false but exist(4,"A") returns
    // true. The scan keeps going after skipping the ignored id, so another job with the same name
    // is still found.
    for(final JobFacade jobFacade: jobFacadeMap.values())
    {
      if(jobFacade.getJob().getName().equals(newJobName)==true)
      {
        /*
         * Ignore if found self
         */
        if(jobFacade.getJob().getId()==jobIdToIgnore)
        {
          continue;
        }

        return true;
      }
    }

    return false;
  }

  /**
   * @see de.melvelor.register.job.impl.commands.JobRepositoryCommand#getEnabledSupported()
   */
  @Override
  public Listenable<EnabledSupported> getEnabledSupported()
  {
    return enabledSupportedPropertyManager.getListenable();
  }

  void dispose()
  {
  }
}
