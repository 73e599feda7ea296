package de.melvelor.register.persistence.job.api;

import de.melvelor.register.persistence.job.generated.Job;

/**
 * Listener interface for job events in the job database.
 * 
 */
public interface IJobPersistencyEventObserver {
    /**
     * Called when a job has been loaded.
     * 
     * @param job the loaded job
     */
    void jobLoaded(Job job);
}
