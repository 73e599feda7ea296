package de.melvelor.register.domainjob.api.job;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.persistence.PersistenceException;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * The persistence manager makes the job (process + calibration) data persistent.
 * Furthermore, it supplies access to the data.
 *
 */
public interface DomainJobPersistenceManager
{
	/**
	 * The logger event identifier used for the domain only memory jobs.
	 */
	String JOBMEMORY = "JOBMEMORY.DOMAIN";

	/**
	 * The logger event identifier used for the joblist.
	 */
	String JOBLIST = "JOBLIST.DOMAIN";

	/**
	 * Provides access to the list of fatal exceptions that occurred while loading the jobs
	 *
	 * @return List of exception occurred during load jobs.
	 */
	public List<Throwable> getLoadJobsExceptions();

	/**
	 * Provides access to all known jobs, the list may contain unloaded jobs.
	 *
	 * @return All knowns jobs.
	 */
	public List<DomainJob> getJobs();

	/**
	 * Loads the job with the specified id and returns it, like called {@link #getJobs()}
	 * it registers the job as a known job.
	 *
	 * @param id Id of the job to load.
	 * @return The loaded job.
	 * @throws PersistenceException When an error occurred while loading the job.
	 */
	public DomainJob loadJob(int id) throws PersistenceException;

	/**
	 * Saves the domain job object or only memory job object.
	 *
	 * @param job Job to be saved.
	 * @throws PersistenceException When an error occurred while saving the job.
	 */
	public void saveJob(DomainJob job) throws PersistenceException;

	/**
	 * Removes/deletes the passed domain job from the list of domain jobs.
	 * After this method call, the domainjob persistence manager handle the
	 * domain job as not known any more.
	 *
	 * @param domainJob
	 *            Job to be removed.
	 * @throws PersistenceException Thrown if the job file could not be removed from the file system.
	 */
	public void removeJob(DomainJob domainJob) throws PersistenceException;

	/**
	 * Saves the job as "legacy" into the corresponding job folder.
	 *
	 * @param filePath Path to the file where the job shall be safed.
	 *
	 * @param domainJob Job that shall be safed.
	 *
	 * @param log The Logger used for log messages.
	 *
	 */
	public void marshalObjectLazy(String filePath,DomainJob domainJob,Logger log);

	/**
	 * The {@link Listenable} whose listeners are notified once the jobs are restored.
	 *
	 * @return The listenable for the restored jobs.
	 */
	public Listenable<Void> getRestoredListenable();
}
