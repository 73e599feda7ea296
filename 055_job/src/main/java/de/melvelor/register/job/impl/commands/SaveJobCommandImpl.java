/*
 * Persists a job only when it differs from the stored copy, and announces each real save. saveJob
 * runs three guards in order: a matching repository source, the ENABLED state, and the id being
 * present in the shared job map. It then loads the stored job, wraps it with the facade builder
 * and compares it with the caller's facade by equals. Only a difference, or a failed load, leads
 * to stamping the modification date, writing through the persistence manager and publishing a
 * JOB_SAVED event on the shared model property. The enabled state mirrors the supported flag alone
 * and is kept current by one listener, which dispose removes.
 */
package de.melvelor.register.job.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.commands.SaveJobCommand;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChanged;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent;
import de.melvelor.register.job.impl.JobFacadeBuilder;
import de.melvelor.register.job.impl.jobmodelchanged.JobModelChangedEventFactory;
import de.melvelor.register.persistence.MelvelorPersistenceException;
import de.melvelor.register.persistence.job.api.IJobPersistenceManager;
import de.melvelor.register.persistence.job.generated.Job;

import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;

class SaveJobCommandImpl implements SaveJobCommand {
    private static final Logger logger = Logger.getLogger(SaveJobCommandImpl.class);
    private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager;
    private final JobRepositorys.JobRepositorySource jobRepositorySource;
    private final IJobPersistenceManager jobPersistenceManager;
    private final Map<Integer, JobFacade> jobFacadeMap;
    private final JobFacadeBuilder jobFacadeBuilder;
    /**
     * Shared model-change property. saveJob publishes JOB_SAVED here after each successful write.
     */
    private DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager;

    /**
     * Starts false. This command has no NOT_ENABLED state: it is ENABLED while supported and
     * NOT_SUPPORTED otherwise.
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
	    IJobPersistenceManager jobPersistenceManager,
	    DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager,
	    Map<Integer, JobFacade> jobFacadeMap, JobFacadeBuilder jobFacadeBuilder) {
	super();

	enabledSupportedPropertyManager = new DefaultPropertyManager<EnabledSupported>(
		SaveJobCommandImpl.class.getSimpleName());
	this.jobRepositorySource = jobRepositorySource;
	this.supportedListenable = supportedListenable;
	this.jobPersistenceManager = jobPersistenceManager;
	this.jobModelChangedPropertyManager = jobModelChangedPropertyManager;
	this.jobFacadeMap = jobFacadeMap;
	this.jobFacadeBuilder = jobFacadeBuilder;

	this.supportedListenable.addListener(supportedListener);
    }

    @Override
    public void saveJob(JobFacade jobFacade) throws JobException {
	// Rejects facades from another repository before anything else, so the enabled state is not
	// even read for them.
	if (!jobFacade.getJobRepositorySource().equals(jobRepositorySource)) {
	    String message = "Bad job repository, requested: " + jobRepositorySource + ", current: "
		    + jobFacade.getJobRepositorySource() + ".";
	    logger.error(message);
	    throw new JobException(message);
	}

	if (!getEnabledSupported().readAdmitNullValue().equals(EnabledSupported.ENABLED)) {
	    String message = SaveJobCommandImpl.class.getSimpleName() + " is not enabled.";
	    logger.error(message);
	    throw new JobException(message);
	}

	// The job must already be in the map, so a caller that inserts a job has to put it there
	// before saving it.
	if (!jobFacadeMap.containsKey((int) jobFacade.getJob().getId())) {
	    String message = "Job " + jobFacade + " not found.";
	    logger.error(message);
	    throw new JobException(message);
	}

	boolean doSave;

	try {
	    final Job persistedJob = jobPersistenceManager.loadJob((int) jobFacade.getJob().getId());
	    final JobFacade persistedJobFacade = jobFacadeBuilder.buildJobFacade(persistedJob);
	    // If the facade equals the stored copy, nothing is saved, no date is stamped and no event
	    // is published.
	    doSave = !jobFacade.equals(persistedJobFacade);
	} catch (MelvelorPersistenceException e) {
	    // A load failure, for example for a job that was never stored, is treated as a change, so
	    // the job gets written.
	    doSave = true;
	}

	if (!doSave) {
	    logger.debug("Job with ID " + (int) jobFacade.getJob().getId()
		    + " not modified since last time saved. Don't save it again.");
	    return;
	}

	// The date is set on the caller's job object before the write, so the stored record carries
	// it. It stays set even if the write then fails.
	jobFacade.getJob().setLastModified(new Date());
	try {
	    jobPersistenceManager.saveJob(jobFacade.getJob());

	    final JobModelChangedEvent jobModelChangedEvent = JobModelChangedEventFactory.createJobModelChangedEvent(
		    JobModelChanged.JOB_SAVED, jobFacade);

	    // The event is published only after saveJob returns without a persistence exception.
	    jobModelChangedPropertyManager.getChangeable().change(jobModelChangedEvent);
	} catch (MelvelorPersistenceException e) {
	    // The persistence exception is kept as the cause.
	    throw new JobException("Job save failed not found", e);
	}
    }

    @Override
    public Listenable<EnabledSupported> getEnabledSupported() {
	return enabledSupportedPropertyManager.getListenable();
    }

    private void updateEnabledSupported() {
	enabledSupportedPropertyManager.getChangeable()
		.change(supported ? EnabledSupported.ENABLED : EnabledSupported.NOT_SUPPORTED);
    }

    void dispose() {
	supportedListenable.removeListener(supportedListener);
    }
}
