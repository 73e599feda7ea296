/*
 * Creates new jobs in a repository and publishes whether creation is currently allowed. Three
 * listeners keep a cached supported flag and maximum entry count in step and recompute the enabled
 * state whenever these values or the job model change. createJob builds a facade, gives it the
 * next id, adds it to the shared id-to-facade map, fills a job context with defaults, saves it and
 * announces JOB_ADDED.
 */
package de.melvelor.register.job.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.commands.CreateNewJobCommand;
import de.melvelor.register.job.api.commands.SaveJobCommand;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChanged;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent;
import de.melvelor.register.job.impl.DefaultValuePopulator;
import de.melvelor.register.job.impl.JobFacadeBuilder;
import de.melvelor.register.job.impl.jobmodelchanged.JobModelChangedEventFactory;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobcontext.IJobContextFactory;

import java.util.Map;

import org.apache.log4j.Logger;

class CreateNewJobCommandImpl implements CreateNewJobCommand {
	private static final Logger logger = Logger.getLogger(CreateNewJobCommandImpl.class);

	/**
	 * Holds the state computed by updateEnabledSupported: ENABLED, NOT_ENABLED or NOT_SUPPORTED.
	 */
	private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager = new DefaultPropertyManager<EnabledSupported>(CreateNewJobCommandImpl.class.getSimpleName());
	private final Map<Integer, JobFacade> jobFacadeMap;
	private final JobFacadeBuilder jobFacadeBuilder;
	private final DefaultValuePopulator defaultValuePopulator;
	private final IJobContextFactory jobContextFactory;
	private final GetNextIdJobCommand getNextIdJobCommand;
	private final SaveJobCommand saveJobCommand;

	/**
	 * Both values stay at false and 0 until their listeners fire; with a limit of 0, no job could
	 * be created even if supported.
	 */
	private boolean supported = false;
	private int maxEntries;
	private final Listenable<Integer> maxEntriesListenable;
	private final Listenable.Listener<Integer> maxEntriesListener = new Listenable.Listener<Integer>() {
		@Override
		public void changed(Integer newMaxEntries) {
			CreateNewJobCommandImpl.this.maxEntries = newMaxEntries;
			updateEnabledSupported();
		}
	};
	
	private final Listenable<Boolean> supportedListenable;
	private final Listenable.Listener<Boolean> supportedListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean newSupported) {
			CreateNewJobCommandImpl.this.supported = newSupported;
			updateEnabledSupported();
		}
	};
	
	private final DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager;
	/**
	 * The map size changes on every add or delete, so any job model change recomputes the enabled
	 * state against the limit.
	 */
	private final Listenable.Listener<JobModelChangedEvent> jobModelChangedListener = new Listenable.Listener<JobModelChangedEvent>() {
		@Override
		public void changed(JobModelChangedEvent jobModelChanged) {
			updateEnabledSupported();
		}
	};

	/**
	 * Registers the three listeners on shared listenables; dispose removes them again.
	 */
	CreateNewJobCommandImpl(Listenable<Boolean> supportedListenable, Listenable<Integer> maxEntriesListenable,
			DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager, Map<Integer, JobFacade> jobFacadeMap,
			JobFacadeBuilder jobFacadeBuilder,
			DefaultValuePopulator defaultValuePopulator, IJobContextFactory jobContextFactory,
			GetNextIdJobCommand getNextIdJobCommand, SaveJobCommand saveJobCommand) {
		this.supportedListenable = supportedListenable;
		this.maxEntriesListenable = maxEntriesListenable;
		this.jobModelChangedPropertyManager = jobModelChangedPropertyManager;
		this.jobFacadeMap = jobFacadeMap;
		this.jobFacadeBuilder = jobFacadeBuilder;
		this.defaultValuePopulator = defaultValuePopulator;
		this.jobContextFactory = jobContextFactory;
		this.getNextIdJobCommand = getNextIdJobCommand;
		this.saveJobCommand = saveJobCommand;
		
		this.supportedListenable.addListener(this.supportedListener);
		this.maxEntriesListenable.addListener(this.maxEntriesListener);
		this.jobModelChangedPropertyManager.getListenable().addListener(this.jobModelChangedListener);
	}

	@Override
	public JobFacade createJob() throws JobException {
		// Creation is refused unless the state is ENABLED, meaning supported and below the entry
		// limit.
		if (!getEnabledSupported().readAdmitNullValue().equals(EnabledSupported.ENABLED)) {
			final String message = CreateNewJobCommandImpl.class.getSimpleName() + " is not enabled.";
			logger.error(message);
			throw new JobException(message);
		}

		final JobFacade newFacade = this.jobFacadeBuilder.buildNewJobFacade();
		
		// The id comes from getNextIdJobCommand and is narrowed to int as the map key.
		newFacade.getJob().setId(this.getNextIdJobCommand.getNextId());
		
		// The facade enters the map before defaults are populated, which is why the
		// business-exception branch removes it again.
		this.jobFacadeMap.put((int) newFacade.getJob().getId(), newFacade);
		Logger.getLogger("JOBMANAGER").info(
				"Created new job '" + newFacade.getJob().getName() + "'");
		try {
			// A temporary context is created for the new facade, filled with defaults and then
			// disposed.
			final IJobContext jobContext = jobContextFactory.createContextForJob(newFacade);
			defaultValuePopulator.populateJobContextWithDefaults(jobContext);
			jobContext.dispose();
		} catch (MelvelorBusinessException t) {
			logger.error("Caught throwable", t);
			this.jobFacadeMap.remove((int) newFacade.getJob().getId());
			throw new JobException("Job should be nulll", t);
		} catch (Exception e) {
			logger.error("Caught throwable", e);
			e.printStackTrace();
		}
		// Saving happens before the event is published; the event goes through the same property
		// manager that jobModelChangedListener watches, so the enabled state is recomputed
		// afterwards.
		this.saveJobCommand.saveJob(newFacade);
		final JobModelChangedEvent jobModelChangedEvent = JobModelChangedEventFactory.createJobModelChangedEvent(
				JobModelChanged.JOB_ADDED, newFacade);
		this.jobModelChangedPropertyManager.getChangeable().change(jobModelChangedEvent);

		return newFacade;
	}

	@Override
	public Listenable<EnabledSupported> getEnabledSupported() {
		return this.enabledSupportedPropertyManager.getListenable();
	}

	private void updateEnabledSupported() {
		final EnabledSupported enabledSupported; 
		if (this.supported) {
			// Example: with a limit of 50, a map of 49 jobs gives ENABLED and a map of 50 gives
			// NOT_ENABLED.
			enabledSupported = this.jobFacadeMap.size() < this.maxEntries ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED;
		} else {
			enabledSupported = EnabledSupported.NOT_SUPPORTED;
		}
		this.enabledSupportedPropertyManager.getChangeable().change(enabledSupported);
	}

	/**
	 * Removes the listeners added in the constructor.
	 */
	void dispose() {
		this.jobModelChangedPropertyManager.getListenable().removeListener(this.jobModelChangedListener);
		this.maxEntriesListenable.removeListener(this.maxEntriesListener);
		this.supportedListenable.removeListener(this.supportedListener);
	}

}
