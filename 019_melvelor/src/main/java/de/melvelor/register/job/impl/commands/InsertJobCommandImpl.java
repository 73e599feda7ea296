/*
 * Inserts an existing job facade into this repository and keeps an enabled state that follows the
 * entry limit. insertJob validates the repository source and builds a copy of the job. Holding the
 * map's monitor, it rejects duplicate names and ids, then stores the copy. After releasing the
 * lock it saves the copy, fires JOB_ADDED, and recomputes the enabled state. The enabled state
 * starts as ENABLED. Later changes come from the max-entries listener and from job-model events on
 * the shared manager, both of which call updateEnabledSupported. dispose unregisters both
 * listeners.
 */
package de.melvelor.register.job.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChanged;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent;
import de.melvelor.register.job.impl.JobFacadeBuilder;
import de.melvelor.register.job.impl.jobmodelchanged.JobModelChangedEventFactory;

import java.util.Map;

import org.apache.log4j.Logger;

class InsertJobCommandImpl implements InsertJobCommand
{
  private static final Logger logger=Logger.getLogger(InsertJobCommandImpl.class);

  private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager;

  private final JobRepositorys.JobRepositorySource jobRepositorySource;

  private final Map<Integer,JobFacade> jobFacadeMap;

  private final JobFacadeBuilder jobFacadeBuilder;
  private final ExistJobNameCommand existJobNameCommand;
  private final SaveJobCommand saveJobCommand;

  private final DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager;

  /**
   * Stays 0 until the listener first delivers a value. Any recomputation before then gives
   * NOT_ENABLED, because a size is never below 0.
   */
  private int maxEntries;

  private final Listenable<Integer> maxEntriesListenable;
  private Listenable.Listener<Integer> maxEntriesListener=new Listenable.Listener<Integer>()
  {
    @Override
    public void changed(final Integer newMaxEntries)
    {
      maxEntries=newMaxEntries.intValue();
      updateEnabledSupported();
    }
  };

  /**
   * Any job-model event, from this or another command, triggers recomputation, because adds and
   * deletes change the map size.
   */
  private Listenable.Listener<JobModelChangedEvent> jobModelChangedListener=new Listenable.Listener<JobModelChangedEvent>()
  {
    @Override
    public void changed(final JobModelChangedEvent jobModelChanged)
    {
      updateEnabledSupported();
    }
  };

  /**
   * Constructor.
   * 
   * @param jobRepositorySource
   * @param jobModelChangedPropertyManager
   * @param maxEntriesListenable
   * @param jobFacadeMap
   * @param jobFacadeBuilder
   * @param existJobNameCommand
   * @param saveJobCommand
   */
  InsertJobCommandImpl(final JobRepositorys.JobRepositorySource jobRepositorySource,
      final DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager,
      final Listenable<Integer> maxEntriesListenable,final Map<Integer,JobFacade> jobFacadeMap,
      final JobFacadeBuilder jobFacadeBuilder,final ExistJobNameCommand existJobNameCommand,
      final SaveJobCommand saveJobCommand)
  {
    super();

    this.jobRepositorySource=jobRepositorySource;

    this.jobModelChangedPropertyManager=jobModelChangedPropertyManager;
    this.maxEntriesListenable=maxEntriesListenable;

    this.jobFacadeMap=jobFacadeMap;
    this.jobFacadeBuilder=jobFacadeBuilder;
    this.existJobNameCommand=existJobNameCommand;
    this.saveJobCommand=saveJobCommand;

    enabledSupportedPropertyManager=new DefaultPropertyManager<>(InsertJobCommandImpl.class.getSimpleName());
    // Published immediately so the state is ENABLED before any limit is known. AddJobCommandImpl
    // is given this listenable by the factory.
    enabledSupportedPropertyManager.getChangeable().change(EnabledSupported.ENABLED);

    this.maxEntriesListenable.addListener(maxEntriesListener);

    this.jobModelChangedPropertyManager.getListenable().addListener(jobModelChangedListener);
  }

  /**
   * @see de.melvelor.register.job.impl.commands.InsertJobCommand#insertJob(de.melvelor.register.job.api.JobFacade)
   */
  @Override
  public void insertJob(final JobFacade jobFacade) throws JobException
  {
    if(!jobFacade.getJobRepositorySource().equals(jobRepositorySource))
    {
      final String message="Bad job repository, requested: "+jobRepositorySource+", current: "
          +jobFacade.getJobRepositorySource()+".";
      logger.error(message);
      throw new JobException(message);
    }
    // The map receives this copy rather than the caller's facade, so the caller keeps its own
    // object separate from the stored one.
    final JobFacade jobFacadeCopy=jobFacadeBuilder.buildJobFacade(jobFacade.getJob());

    /*
     * Check and insert while holding the map lock.
     */
    synchronized(jobFacadeMap)
    {
      // The name check runs before the id check, so a job clashing on both is reported as a
      // duplicate name. ExistJobNameCommandImpl iterates the same map, and doing so under this
      // lock keeps the two checks and the put in one step for code that also synchronizes on the
      // map.
      if(existJobNameCommand.exist(jobFacadeCopy.getJob().getName()))
      {
        final String message="Jobname "+jobFacadeCopy.getJob().getName()+" already exists.";
        logger.error(message);
        throw new JobException(message);
      }
      if(jobFacadeMap.containsKey(Integer.valueOf(jobFacadeCopy.getJob().getId())))
      {
        final String message="JobId "+jobFacadeCopy.getJob().getId()+" already exists.";
        logger.error(message);
        throw new JobException(message);
      }

      // The key is the copy's own id. Unlike createJob, no new id is assigned here.
      jobFacadeMap.put(Integer.valueOf(jobFacadeCopy.getJob().getId()),jobFacadeCopy);
    }

    /*
     * Persist job
     */
    saveJobCommand.saveJob(jobFacadeCopy);

    /*
     * Inform observers about changed job model
     */
    final JobModelChangedEvent jobModelChangedEvent=JobModelChangedEventFactory
        .createJobModelChangedEvent(JobModelChanged.JOB_ADDED,jobFacadeCopy);
    // This event also reaches jobModelChangedListener, so the enabled state is recomputed through
    // that path as well as the direct call below.
    jobModelChangedPropertyManager.getChangeable().change(jobModelChangedEvent);

    // Example: with maxEntries 3, the third insert makes the size 3 and publishes NOT_ENABLED; a
    // later deletion event brings it back to ENABLED.
    updateEnabledSupported();
  }

  /**
   * @see de.melvelor.register.job.impl.commands.JobRepositoryCommand#getEnabledSupported()
   */
  @Override
  public Listenable<EnabledSupported> getEnabledSupported()
  {
    return enabledSupportedPropertyManager.getListenable();
  }

  private void updateEnabledSupported()
  {
    final EnabledSupported enabledSupported;
    // Unlike CreateNewJobCommandImpl, there is no supported flag here; only the size limit decides
    // the state.
    enabledSupported=(jobFacadeMap.size()<maxEntries)?EnabledSupported.ENABLED:EnabledSupported.NOT_ENABLED;

    enabledSupportedPropertyManager.getChangeable().change(enabledSupported);
  }

  void dispose()
  {
    jobModelChangedPropertyManager.getListenable().removeListener(jobModelChangedListener);
    maxEntriesListenable.removeListener(maxEntriesListener);
  }
}
