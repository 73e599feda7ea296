/*
 * Removes one job from a repository, both from storage and from the in-memory facade map, then
 * fires a JOB_DELETED event. It first checks that the facade belongs to this command's repository
 * source and that its id is present in the map. Storage is updated before the map, so a
 * persistence failure leaves the map entry in place. That failure is reported as a JobException
 * carrying a data-exchange cause.
 */
package de.melvelor.register.job.impl.commands;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.dataexchange.MelvelorDataExchangeException;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChanged;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent;
import de.melvelor.register.job.impl.jobmodelchanged.JobModelChangedEventFactory;
import de.melvelor.register.persistence.MelvelorPersistenceException;
import de.melvelor.register.persistence.IJobPersistenceManager;

import java.util.Map;

import org.apache.log4j.Logger;

class DeleteJobCommandImpl implements DeleteJobCommand
{
  private static final Logger logger=Logger.getLogger(DeleteJobCommandImpl.class);

  private final JobRepositorys.JobRepositorySource jobRepositorySource;

  private final Map<Integer,JobFacade> jobFacadeMap;
  private final IJobPersistenceManager jobPersistenceManager;
  private final DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager;

  /**
   * Constructor.
   * 
   * @param jobRepositorySource
   * @param jobFacadeMap
   * @param jobModelChangedPropertyManager
   * @param jobPersistenceManager
   */
  DeleteJobCommandImpl(final JobRepositorys.JobRepositorySource jobRepositorySource,final Map<Integer,JobFacade> jobFacadeMap,
      final DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager,
      final IJobPersistenceManager jobPersistenceManager)
  {
    super();

    this.jobRepositorySource=jobRepositorySource;

    this.jobFacadeMap=jobFacadeMap;
    this.jobModelChangedPropertyManager=jobModelChangedPropertyManager;
    this.jobPersistenceManager=jobPersistenceManager;
  }

  /**
   * @see de.melvelor.register.job.impl.commands.DeleteJobCommand#deleteJob(de.melvelor.register.job.api.JobFacade)
   */
  @Override
  public JobFacade deleteJob(final JobFacade jobFacadeToDelete) throws JobException
  {
    // Facades from another repository source are rejected even if their id happens to exist in
    // this map.
    if(!jobFacadeToDelete.getJobRepositorySource().equals(jobRepositorySource))
    {
      final String message="Bad job repository, requested: "+jobRepositorySource+", current: "
          +jobFacadeToDelete.getJobRepositorySource()+".";
      logger.error(message);
      throw new JobException(message);
    }

    if(!jobFacadeMap.containsKey(Integer.valueOf(jobFacadeToDelete.getJob().getId())))
    {
      final String message="Job with Id "+jobFacadeToDelete.getJob().getId()+" doesn't exists.";
      logger.error(message);
      throw new JobException(message);
    }
    try
    {
      // Fetched before removal so the caller gets the facade stored in the map, which may be a
      // different object from the one passed in.
      final JobFacade deletedJobFacade=jobFacadeMap.get(Integer.valueOf(jobFacadeToDelete.getJob().getId()));

      // Runs before the map removal. If it throws, the catch below is reached with the job still
      // present in the map.
      jobPersistenceManager.removeJob(jobFacadeToDelete.getJob());
      jobFacadeMap.remove(Integer.valueOf(jobFacadeToDelete.getJob().getId()));

      final JobModelChangedEvent jobModelChangedEvent=JobModelChangedEventFactory
          .createJobModelChangedEvent(JobModelChanged.JOB_DELETED,jobFacadeToDelete);
      jobModelChangedPropertyManager.getChangeable().change(jobModelChangedEvent);

      return deletedJobFacade;
    }
    catch(final MelvelorPersistenceException exception)
    {
      logger.error("Caught exception while removing job "+jobFacadeToDelete.getJob().getId(),exception);
      // The nested exception gets a fixed short code and the job id as a string in its argument
      // array, so the failing job can be identified.
      throw new JobException("Couldnt remove Job",new MelvelorDataExchangeException(
          (short)2040,exception,new Object[]{String.valueOf(jobFacadeToDelete.getJob().getId())}));
    }
  }

  /**
   * Has nothing to release: this command registers no listeners.
   */
  void dispose()
  {
  }
}
