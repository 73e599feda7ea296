/*
 * Keeps an in-memory model of one repository's jobs, a map from job id to JobFacade rebuilt from
 * the DomainJobPersistenceManager, and announces model changes through a JobModelChangedEvent
 * property. The constructor sets the enabled/supported state once, fills the map, and then listens
 * for restores so each one refills it the same way. Reads by id go straight to the map, name
 * lookups scan it under its lock, and updateModel replaces an entry and publishes JOB_UPDATED.
 * Command handling is delegated to the JobRepositoryCommandsManager, which the factory wires to
 * the same map and model-changed property.
 */
package de.melvelor.register.job.impl;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.MessageType;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domainjob.api.job.DomainJob;
import de.melvelor.register.domainjob.api.job.DomainJobPersistenceManager;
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
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.persistence.PersistenceException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Base implementation of the {@link JobRepository} interface.
 */
abstract class JobRepositoryImpl implements JobRepository
{
	private final JobRepositorys.JobRepositorySource repoSource;
	private final Machine machine;
	private final JobFacadeBuilder jobFacadeBuilder;
	private final DefaultPropertyManager<JobModelChangedEvent> modelChangedPropertymanager;
	private final Listenable<Integer> maxEntriesListenable;
	private final Listenable<Integer> minEntriesListenable;
	/**
	 * Keyed by job id. The factory hands this same map to the command manager and the name
	 * creator, so their changes show here too.
	 */
	private final Map<Integer, JobFacade> jobFacadeMap;
	private final JobRepositoryCommandsManager jobRepositoryCommandsManager;
	private final Listenable<Boolean> supportedListenable;
	private final DomainJobPersistenceManager jobPersistenceManager;
	/**
	 * Set only by updateEnabledSupported, which is private and called only from the constructor,
	 * so it keeps the supported state read at construction.
	 */
	private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager;
	private final MessageProducer messageProducer;

	/**
	 * Each signal from the persistence manager's restored listenable rebuilds the map from
	 * persistence through initialize.
	 */
	private final Listenable.Listener<Void> restoredListener = new Listenable.Listener<Void>()
	{
		@Override
		public void changed(Void property)
		{
			initialize();
		}
	};

	/**
	 * Inits this instance.
	 * 
	 * @param jobPersistenceManager
	 * @param maxEntriesPropertyManager
	 * @param minEntriesPropertyManager
	 * @param jobFacadeMap
	 * @param repoSource
	 *            {@link JobRepositorys.JobRepositorySource}
	 * @param machine
	 *            {@link Machine}
	 * @param jobRepositoryCommandsManager
	 * @param jobFacadeBuilder
	 * @param modelChangedPropertymanager
	 * @param supportedListenable
	 * @param messageProducer
	 */
	protected JobRepositoryImpl(DomainJobPersistenceManager jobPersistenceManager,
			DefaultPropertyManager<JobModelChangedEvent> modelChangedPropertymanager,
			Listenable<Integer> maxEntriesPropertyManager, Listenable<Integer> minEntriesPropertyManager,
			Map<Integer, JobFacade> jobFacadeMap, JobRepositorys.JobRepositorySource repoSource, Machine machine,
			JobRepositoryCommandsManager jobRepositoryCommandsManager, Listenable<Boolean> supportedListenable,
			JobFacadeBuilder jobFacadeBuilder, MessageProducer messageProducer)
	{
		this.jobPersistenceManager = jobPersistenceManager;
		this.repoSource = repoSource;
		this.machine = machine;
		this.jobFacadeBuilder = jobFacadeBuilder;
		this.modelChangedPropertymanager = modelChangedPropertymanager;
		this.maxEntriesListenable = maxEntriesPropertyManager;
		this.minEntriesListenable = minEntriesPropertyManager;
		this.jobFacadeMap = jobFacadeMap;
		this.jobRepositoryCommandsManager = jobRepositoryCommandsManager;
		this.supportedListenable = supportedListenable;
		this.messageProducer = messageProducer;
		this.enabledSupportedPropertyManager = new DefaultPropertyManager<EnabledSupported>(JobRepositoryImpl.class.getSimpleName());

		// initialize runs inside this superclass constructor, so the JOB_MODEL_FILLED event fires
		// before any subclass constructor body has run.
		updateEnabledSupported();
		initialize();
		// Registered after the first fill, so only later restores trigger the listener; the first
		// load comes from the direct call above.
		this.jobPersistenceManager.getRestoredListenable().addListener(this.restoredListener);
	}

	/**
	 * Initializes the job model.
	 */
	private void initialize()
	{
		// Cleared first so that jobs no longer returned by persistence drop out of the model.
		jobFacadeMap.clear();
		final JobConsistencyManager consistencyManager = new JobConsistencyManager(this.machine);

		for (DomainJob job : jobPersistenceManager.getJobs())
		{
			final JobFacade facade = jobFacadeBuilder.buildJobFacade(job);
			// Each facade passes the consistency check before it is stored. If two jobs share an
			// id, the later one replaces the earlier.
			consistencyManager.jobConsistency(facade);
			jobFacadeMap.put(facade.getJob().getId(), facade);
		}

		// Jobs that loaded are kept, and failures are reported as one ERROR message carrying their
		// count: three failed jobs give the argument "3".
		if (!jobPersistenceManager.getLoadJobsExceptions().isEmpty())
		{
			Message message = new Message(MessageType.ERROR, true, "melvelor.register.jobmgr.loading.error",
					new String[] { String.valueOf(jobPersistenceManager.getLoadJobsExceptions().size()) });
			this.messageProducer.addMessage(message);
		}

		// Fired with no job attached, unlike JOB_UPDATED in updateModel, which carries the new
		// facade.
		final JobModelChangedEvent jobModelChangedEvent = JobModelChangedEventFactory.createJobModelChangedEvent(
				JobModelChanged.JOB_MODEL_FILLED, null);
		this.modelChangedPropertymanager.getChangeable().change(jobModelChangedEvent);
	}

	private void updateEnabledSupported()
	{
		final Boolean supported = this.supportedListenable.readAdmitNullValue();
		// A true flag maps to ENABLED and false to NOT_SUPPORTED; no other value is set here.
		this.enabledSupportedPropertyManager.getChangeable().change(supported ? EnabledSupported.ENABLED : EnabledSupported.NOT_SUPPORTED);
	}

	@Override
	public List<JobFacade> getJobModel()
	{
		// A snapshot in the map's unspecified order. Later map changes don't show in it, and edits
		// to the list don't reach the map.
		final List<JobFacade> jobFacadeList = new ArrayList<JobFacade>(this.jobFacadeMap.values());
		return Collections.synchronizedList(jobFacadeList);
	}

	@Override
	public JobFacade getFromJobModel(int jobId)
	{
		return this.jobFacadeMap.get(jobId);
	}

	@Override
	public JobFacade getFromJobModelByName(String jobName)
	{
		// The lock is held because the values view is iterated. The first facade whose name equals
		// jobName wins, and a null or unknown name yields null.
		synchronized (this.jobFacadeMap)
		{
			JobFacade jobFacade = null;

			for (JobFacade job : this.jobFacadeMap.values())
			{
				if (job.getJob().getName().equals(jobName))
				{
					jobFacade = job;
					break;
				}
			}
			return jobFacade;
		}
	}

	@Override
	public JobFacade getFromJobPersistenceByName(String jobName) throws JobException
	{
		// Finds the job by name in the map, then reloads it by id from persistence, rebuilds its
		// facade and replaces the map entry. No model-changed event is published for this
		// replacement.
		synchronized (this.jobFacadeMap)
		{
			JobFacade jobFacade = null;

			for (JobFacade job : this.jobFacadeMap.values())
			{
				if (job.getJob().getName().equals(jobName))
				{
					try
					{
						final DomainJob domainJob = this.jobPersistenceManager.loadJob(job.getJob().getId());
						jobFacade = this.jobFacadeBuilder.buildJobFacade(domainJob);
						// The loop breaks right after this put, so the iteration over values ends
						// before it could run into the change.
						this.jobFacadeMap.put(jobFacade.getJob().getId(), jobFacade);
					}
					catch (PersistenceException exception)
					{
						// On failure the map keeps the old facade, and the caller gets a
						// JobException naming the id.
						throw new JobException("Couldn't load job with id:" + job.getJob().getId(), exception);
					}
					break;
				}
			}
			return jobFacade;
		}
	}

	JobFacadeBuilder getJobFacadeBuilder()
	{
		return this.jobFacadeBuilder;
	}

	/**
	 * Returns the jobModelChangedChangeable.
	 * 
	 * @return the jobModelChangedChangeable.
	 */
	Changeable<JobModelChangedEvent> getJobModelChangedChangeable()
	{
		return modelChangedPropertymanager.getChangeable();
	}

	/**
	 * Disposes this instance.
	 */
	void dispose()
	{
		this.jobRepositoryCommandsManager.dispose();
	}

	@Override
	public void updateModel(JobFacade newJob) throws JobException
	{
		// Only facades from this repository's source with an id already in the map are accepted,
		// so this method replaces entries and never adds them.
		if (!newJob.getJobRepositorySource().equals(this.repoSource))
		{
			throw new JobException("Bad respositorysource.");
		}

		if (!this.jobFacadeMap.containsKey(newJob.getJob().getId()))
		{
			throw new JobException("Job with Id " + newJob.getJob().getId() + " doesn't exist for update.");
		}

		this.jobFacadeMap.put(newJob.getJob().getId(), newJob);

		final JobModelChangedEvent jobModelChangedEvent = JobModelChangedEventFactory.createJobModelChangedEvent(
				JobModelChanged.JOB_UPDATED, newJob);
		// Listeners get JOB_UPDATED carrying the new facade after the map already holds it.
		this.modelChangedPropertymanager.getChangeable().change(jobModelChangedEvent);
	}

	@Override
	public boolean existsJobWithName(final String name)
	{
		return getFromJobModelByName(name) != null;
	}

	@Override
	public boolean isReplaceOrAddByJobNameAllowed(final String name)
	{
		// An existing name always allows a replace, while a new name is allowed only when the
		// insert command reports ENABLED. An unknown name with insert NOT_SUPPORTED gives false.
		final boolean exists = existsJobWithName(name);

		boolean allowed;
		if (!exists)
		{
			allowed = jobRepositoryCommandsManager.getJobRepositoryInternalCommands().getInsertJobCommand().getEnabledSupported()
					.readAdmitNullValue().equals(EnabledSupported.ENABLED);
		}
		else
		{
			allowed = true;
		}

		return allowed;
	}

	@Override
	public boolean areAllJobsWithNameGood(final String name)
	{
		// Only the first facade the name lookup finds is checked, and an unknown name counts as
		// good.
		final JobFacade jobsFacade = getFromJobModelByName(name);

		boolean isGood;
		if (jobsFacade != null)
		{
			isGood = jobsFacade.getJob().getIsGood();
		}
		else
		{
			isGood = true;
		}

		return isGood;
	}

	@Override
	public Listenable<EnabledSupported> getEnabledSupportedListenable()
	{
		return enabledSupportedPropertyManager.getListenable();
	}

	@Override
	public JobRepositoryCommands getJobRepositoryCommands()
	{
		// The public and internal command sets both come from the same manager.
		return this.jobRepositoryCommandsManager.getJobRepositoryCommands();
	}

	JobRepositoryInternalCommands getJobRepositoryInternalCommands()
	{
		return this.jobRepositoryCommandsManager.getJobRepositoryInternalCommands();
	}

	@Override
	public Listenable<JobModelChangedEvent> getModelChangedListenable()
	{
		return modelChangedPropertymanager.getListenable();
	}

	@Override
	public Listenable<Integer> getMaxEntriesListenable()
	{
		return this.maxEntriesListenable;
	}

	@Override
	public Listenable<Integer> getMinEntriesListenable()
	{
		return this.minEntriesListenable;
	}

}
