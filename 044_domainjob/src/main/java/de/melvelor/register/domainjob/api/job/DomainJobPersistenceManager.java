package de.melvelor.register.domainjob.api.job;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.persistence.PersistenceException;
import de.melvelor.register.persistence.job.PlainJob;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Manages the storage and retrieval of domain jobs in a persistent data store.
 */
public interface DomainJobPersistenceManager {

  /** The name of the interface provided for accessing the Jobs stored in memory. */
  public static final String JOBMEMORY = "JOBMEMORY.DOMAIN";

  /** The name of the interface provided for accessing the job list. */
  public static final String JOBLIST = "JOBLIST.DOMAIN";

  /**
   * Returns a list the PlainJob instances currently being managed.
   */
  public List<PlainJob> getPlainJobs();

  /**
   * Returns the stored job that has the same id as the given domain job.
   */
  public PlainJob getPlainJob(DomainJob job);

  /**
   * Get the job associated with the Id.
   *
   * @param protocolId
   * @return
   */
  public DomainJob get(int protocolId) throws PersistenceException;

  /**
   * Returns the job associated with the given protocolName.
   *
   * @param protocolName
   *          The name of the protocol.
   * @return Ditto.
   * @throws PersistenceException
   *           If retrieval goes awry.
   */
  public DomainJob get(String protocolName) throws PersistenceException;

  /**
   * Returns a boolean specifying whether a job with the name passed in is
   * currently managed by this PersistenceManager.
   *
   * @param name
   *          The name to check.
   * @return true if there is a job with this name, otherwise false.
   */
  public boolean exists(String name);

  /**
   * Checks by the job's id only. The name is not compared.
   */
  public boolean exists(DomainJob job);

  /**
   * Returns a boolean specifying whether a job with the name and jobId passed in is
   * currently managed by this PersistenceManager.
   *
   * @param name
   *          The name to check.
   * @return true if there is such a job, otherwise false.
   */
  public boolean exists(int jobId, String name);

  /**
   * Get the next job id.
   *
   * @return the next job id.
   */
  public int getNextJobId();

  /**
   * Adds the job instance to the persistence store.
   *
   * @param jobInstance
   *          The job instance to add for future management.
   */
  public void insert(DomainJob jobInstance) throws PersistenceException;

  /**
   * Updates this job in the persistence store.
   *
   * @param job
   *          The job instance to update.
   */
  public void update(DomainJob job) throws PersistenceException;

  /**
   * Removes the given job from the persistence store.
   *
   * @param job
   *          The job to remove.
   */
  public void removeJob(DomainJob job) throws PersistenceException;

  /**
   * Marshals the job object in a lazy way i.e. avoid exceptions.
   *
   * @param prefix
   * @param marshalObject
   * @param log
   */
  public void marshalObjectLazy(final String prefix, final DomainJob marshalObject, final Logger log);

  /**
   * Notifies listeners with a null value each time the underlying store reports that it has been
   * restored.
   */
  public Listenable<Void> getRestoredListenable();
}
