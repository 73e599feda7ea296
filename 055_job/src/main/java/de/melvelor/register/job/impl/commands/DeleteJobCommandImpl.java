/*
 * Deletes a job from one repository. It checks that the facade belongs to this repository's source
 * and that its id is in the shared map. Only then does it remove the job from persistence and from
 * the map and publish JOB_DELETED.
 */
package de.melvelor.register.job.impl.commands;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.config.dataexchange.MelvelorDataExchangeException;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.commands.DeleteJobCommand;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChanged;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent;
import de.melvelor.register.job.impl.jobmodelchanged.JobModelChangedEventFactory;
import de.melvelor.register.persistence.MelvelorPersistenceException;
import de.melvelor.register.persistence.job.api.IJobPersistenceManager;

import java.util.Map;

import org.apache.log4j.Logger;

class DeleteJobCommandImpl implements DeleteJobCommand {
	private static final Logger logger = Logger.getLogger(DeleteJobCommandImpl.class);

	private final JobRepositorys.JobRepositorySource jobRepositorySource;
	private final Map<Integer, JobFacade> jobFacadeMap;
	private final IJobPersistenceManager jobPersistenceManager;
	private final DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager;
	
	DeleteJobCommandImpl(JobRepositorys.JobRepositorySource jobRepositorySource,
			Map<Integer, JobFacade> jobFacadeMap,
			DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager,
			IJobPersistenceManager jobPersistenceManager) {
		this.jobRepositorySource = jobRepositorySource;
		this.jobFacadeMap = jobFacadeMap;
		this.jobModelChangedPropertyManager = jobModelChangedPropertyManager;
		this.jobPersistenceManager = jobPersistenceManager;
	}

	@Override
	public JobFacade deleteJob(JobFacade jobFacadeToDelete) throws JobException {
		// Facades from another repository source are rejected before anything is changed.
		if (!jobFacadeToDelete.getJobRepositorySource().equals(this.jobRepositorySource)) {
			final String message = "Bad job repository, requested: " + this.jobRepositorySource + ", current: " + jobFacadeToDelete.getJobRepositorySource() + ".";
			logger.error(message);
			throw new JobException(message);
		}
		// The id is narrowed to int to match the map keys.
		if (!this.jobFacadeMap.containsKey((int) jobFacadeToDelete.getJob().getId())) {
			final String message = "Job with Id " + (int) jobFacadeToDelete.getJob().getId() + " doesn't exists.";
			logger.error(message);
			throw new JobException(message);
		}

		try {
			// The returned facade is the instance stored in the map under this id, which need not
			// be the same object as the argument.
			final JobFacade deletedJobFacade = this.jobFacadeMap.get((int) jobFacadeToDelete.getJob().getId());
			
			// Persistence is removed first: if removeJob throws, the map and the listeners are
			// left untouched.
			this.jobPersistenceManager.removeJob(jobFacadeToDelete.getJob());
			this.jobFacadeMap.remove(Integer.valueOf((int) jobFacadeToDelete.getJob().getId()));

			final JobModelChangedEvent jobModelChangedEvent = JobModelChangedEventFactory.createJobModelChangedEvent(
					JobModelChanged.JOB_DELETED, jobFacadeToDelete);
			// The event is published after the map removal, so listeners that read the map size
			// see the smaller count.
			this.jobModelChangedPropertyManager.getChangeable().change(jobModelChangedEvent);
			
			return deletedJobFacade;
		} catch (MelvelorPersistenceException exception) {
			logger.error("Caught exception while removing job " + jobFacadeToDelete.getJob().getId(), exception);
			throw new JobException("Couldn't remove Job", new MelvelorDataExchangeException(
					(short) 2040, exception, new Object[] { String.valueOf(jobFacadeToDelete.getJob().getId())}));
		}
	}
	
	/**
	 * Releases nothing; the constructor registers no listeners.
	 */
	void dispose() {
		
	}
}
