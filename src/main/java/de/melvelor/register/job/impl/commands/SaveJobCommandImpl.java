/*
 * Saves a job through the domain persistence manager after three guards: the job must come from
 * this command's repository source, the command must be ENABLED, and the job id must be in the
 * shared job map. It then rebuilds a facade from the persisted job and skips the save when that
 * equals the given one. A successful save publishes a JOB_SAVED event on the injected job model
 * property manager. The enabled state follows only the supported listenable, which the constructor
 * subscribes to and dispose releases.
 */
package de.melvelor.register.job.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domainjob.api.job.DomainJob;
import de.melvelor.register.domainjob.api.job.DomainJobPersistenceManager;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.commands.SaveJobCommand;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChanged;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent;
import de.melvelor.register.job.impl.JobFacadeBuilder;
import de.melvelor.register.job.impl.jobmodelchanged.JobModelChangedEventFactory;
import de.melvelor.register.persistence.PersistenceException;

import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;

class SaveJobCommandImpl implements SaveJobCommand {
	private static final Logger logger = Logger.getLogger(SaveJobCommandImpl.class);

	private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager;
	private final JobRepositorys.JobRepositorySource jobRepositorySource;
	private final DomainJobPersistenceManager domainJobPersistenceManager;
	private final Map<Integer, JobFacade> jobFacadeMap;
	private final JobFacadeBuilder jobFacadeBuilder;

	private DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager;

	/**
	 * Starts false. Until the supported listener fires, updateEnabledSupported has not run and
	 * nothing is written to the enabled property.
	 */
	private boolean supported = false;
	private final Listenable<Boolean> supportedListenable;
	private Listenable.Listener<Boolean> supportedListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean newSupported) {
			supported = newSupported;
			updateEnabledSupported();
		}
	};

	SaveJobCommandImpl(JobRepositorys.JobRepositorySource jobRepositorySource, Listenable<Boolean> supportedListenable,
			DomainJobPersistenceManager jobPersistenceManager,
			DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager, Map<Integer, JobFacade> jobFacadeMap,
			JobFacadeBuilder jobFacadeBuilder) {
		enabledSupportedPropertyManager = new DefaultPropertyManager<>(SaveJobCommandImpl.class.getSimpleName());
		this.jobRepositorySource = jobRepositorySource;
		this.supportedListenable = supportedListenable;
		this.domainJobPersistenceManager = jobPersistenceManager;
		this.jobModelChangedPropertyManager = jobModelChangedPropertyManager;
		this.jobFacadeMap = jobFacadeMap;
		this.jobFacadeBuilder = jobFacadeBuilder;

		this.supportedListenable.addListener(supportedListener);
	}

	@Override
	public void saveJob(JobFacade jobFacade) throws JobException {
		// Bail out if the job repository source doesn't fit
		if (!jobFacade.getJobRepositorySource().equals(jobRepositorySource)) {
			String message = "Bad job repository, requested: " + jobRepositorySource + ", current: "
					+ jobFacade.getJobRepositorySource() + ".";
			logger.error(message);
			throw new JobException(message);
		}

		// Bail out if this is not enabled
		if (!getEnabledSupported().readAdmitNullValue().equals(EnabledSupported.ENABLED)) {
			String message = SaveJobCommandImpl.class.getSimpleName() + " is not enabled.";
			logger.error(message);
			throw new JobException(message);
		}

		// Bail out if the job is not in the list
		if (!jobFacadeMap.containsKey(jobFacade.getJob().getId())) {
			String message = "Job " + jobFacade + " not found.";
			logger.error(message);
			throw new JobException(message);
		}

		boolean doSave;
		try {
			// Loading and rebuilding the stored version lets an unchanged facade skip the write.
			// If this block throws PersistenceException, the save goes ahead.
			DomainJob job = domainJobPersistenceManager.loadJob(jobFacade.getJob().getId());
			JobFacade persistedJobFacade = jobFacadeBuilder.buildJobFacade(job);
			doSave = !jobFacade.equals(persistedJobFacade);
		} catch (PersistenceException e) {
			doSave = true;
		}

		// Check if persisted differs from given job.
		if (!doSave) {
			logger.debug("Job with ID " + jobFacade.getJob().getId()
					+ " not modified since last time saved. Don't save it again.");
			return;
		}
		// The timestamp is set only once a save is decided, so a job found unchanged keeps its
		// previous value.
		jobFacade.getJob().setLastModified(new Date());
		try {
			domainJobPersistenceManager.saveJob(jobFacade.getJob());
			JobModelChangedEvent jobModelChangedEvent = JobModelChangedEventFactory
					.createJobModelChangedEvent(JobModelChanged.JOB_SAVED, jobFacade);
			// The event is sent only after saveJob returns; a failed save throws JobException and
			// publishes nothing.
			jobModelChangedPropertyManager.getChangeable().change(jobModelChangedEvent);
		} catch (PersistenceException e) {
			throw new JobException("Job save failed not found", e);
		}

	}

	@Override
	public Listenable<EnabledSupported> getEnabledSupported() {
		return enabledSupportedPropertyManager.getListenable();
	}

	private void updateEnabledSupported() {
		// Unlike removal, no minimum job count applies: supported true gives ENABLED, false gives
		// NOT_SUPPORTED, and NOT_ENABLED is never produced here.
		enabledSupportedPropertyManager.getChangeable()
				.change(supported ? EnabledSupported.ENABLED : EnabledSupported.NOT_SUPPORTED);
	}

	void dispose() {
		supportedListenable.removeListener(supportedListener);
	}
}
