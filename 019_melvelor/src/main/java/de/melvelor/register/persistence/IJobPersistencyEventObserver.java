package de.melvelor.register.persistence;

import de.melvelor.register.persistence.generated.Job;

/**
 * Obverse interface to be used when there is necessary to be notified of 
 * events that occurs when a job is loaded.
 */
public interface IJobPersistencyEventObserver {
    
    /**
     * The job was successfully loaded.
     * 
     * @param job loaded.
     */
    public void jobLoaded(Job job);
}
