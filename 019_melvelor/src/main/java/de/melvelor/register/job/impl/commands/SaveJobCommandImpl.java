/*
 * Writes a job back to persistence only when it differs from the stored copy, then stamps its
 * modification time and announces a JOB_SAVED event. Before any persistence access, saveJob checks
 * three things in order: that the job comes from this repository source, that the command is
 * ENABLED, and that the job id is a key in the shared facade map. The enabled state simply mirrors
 * the supported flag, so it is either ENABLED or NOT_SUPPORTED and never NOT_ENABLED. dispose
 * detaches the single listener registered on the supported source.
 */
package de.melvelor.register.job.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChanged;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent;
import de.melvelor.register.job.impl.JobFacadeBuilder;
import de.melvelor.register.job.impl.jobmodelchanged.JobModelChangedEventFactory;
import de.melvelor.register.persistence.MelvelorPersistenceException;
import de.melvelor.register.persistence.IJobPersistenceManager;
import de.melvelor.register.persistence.generated.Job;

import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;

class SaveJobCommandImpl
    implements SaveJobCommand {

    private final static Logger logger = Logger.getLogger(SaveJobCommandImpl.class);

    private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager;

    private final JobRepositorys.JobRepositorySource jobRepositorySource;
    private final IJobPersistenceManager jobPersistenceManager;
    private final Map<Integer, JobFacade> jobFacadeMap;
    private final JobFacadeBuilder jobFacadeBuilder;
    /**
     * Events put into this manager reach whoever listens on its listenable; a save publishes one
     * event here after the write succeeds.
     */
    private DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager;

    private boolean supported = false;
    private final Listenable<Boolean> supportedListenable;
    /**
     * Each supported change is cached and immediately turned into a new enabled state.
     */
    private Listenable.Listener<Boolean> supportedListener = new Listener<Boolean>() {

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
        enabledSupportedPropertyManager = new DefaultPropertyManager<EnabledSupported>(SaveJobCommandImpl.class
                .getSimpleName());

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
        if (!jobFacade.getJobRepositorySource().equals(jobRepositorySource)) {
            String message = "Bad job repository, requested: " + jobRepositorySource + ", current: "
                + jobFacade.getJobRepositorySource() + ".";
            logger.error(message);
            throw new JobException(message);
        }

        if (!(getEnabledSupported().readAdmitNullValue()).equals(EnabledSupported.ENABLED)) {
            String message = SaveJobCommandImpl.class.getSimpleName() + " is not enabled.";
            logger.error(message);
            throw new JobException(message);
        }

        if (!jobFacadeMap.containsKey(jobFacade.getJob().getId())) {
            String message = "Job " + jobFacade + " not found.";
            logger.error(message);
            throw new JobException(message);
        }

        boolean doSave;
        try {
            // The stored job is rebuilt into a facade, so equality is checked the same way as for
            // the caller's facade. A persistence error while loading is taken to mean nothing is
            // stored yet, so the job is saved.
            Job job = jobPersistenceManager.loadJob(jobFacade.getJob().getId());
            JobFacade persistedJobFacade = jobFacadeBuilder.buildJobFacade(job);
            doSave = !jobFacade.equals(persistedJobFacade);
        } catch (MelvelorPersistenceException e) {
            // job not existing -> doSave == true
            doSave = true;
        }
        // An unchanged job returns here without touching the timestamp, writing or sending an
        // event.
        if (doSave == false) {
            logger.debug("Job with ID " + jobFacade.getJob().getId()
                + " not modified since last time saved. Don't save it again.");
            return;
        }

        // The timestamp is set after the comparison, so it cannot make an otherwise equal job look
        // modified; it stays on the caller's job even if the write below fails.
        jobFacade.getJob().setLastModified(new Date());
        try {
            jobPersistenceManager.saveJob(jobFacade.getJob());

            // The event is only sent once saveJob has returned without exception; a failed write
            // is wrapped in JobException and sends nothing.
            JobModelChangedEvent jobModelChangedEvent = JobModelChangedEventFactory.createJobModelChangedEvent(
                JobModelChanged.JOB_SAVED, jobFacade);
            jobModelChangedPropertyManager.getChangeable().change(jobModelChangedEvent);
        } catch (MelvelorPersistenceException e) {
            throw new JobException("Job save failed not found", e);
        }
    }

    @Override
    public Listenable<EnabledSupported> getEnabledSupported() {
        return enabledSupportedPropertyManager.getListenable();
    }

    /**
     * Unlike removal, there is no minimum-entry rule here, so the supported flag alone decides the
     * state.
     */
    private void updateEnabledSupported() {
        enabledSupportedPropertyManager.getChangeable().change(
            supported ? EnabledSupported.ENABLED : EnabledSupported.NOT_SUPPORTED);
    }

    void dispose() {
        supportedListenable.removeListener(supportedListener);
    }
}
