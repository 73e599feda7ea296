/*
 * Holds the in-memory job model shared by both repository variants, an id-keyed facade map that
 * the command manager and name creator also use. The constructor fills that map from persistence,
 * reports load failures as one error message carrying their count, and then announces
 * JOB_MODEL_FILLED on the model-changed property. updateModel replaces an existing entry and
 * announces JOB_UPDATED. Name lookups scan the map and return the first match. The
 * enabled/supported state is derived once, at construction, from the supported flag.
 */
package de.melvelor.register.job.impl;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.MessageType;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.dataexchange.JobConsistencyManager;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.commands.JobRepositoryCommands;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChanged;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent;
import de.melvelor.register.job.impl.commands.JobRepositoryCommandsManager;
import de.melvelor.register.job.impl.commands.JobRepositoryInternalCommands;
import de.melvelor.register.job.impl.jobmodelchanged.JobModelChangedEventFactory;
import de.melvelor.register.persistence.JobPersistenceManager;
import de.melvelor.register.persistence.generated.Job;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

abstract class JobRepositoryImpl implements JobRepository {	
	/**
	 * Written only by updateEnabledSupported, which only the constructor calls, so it reflects the
	 * supported flag as it was at construction.
	 */
	private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager;
	private final DefaultPropertyManager<JobModelChangedEvent> modelChangedPropertymanager;
	private final Listenable<Integer> maxEntriesListenable;
	private final Listenable<Integer> minEntriesListenable;
	private final JobRepositorys.JobRepositorySource repoSource;
	private final Listenable<Boolean> supportedListenable;
	/**
	 * Keyed by job id; it is the same instance the factory gave to the commands and the name
	 * creator.
	 */
	private final Map<Integer, JobFacade> jobFacadeMap;
	private final JobFacadeBuilder jobFacadeBuilder;
	private final JobRepositoryCommandsManager jobRepositoryCommandsManager;
	
	protected JobRepositoryImpl(
				final JobPersistenceManager jobPersistenceManager, 
				final DefaultPropertyManager<JobModelChangedEvent> modelChangedPropertymanager,
				final Listenable<Integer> maxEntriesPropertyManager,
				final Listenable<Integer> minEntriesPropertyManager,
				final Map<Integer, JobFacade> jobFacadeList,
				final JobRepositorys.JobRepositorySource repoSource, 
				final MachineUnitRepository machineUnitRepository,
				final JobRepositoryCommandsManager jobRepositoryCommandsManager,
				final Listenable<Boolean> supportedListenable,
				final JobFacadeBuilder jobFacadeBuilder,
				final MessageProducer messageProducer) {
		this.repoSource = repoSource;
		this.jobFacadeBuilder = jobFacadeBuilder;
		this.modelChangedPropertymanager = modelChangedPropertymanager;
		this.maxEntriesListenable = maxEntriesPropertyManager;
		this.minEntriesListenable = minEntriesPropertyManager;
		this.jobFacadeMap = jobFacadeList;
		this.jobRepositoryCommandsManager = jobRepositoryCommandsManager;
		this.supportedListenable = supportedListenable;
		this.enabledSupportedPropertyManager = new DefaultPropertyManager<>(JobRepositoryImpl.class.getSimpleName());
		updateEnabledSupported();
		jobPersistenceManager.addJobPersistencyEventObserver(new JobConsistencyManager(machineUnitRepository));
		final List<Job> jobs = jobPersistenceManager.loadJobs();
		for (final Job job : jobs) {
			final JobFacade jobFacade = jobFacadeBuilder.buildJobFacade(job);
			// A duplicate id overwrites the earlier facade, so the last loaded job with that id is
			// the one kept.
			jobFacadeMap.put(jobFacade.getJob().getId(), jobFacade);
		}
		// Jobs that fail to load do not stop construction; they surface only here as a single
		// message whose argument is their count, for example "3" for three failures.
		if (!jobPersistenceManager.getLoadJobsExceptions().isEmpty()) {
			final Message message = new Message(MessageType.ERROR, true, "melvelor.register.jobmgr.loading.error",
					new String[] { String.valueOf(jobPersistenceManager.getLoadJobsExceptions().size()) });
			messageProducer.addMessage(message);
		}
		final JobModelChangedEvent jobModelChangedEvent = JobModelChangedEventFactory.createJobModelChangedEvent(
				JobModelChanged.JOB_MODEL_FILLED, null);
		// Fired last, once the map holds every job that loaded.
		this.modelChangedPropertymanager.getChangeable().change(jobModelChangedEvent);
	}
	
	private void updateEnabledSupported() {
		final boolean supported = this.supportedListenable.readAdmitNullValue();
		this.enabledSupportedPropertyManager.getChangeable().change(supported ? EnabledSupported.ENABLED : EnabledSupported.NOT_SUPPORTED);
	}

	@Override
	public List<JobFacade> getJobModel() {
		// Returns a copy: later map changes do not appear in it, and edits to the list do not
		// reach the map.
		final List<JobFacade> jobFacadeList = new ArrayList<>(this.jobFacadeMap.values());
		return Collections.synchronizedList(jobFacadeList);
	}

	@Override
	public JobFacade getFromJobModel(int job) {
		// Looks up by id and yields null when no job has that id.
		return this.jobFacadeMap.get(job);
	}
	
	@Override
	public JobFacade getFromJobModelByName(final String jobName) {
		// Holding the map's lock keeps the iteration consistent with concurrent puts. The first
		// facade whose name equals jobName wins, and HashMap order decides which one that is when
		// names repeat. A null jobName matches nothing.
		synchronized(jobFacadeMap) {
			JobFacade jobFacade = null;
			for (final JobFacade job : jobFacadeMap.values()) {
				if (job.getJob().getName().equals(jobName)) {
					jobFacade = job;
					break;
				}
			}
			return jobFacade;
		}
	}
	
	JobFacadeBuilder getJobFacadeBuilder() {
		return this.jobFacadeBuilder;
	}

	Changeable<JobModelChangedEvent> getJobModelChangedChangeable() {
		return this.modelChangedPropertymanager.getChangeable();
	}
	
	/**
	 * Releases only the command manager; the map and the properties keep their state.
	 */
	void dispose() {
		this.jobRepositoryCommandsManager.dispose();
	}

	@Override
	public void updateModel(final JobFacade newJob) throws JobException {
		// The source is checked first, so a facade from the other repository variant is rejected
		// even when its id exists here.
		if (!newJob.getJobRepositorySource().equals(this.repoSource))
			throw new JobException("Bad respositorysource.");
		// updateModel only replaces entries and never adds a new id.
		if (!this.jobFacadeMap.containsKey(newJob.getJob().getId()))
			throw new JobException("Job with Id " + newJob.getJob().getId() + " doesn't exist for update.");
		jobFacadeMap.put(newJob.getJob().getId(), newJob);
		final JobModelChangedEvent jobModelChangedEvent = JobModelChangedEventFactory.createJobModelChangedEvent(
				JobModelChanged.JOB_UPDATED, newJob);
		this.modelChangedPropertymanager.getChangeable().change(jobModelChangedEvent);
	}

	@Override
	public boolean existsJobWithName(final String name) {
		return this.getFromJobModelByName(name) != null;
	}

	@Override
	public boolean isReplaceOrAddByJobNameAllowed(final String name) {
		// Replacing a job that already has this name is always allowed, while adding a new one
		// depends on the insert command currently reporting ENABLED.
		final boolean exists = this.existsJobWithName(name);
		boolean allowed;
		if (!exists) {
			allowed = this.jobRepositoryCommandsManager.getJobRepositoryInternalCommands().getInsertJobCommand()
					.getEnabledSupported().readAdmitNullValue().equals(EnabledSupported.ENABLED);
		} else
			allowed = true;
		return allowed;
	}

	@Override
	public boolean areAllJobsWithNameGood(final String name) {
		final JobFacade jobsFacade = this.getFromJobModelByName(name);
		final boolean isGood;
		// A name with no job counts as good; otherwise only the first matching job's flag is
		// returned.
		if (jobsFacade != null)
			isGood = jobsFacade.getJob().getIsGood();
		else
			isGood = true;
		return isGood;
	}
	
	@Override
	public Listenable<EnabledSupported> getEnabledSupportedListenable() {
		return enabledSupportedPropertyManager.getListenable();
	}
	
	@Override
	public JobRepositoryCommands getJobRepositoryCommands() {
		return this.jobRepositoryCommandsManager.getJobRepositoryCommands();
	}
	
	JobRepositoryInternalCommands getJobRepositoryInternalCommands() {
		return this.jobRepositoryCommandsManager.getJobRepositoryInternalCommands();
	}
	
	@Override
	public Listenable<JobModelChangedEvent> getModelChangedListenable() {
		return modelChangedPropertymanager.getListenable();
	}
	
	@Override
	public Listenable<Integer> getMaxEntriesListenable() {
		return this.maxEntriesListenable;
	}
	
	@Override
	public Listenable<Integer> getMinEntriesListenable() {
		return this.minEntriesListenable;
	}
}
