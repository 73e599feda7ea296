/*
 * Adds a job to the shared job map and persists it, keeping an enabled state that shows whether
 * the map is below its maximum size. insertJob checks the repository source and builds a facade
 * from the caller's job. Then, while holding the map's lock, it rejects duplicate names and ids
 * and puts the facade. It saves through the injected save command, publishes JOB_ADDED on the
 * shared model property and recomputes the enabled state. Listeners on the maximum count and on
 * model changes also recompute that state until dispose removes them.
 */
package de.melvelor.register.job.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.commands.ExistJobNameCommand;
import de.melvelor.register.job.api.commands.SaveJobCommand;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChanged;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent;
import de.melvelor.register.job.impl.JobFacadeBuilder;
import de.melvelor.register.job.impl.jobmodelchanged.JobModelChangedEventFactory;

import java.util.Map;

import org.apache.log4j.Logger;

class InsertJobCommandImpl implements InsertJobCommand {
    private static final Logger logger = Logger.getLogger(InsertJobCommandImpl.class);

    private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager;
    private final JobRepositorys.JobRepositorySource jobRepositorySource;
    private final Map<Integer, JobFacade> jobFacadeMap;
    private final JobFacadeBuilder jobFacadeBuilder;
    private final ExistJobNameCommand existJobNameCommand;
    private final SaveJobCommand saveJobCommand;
    private final DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager;

    /**
     * Starts at 0 until the listener delivers a value.
     */
    private int maxEntries;
    private final Listenable<Integer> maxEntriesListenable;
    private Listenable.Listener<Integer> maxEntriesListener = new Listenable.Listener<Integer>() {
	@Override
	public void changed(Integer newMaxEntries) {
	    maxEntries = newMaxEntries;
	    updateEnabledSupported();
	}
    };

    private Listenable.Listener<JobModelChangedEvent> jobModelChangedListener = new Listenable.Listener<JobModelChangedEvent>() {
	@Override
	public void changed(JobModelChangedEvent jobModelChanged) {
	    updateEnabledSupported();
	}
    };

    InsertJobCommandImpl(JobRepositorys.JobRepositorySource jobRepositorySource,
	    DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager,
	    Listenable<Integer> maxEntriesListenable, Map<Integer, JobFacade> jobFacadeMap,
	    JobFacadeBuilder jobFacadeBuilder, ExistJobNameCommand existJobNameCommand, SaveJobCommand saveJobCommand) {
	super();

	this.jobRepositorySource = jobRepositorySource;
	this.jobModelChangedPropertyManager = jobModelChangedPropertyManager;
	this.maxEntriesListenable = maxEntriesListenable;
	this.jobFacadeMap = jobFacadeMap;
	this.jobFacadeBuilder = jobFacadeBuilder;
	this.existJobNameCommand = existJobNameCommand;
	this.saveJobCommand = saveJobCommand;

	enabledSupportedPropertyManager = new DefaultPropertyManager<EnabledSupported>(
		InsertJobCommandImpl.class.getSimpleName());
	// Written once here so the property has a value immediately. It stays ENABLED until the
	// max-entries listener or a model change recomputes it.
	enabledSupportedPropertyManager.getChangeable().change(EnabledSupported.ENABLED);

	this.maxEntriesListenable.addListener(maxEntriesListener);
	this.jobModelChangedPropertyManager.getListenable().addListener(jobModelChangedListener);
    }

    @Override
    public void insertJob(JobFacade jobFacade) throws JobException {

	if (!jobFacade.getJobRepositorySource().equals(jobRepositorySource)) {
	    String message = "Bad job repository, requested: " + jobRepositorySource + ", current: "
		    + jobFacade.getJobRepositorySource() + ".";
	    logger.error(message);
	    throw new JobException(message);
	}

	// From here on, the facade returned by the builder, not the caller's object, is what gets
	// checked, stored, saved and announced.
	final JobFacade jobFacadeCopy = jobFacadeBuilder.buildJobFacade(jobFacade.getJob());

	// Locking on the map makes the name check, the id check and the put a single step for any code
	// that also synchronizes on this map. Two concurrent inserts of the same name or id therefore
	// cannot both pass.
	synchronized (jobFacadeMap) {
	    if (existJobNameCommand.exist(jobFacadeCopy.getJob().getName())) {
		String message = "Jobname " + jobFacadeCopy.getJob().getName() + " already exists.";
		logger.error(message);
		throw new JobException(message);
	    }
	    if (jobFacadeMap.containsKey(jobFacadeCopy.getJob().getId())) {
		String message = "JobId " + jobFacadeCopy.getJob().getId() + " already exists.";
		logger.error(message);
		throw new JobException(message);
	    }
	    jobFacadeMap.put(jobFacadeCopy.getJob().getId(), jobFacadeCopy);
	}

	// Runs after the put because SaveJobCommandImpl rejects ids missing from the map. If it
	// throws, the job is taken out of the map again and no JOB_ADDED is sent.
	boolean saved = false;
	try {
	    saveJobCommand.saveJob(jobFacadeCopy);
	    saved = true;
	} finally {
	    if (!saved) {
		synchronized (jobFacadeMap) {
		    // Removes the entry only if it is still the same object this call put, so an entry
		    // another caller put in the meantime is left in place.
		    if (jobFacadeMap.get(jobFacadeCopy.getJob().getId()) == jobFacadeCopy) {
			jobFacadeMap.remove(jobFacadeCopy.getJob().getId());
		    }
		}
	    }
	}

	// Reached only when the save succeeded, since a failed save leaves the method through its
	// exception.
	final JobModelChangedEvent jobModelChangedEvent = JobModelChangedEventFactory.createJobModelChangedEvent(
		JobModelChanged.JOB_ADDED, jobFacadeCopy);

	jobModelChangedPropertyManager.getChangeable().change(jobModelChangedEvent);

	// Recounts after the put so the new job is included. For example, with maxEntries 5 and 4 jobs
	// beforehand the state is ENABLED; the insert makes 5 jobs and the state becomes NOT_ENABLED.
	updateEnabledSupported();
    }

    @Override
    public Listenable<EnabledSupported> getEnabledSupported() {
	return enabledSupportedPropertyManager.getListenable();
    }

    /**
     * ENABLED only strictly below maxEntries. With maxEntries 0, any map size gives NOT_ENABLED
     * once this runs.
     */
    private void updateEnabledSupported() {
	EnabledSupported enabledSupported;

	if (jobFacadeMap.size() < maxEntries) {
	    enabledSupported = EnabledSupported.ENABLED;
	} else {
	    enabledSupported = EnabledSupported.NOT_ENABLED;
	}

	enabledSupportedPropertyManager.getChangeable().change(enabledSupported);
    }

    /**
     * Unhooks both listeners added in the constructor.
     */
    void dispose() {
	jobModelChangedPropertyManager.getListenable().removeListener(jobModelChangedListener);
	maxEntriesListenable.removeListener(maxEntriesListener);
    }
}
