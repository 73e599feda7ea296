package de.melvelor.register.persistence.job.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.persistence.PersistenceException;
import de.melvelor.register.persistence.job.generated.Job;

import java.util.List;

/**
 * Manages the persistence of jobs.
 *
 */
public interface IJobPersistenceManager {
    
    /**
     * Key strings for print unit configuration, naming its length and side. JobPersistenceManager
     * never reads them. As interface constants they are shared by every implementer and caller of
     * this interface.
     */
    String PRINT_UNIT_CONFIGURATION_LENGTH = "length";
    String PRINT_UNIT_CONFIGURATION_SIDE = "side";
    /**
     * Constant to identify jobMemory.
     */
    String JOBMEMORY = "JOBMEMORY.PERSISTENCE";
    /**
     * Constant to identify jobList.
     */
    String JOBLIST = "JOBLIST.PERSISTENCE";
    
    /**
     * Getter.
     * @return the saved exceptions
     */
    List<Throwable> getLoadJobsExceptions();

    /**
     * Loads the persisted jobs.
     * @return a list of persisted jobs.
     */
    List<Job> loadJobs();
    
    /**
     * Loads a single job.
     * @param jobId
     *            The id of the job which should be fetched.
     * @return the job determined by the id.
     * @throws PersistenceException 
     */
    Job loadJob(final long jobId) throws PersistenceException;
    
    /**
     * Saves the given job.
     * @param job
     *            The job which should be saved.
     */
    void saveJob(final Job job) throws PersistenceException;
    
    /**
     * Removes the given job from this system's persistence.
     * @param job
     *            The job which should be deleted.
     */
    void removeJob(final Job job) throws PersistenceException;

    /**
     * Gets the listenable for the event of restored jobs.
     * @return the listenable for the event of restored jobs.
     */
    Listenable<Void> getRestoredListenable();
}
