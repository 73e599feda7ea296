package de.melvelor.register.persistence;

import de.melvelor.register.persistence.generated.Job;

import java.util.List;

/**
 * Interface used to do persistency operations for Jobs.
 */
public interface IJobPersistenceManager {
    
    /**
     * Getter for the exceptions that may occur during the load job list process.
     * loadJobs() should be called before, if not it returns null.<br>
     * 
     * @return list of exceptions that occurred during the job list loading.
     * The list may be null if no exceptions were produced (this may mean
     * that the load job list process was not done yet), and it may be
     * empty (when not null) if the process was already done and no exceptions
     * were founded.
     */
    public List<Throwable> getLoadJobsExceptions();
    
    /**
     * Load a job list that may be used by the client application. 
     * @return job list
     */
    public List<Job> loadJobs();

    
    /**
     * Loads a job with the desired id.
     * 
     * @param jobId job id to load.
     * @return job loaded with the specified id.
     * @exception MelvelorPersistenceException if an error ocurred.
     */
    public Job loadJob(int jobId) throws MelvelorPersistenceException;
    
    
    /** 
     * Saves a job.
     * 
     * @param job job to save.
     * @exception MelvelorPersistenceException if an error ocurred.
     */
    public void saveJob(Job job) throws MelvelorPersistenceException;
    
    
    /** 
     * Removes a job.
     * 
     * @param job job to remove.
     * @exception MelvelorPersistenceException if an error ocurred.
     */
    public void removeJob(Job job) throws MelvelorPersistenceException;
    
    
    /**
     * Adds an observer who will be notified when a job is loaded.
     * 
     * @param observer of the job load event.
     */
    public void addJobPersistencyEventObserver(IJobPersistencyEventObserver observer);
    
    
    /**
     * Removes an observer who will no longer be notified when a job is loaded.
     * 
     * @param observer of the job load event.
     */
    public void removeJobPersistencyEventObserver(IJobPersistencyEventObserver observer);
}
