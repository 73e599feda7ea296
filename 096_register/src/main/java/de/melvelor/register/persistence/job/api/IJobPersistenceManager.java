package de.melvelor.register.persistence.job.api;

import de.melvelor.register.persistence.MelvelorPersistenceException;
import de.melvelor.register.persistence.job.generated.Job;

import java.util.List;

/**
 * Communication interface between the job database and the job manager.
 * 
 */
public interface IJobPersistenceManager {
    /**
     * Returns a list of exceptions, which were thrown, when loading jobs from the database.
     * 
     * @return list of exceptions, when loading jobs or if no exceptions were thrown, an empty list
     */
    List<Throwable> getLoadJobsExceptions();

    /**
     * Loads all jobs from the database.
     * 
     * @return the List of existing jobs.
     */
    List<Job> loadJobs();

    /**
     * Loads a single job from the database.
     * 
     * @param jobId The job ID determines which job is being loaded.
     * @return The job from the database.
     * @throws MelvelorPersistenceException If the job cannot be loaded.
     */
    Job loadJob(long jobId) throws MelvelorPersistenceException;

    /**
     * Saves a job to the database.
     * 
     * @param job The job including all job data.
     * @throws MelvelorPersistenceException If the job cannot be saved.
     */
    void saveJob(Job job) throws MelvelorPersistenceException;

    /**
     * Removes the job from the database.
     * 
     * @param job The job with all data which has to be removed
     * @throws MelvelorPersistenceException If the job cannot be removed.
     */
    void removeJob(Job job) throws MelvelorPersistenceException;

    /**
     * Adds another new job event listener.
     * 
     * @param observer A class which implements the IJobPersistencyEventObserver interface, which can be notified after a job event has occurred.
     */
    void addJobPersistencyEventObserver(IJobPersistencyEventObserver observer);

    /**
     * Removes a job event listener.
     * 
     * @param observer A class which implements the IJobPersistencyEventObserver interface, which was added before and has to be removed.
     */
    void removeJobPersistencyEventObserver(IJobPersistencyEventObserver observer);
}
