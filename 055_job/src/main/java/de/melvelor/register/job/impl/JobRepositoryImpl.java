/*
 * Holds the behavior shared by both job repositories: an in-memory map from job id to facade,
 * filled from persistence in the constructor, plus lookups, updates and the listenables for the
 * model, the entry limits and the enabled state. The constructor runs in a fixed order: store
 * collaborators, derive the enabled state, register the consistency observer, load and wrap jobs,
 * report load errors, and finally announce JOB_MODEL_FILLED. After construction, this class
 * changes the map only in updateModel, which replaces an existing entry and fires JOB_UPDATED.
 * Inserts and deletes go through the commands manager, which holds the same map.
 */
package de.melvelor.register.job.impl;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.MessageType;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.commands.JobRepositoryCommands;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChanged;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent;
import de.melvelor.register.job.business.JobConsistencyManager;
import de.melvelor.register.job.impl.commands.JobRepositoryCommandsManager;
import de.melvelor.register.job.impl.commands.JobRepositoryInternalCommands;
import de.melvelor.register.job.impl.jobmodelchanged.JobModelChangedEventFactory;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.persistence.job.JobPersistenceManager;
import de.melvelor.register.persistence.job.generated.Job;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

abstract class JobRepositoryImpl implements JobRepository {

    /**
     * Holds ENABLED or NOT_SUPPORTED, computed from supportedListenable only in the constructor;
     * nothing in this class recomputes it afterwards.
     */
    private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager;

    private final DefaultPropertyManager<JobModelChangedEvent> modelChangedPropertymanager;

    private final Listenable<Integer> maxEntriesListenable;

    private final Listenable<Integer> minEntriesListenable;

    /**
     * The source tag this repository accepts. updateModel rejects any facade whose source differs.
     */
    private final JobRepositorys.JobRepositorySource repoSource;

    private final Listenable<Boolean> supportedListenable;

    /** Map with all Jobs which are hold in repository. */
    private final Map<Integer, JobFacade> jobFacadeMap;

    private final JobFacadeBuilder jobFacadeBuilder;

    /**
     * Owns the commands that share this repository's map; dispose is forwarded to it.
     */
    private final JobRepositoryCommandsManager jobRepositoryCommandsManager;

    protected JobRepositoryImpl(final JobPersistenceManager jobPersistenceManager,
            final DefaultPropertyManager<JobModelChangedEvent> modelChangedPropertymanager,
            final Listenable<Integer> maxEntriesPropertyManager,
            final Listenable<Integer> minEntriesPropertyManagerListenable, final Map<Integer, JobFacade> jobFacadeList,
            final JobRepositorys.JobRepositorySource repoSource, final Machine machine,
            final JobRepositoryCommandsManager jobRepositoryCommandsManager,
            final Listenable<Boolean> supportedListenable, final JobFacadeBuilder jobFacadeBuilder,
            final MessageProducer messageProducer) {
        this.repoSource = repoSource;
        this.jobFacadeBuilder = jobFacadeBuilder;
        this.modelChangedPropertymanager = modelChangedPropertymanager;

        this.maxEntriesListenable = maxEntriesPropertyManager;
        this.minEntriesListenable = minEntriesPropertyManagerListenable;
        this.jobFacadeMap = jobFacadeList;

        this.jobRepositoryCommandsManager = jobRepositoryCommandsManager;

        this.supportedListenable = supportedListenable;

        // Must be created before updateEnabledSupported runs, because that method writes into this
        // property.
        this.enabledSupportedPropertyManager =
                new DefaultPropertyManager<EnabledSupported>(JobRepositoryImpl.class.getSimpleName());
        // derive the initial enabled state from the given supportedListenable parameter.
        updateEnabledSupported();

        // register the machine consistency checker to the persistence
        // framework.
        jobPersistenceManager.addJobPersistencyEventObserver(new JobConsistencyManager(machine));

        // load all jobs from persistence
        final List<Job> jobInstances = jobPersistenceManager.loadJobs();

        // wrap them into their appropriate job facades
        for (final Job job : jobInstances) {
            // The key is the job id cast to int. If two loaded jobs have the same id, the later
            // put overwrites the earlier facade, so the map keeps the last one loaded.
            final JobFacade facade = jobFacadeBuilder.buildJobFacade(job);
            jobFacadeMap.put((int) facade.getJob().getId(), facade);
        }

        // Loading errors do not abort construction. The jobs that did load are kept, and a single
        // ERROR message carries the failure count as its only argument; for example, 3 load
        // exceptions give the argument "3".
        if (!jobPersistenceManager.getLoadJobsExceptions().isEmpty()) {
            Message message = new Message(MessageType.ERROR, true, "melvelor.register.jobmgr.loading.error",
                    new String[] {
                            String.valueOf(jobPersistenceManager.getLoadJobsExceptions().size()) });
            messageProducer.addMessage(message);
        }

        // Published last, after the map is complete, so listeners reacting to JOB_MODEL_FILLED see
        // every loaded job. This event carries no facade.
        JobModelChangedEvent jobModelChangedEvent =
                JobModelChangedEventFactory.createJobModelChangedEvent(JobModelChanged.JOB_MODEL_FILLED, null);
        this.modelChangedPropertymanager.getChangeable().change(jobModelChangedEvent);
    }

    /**
     * Maps the supported flag to the enabled state: true gives ENABLED and false gives
     * NOT_SUPPORTED. This method has no disabled outcome.
     */
    private void updateEnabledSupported() {
        EnabledSupported newValue;
        boolean supported = this.supportedListenable.readAdmitNullValue();
        if (supported) {
            newValue = EnabledSupported.ENABLED;
        } else {
            newValue = EnabledSupported.NOT_SUPPORTED;
        }
        enabledSupportedPropertyManager.getChangeable().change(newValue);
    }

    @Override
    public List<JobFacade> getJobModel() {
        // Returns a snapshot copy. Changing the returned list does not touch the repository map,
        // and later repository changes do not appear in it.
        List<JobFacade> jobFacadeList = new ArrayList<JobFacade>(this.jobFacadeMap.values());
        return Collections.synchronizedList(jobFacadeList);
    }

    @Override
    public JobFacade getFromJobModel(final int jobId) {
        // Returns null when no job has this id.
        return this.jobFacadeMap.get(jobId);
    }

    @Override
    public JobFacade getFromJobModelByName(final String jobName) {
        JobFacade jobFacade = null;

        // Iterating a view of a synchronized map requires holding the map's own lock, so
        // concurrent puts from the commands cannot interleave with the loop.
        synchronized (this.jobFacadeMap) {
            JobFacade jobFacadeTemp;
            for (Iterator<JobFacade> iterator = this.jobFacadeMap.values().iterator(); iterator.hasNext();) {
                jobFacadeTemp = iterator.next();
                // Exact, case-sensitive match. If several jobs share a name, which one is returned
                // depends on HashMap iteration order.
                if (jobFacadeTemp.getJob().getName().equals(jobName)) {
                    jobFacade = jobFacadeTemp;
                    break;
                }
            }
        }
        return jobFacade;
    }

    JobFacadeBuilder getJobFacadeBuilder() {
        return this.jobFacadeBuilder;
    }

    Changeable<JobModelChangedEvent> getJobModelChangedChangeable() {
        return this.modelChangedPropertymanager.getChangeable();
    }

    /**
     * Only the commands are disposed; the map and the properties stay as they are.
     */
    void dispose() {
        this.jobRepositoryCommandsManager.dispose();
    }

    @Override
    public void updateModel(final JobFacade newJob) throws JobException {
        // The source check runs first and the id check second. Neither changes the map, so a
        // rejected update leaves the repository as it was.
        if (!newJob.getJobRepositorySource().equals(this.repoSource)) {
            throw new JobException("Bad respositorysource.");
        }
        if (!this.jobFacadeMap.containsKey((int) newJob.getJob().getId())) {
            throw new JobException("Job with Id " + (int) newJob.getJob().getId() + " doesn't exist for update.");
        }
        // The facade is replaced before JOB_UPDATED is fired, so listeners reading the model see
        // the new facade.
        this.jobFacadeMap.put((int) newJob.getJob().getId(), newJob);
        JobModelChangedEvent jobModelChangedEvent =
                JobModelChangedEventFactory.createJobModelChangedEvent(JobModelChanged.JOB_UPDATED, newJob);
        this.modelChangedPropertymanager.getChangeable().change(jobModelChangedEvent);
    }

    @Override
    public boolean existsJobWithName(final String name) {
        final JobFacade jobFacade = getFromJobModelByName(name);
        final boolean exists = (jobFacade != null);
        return exists;
    }

    @Override
    public boolean isReplaceOrAddByJobNameAllowed(final String name) {

        boolean allowed;
        boolean exists = existsJobWithName(name);
        // An existing name can always be replaced, while a new name needs the insert command to be
        // ENABLED. For example, a NOT_SUPPORTED insert command blocks adding but not replacing.
        if (!exists) {
            allowed = jobRepositoryCommandsManager.getJobRepositoryInternalCommands().getInsertJobCommand()
                    .getEnabledSupported().readAdmitNullValue().equals(EnabledSupported.ENABLED);
        } else {
            allowed = true;
        }
        return allowed;
    }

    @Override
    public boolean areAllJobsWithNameGood(final String name) {
        boolean isGood;
        // Only the first job found with this name is checked, and an unknown name counts as good.
        final JobFacade jobsFacade = getFromJobModelByName(name);
        if (jobsFacade != null) {
            isGood = jobsFacade.getJob().getIsGood();
        } else {
            isGood = true;
        }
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
