package de.melvelor.register.job.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.MelvelorBusinessException;

public interface JobRepositorys {

    /**
     * The two sources a JobFacade can report as its origin.
     */
    public enum JobRepositorySource {
        JOB_LIST, JOB_MEMORY;
    }

    /**
     * Lock key; every user of the job manager lock must use this same string.
     */
    public static final String KEY_JOB_MANAGER_LOCK = "job-manager-lock";

    /**
     * Copies the job from the list repository to the memory repository.
     */
    void copyListJob2Memory(JobFacade memoryJobWrapper) throws MelvelorBusinessException, JobException;

    /**
     * Copies the job from the memory repository to the list repository.
     */
    void copyMemoryJob2List(JobFacade memoryJobWrapper) throws MelvelorBusinessException, JobException;

    /**
     * Returns the repository matching the source of the given job.
     */
    JobRepository getRepository(JobFacade job);

    JobListRepository getJobListRepository();

    JobMemoryRepository getJobMemoryRepository();

    /**
     * Reports when the repositories have finished initializing.
     */
    Listenable<Boolean> getInitializedListenable();

}
