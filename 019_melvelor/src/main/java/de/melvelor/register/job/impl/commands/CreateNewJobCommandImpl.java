/*
 * Creates a new job on demand and tracks whether creation is currently allowed. Three listeners
 * update the state: the supported flag, the maximum entry count, and job-model-changed events.
 * Each of them calls updateEnabledSupported, which publishes the result through a private property
 * manager. createJob refuses to run unless that published state is ENABLED. When it does run, it
 * builds an empty facade, gives it the lowest free id, registers it in the shared map, fills it
 * with defaults through a temporary job context, saves it, and fires JOB_ADDED. That event comes
 * back to this object's own listener, so the state is recomputed against the larger map. dispose
 * must be called to unregister all three listeners from the listenables passed in.
 */
package de.melvelor.register.job.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChanged;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent;
import de.melvelor.register.job.impl.DefaultValuePopulator;
import de.melvelor.register.job.impl.JobFacadeBuilder;
import de.melvelor.register.job.impl.jobmodelchanged.JobModelChangedEventFactory;
import de.melvelor.register.jobcontext.IJobContext;
import de.melvelor.register.jobcontext.IJobContextFactory;

import java.util.Map;

import org.apache.log4j.Logger;

class CreateNewJobCommandImpl implements CreateNewJobCommand
{
  private static final Logger logger=Logger.getLogger(CreateNewJobCommandImpl.class);

  /**
   * Owned by this command alone and named after the class; it holds the last value computed by
   * updateEnabledSupported, which callers see through getEnabledSupported.
   */
  private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager;

  /**
   * Facade map shared with the other repository commands. Its size is compared against maxEntries,
   * and new jobs are put into it directly.
   */
  private final Map<Integer,JobFacade> jobFacadeMap;

  private final JobFacadeBuilder jobFacadeBuilder;
  private final DefaultValuePopulator defaultValuePopulator;
  private final IJobContextFactory jobContextFactory;
  private final GetNextIdJobCommand getNextIdJobCommand;
  private final SaveJobCommand saveJobCommand;
  private final DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager;

  /**
   * Starts false and maxEntries starts at 0, so until the listeners deliver values, any computed
   * state is NOT_SUPPORTED.
   */
  private boolean supported=false;
  private int maxEntries;

  private final Listenable<Integer> maxEntriesListenable;
  private final Listenable.Listener<Integer> maxEntriesListener=new Listenable.Listener<Integer>()
  {
    @Override
    public void changed(final Integer newMaxEntries)
    {
      maxEntries=newMaxEntries.intValue();
      updateEnabledSupported();
    }
  };

  private final Listenable<Boolean> supportedListenable;
  private final Listenable.Listener<Boolean> supportedListener=new Listenable.Listener<Boolean>()
  {
    @Override
    public void changed(final Boolean newSupported)
    {
      supported=newSupported.booleanValue();
      updateEnabledSupported();
    }
  };

  /**
   * Reacts to every job-model event whatever its kind, because any add or delete changes the map
   * size that the limit check depends on.
   */
  private final Listenable.Listener<JobModelChangedEvent> jobModelChangedListener=new Listenable.Listener<JobModelChangedEvent>()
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
   * @param supportedListenable
   * @param maxEntriesListenable
   * @param jobModelChangedPropertyManager
   * @param jobFacadeMap
   * @param jobFacadeBuilder
   * @param valuePopulator
   * @param jobContextFactory
   * @param getNextIdJobCommand
   * @param saveJobCommand
   */
  CreateNewJobCommandImpl(final Listenable<Boolean> supportedListenable,final Listenable<Integer> maxEntriesListenable,
      final DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager,
      final Map<Integer,JobFacade> jobFacadeMap,final JobFacadeBuilder jobFacadeBuilder,
      final DefaultValuePopulator valuePopulator,final IJobContextFactory jobContextFactory,
      final GetNextIdJobCommand getNextIdJobCommand,final SaveJobCommand saveJobCommand)
  {
    super();

    // Created here rather than injected, so each instance publishes its own enabled state
    // independently of the other commands.
    this.enabledSupportedPropertyManager=new DefaultPropertyManager<>(CreateNewJobCommandImpl.class
        .getSimpleName());

    this.supportedListenable=supportedListenable;
    this.maxEntriesListenable=maxEntriesListenable;
    this.jobModelChangedPropertyManager=jobModelChangedPropertyManager;

    this.jobFacadeMap=jobFacadeMap;
    this.jobFacadeBuilder=jobFacadeBuilder;
    this.defaultValuePopulator=valuePopulator;
    this.jobContextFactory=jobContextFactory;
    this.getNextIdJobCommand=getNextIdJobCommand;
    this.saveJobCommand=saveJobCommand;

    this.supportedListenable.addListener(supportedListener);
    this.maxEntriesListenable.addListener(maxEntriesListener);

    // Subscribes to the same manager that createJob fires into, so this command also hears its own
    // JOB_ADDED events.
    this.jobModelChangedPropertyManager.getListenable().addListener(jobModelChangedListener);
  }

  /**
   * @see de.melvelor.register.job.impl.commands.CreateNewJobCommand#createJob()
   */
  @Override
  public JobFacade createJob() throws JobException
  {
    // Any state other than ENABLED is rejected, whether the cause is that the command is
    // unsupported or that the map is full.
    if(!getEnabledSupported().readAdmitNullValue().equals(EnabledSupported.ENABLED))
    {
      final String message=CreateNewJobCommandImpl.class.getSimpleName()+" is not enabled.";

      logger.error(message);

      throw new JobException(message);
    }

    /*
     * Create empty job
     */
    final JobFacade newFacade=jobFacadeBuilder.buildNewJobFacade();
    // The id comes from scanning the shared map for the lowest unused positive key, so it must be
    // taken before the facade is put into the map below.
    newFacade.getJob().setId(getNextIdJobCommand.getNextId());

    // Registering before defaults are populated means the new id is already occupied while the
    // context works on the job.
    jobFacadeMap.put(Integer.valueOf(newFacade.getJob().getId()),newFacade);

    // Written to the named JOBMANAGER logger rather than the class logger, so job creation shows
    // up in that dedicated log category.
    Logger.getLogger("JOBMANAGER").info("Created new job '"+newFacade.getJob().getName()+"'");

    /*
     * Populate created job with default values.
     */
    try
    {
      final IJobContext jobContext=jobContextFactory.createContextForJob(newFacade);
      defaultValuePopulator.populateJobContextWithDefaults(jobContext);

      // The context is only needed while defaults are written and is disposed straight away. It is
      // not reached when populating throws.
      jobContext.dispose();
    }
    catch(final MelvelorBusinessException t)
    {
      logger.error("Caught throwable",t);
      // Only MelvelorBusinessException is wrapped into a JobException here; other exceptions pass
      // through unchanged.
      throw new JobException("Job should be nulll",t);
    }

    /*
     * Persist new job
     */
    saveJobCommand.saveJob(newFacade);

    /*
     * Inform observers about changed job model
     */
    final JobModelChangedEvent jobModelChangedEvent=JobModelChangedEventFactory
        .createJobModelChangedEvent(JobModelChanged.JOB_ADDED,newFacade);
    // The shared manager forwards this event to every listener on it, including
    // jobModelChangedListener above, which recomputes the enabled state after the add.
    jobModelChangedPropertyManager.getChangeable().change(jobModelChangedEvent);

    return newFacade;
  }

  /**
   * @see de.melvelor.register.job.impl.commands.JobRepositoryCommand#getEnabledSupported()
   */
  @Override
  public Listenable<EnabledSupported> getEnabledSupported()
  {
    return enabledSupportedPropertyManager.getListenable();
  }

  /**
   * Example: with supported true and maxEntries 5, a map of 4 jobs gives ENABLED and a map of 5
   * gives NOT_ENABLED. Whenever supported is false, the result is NOT_SUPPORTED regardless of
   * size.
   */
  private void updateEnabledSupported()
  {
    final EnabledSupported enabledSupported;
    if(supported==false)
    {
      enabledSupported=EnabledSupported.NOT_SUPPORTED;
    }
    else
    {
      enabledSupported=(jobFacadeMap.size()<maxEntries)?EnabledSupported.ENABLED:EnabledSupported.NOT_ENABLED;
    }
    enabledSupportedPropertyManager.getChangeable().change(enabledSupported);
  }

  /**
   * Undoes the three registrations made in the constructor; otherwise the shared listenables keep
   * calling into this instance.
   */
  void dispose()
  {
    jobModelChangedPropertyManager.getListenable().removeListener(jobModelChangedListener);
    maxEntriesListenable.removeListener(maxEntriesListener);
    supportedListenable.removeListener(supportedListener);
  }
}
