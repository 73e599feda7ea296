package de.melvelor.register.domainjob.api.job;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.persistence.MelvelorPersistenceException;
import de.melvelor.register.persistence.PersistenceException;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Zugriff auf die Job-Modelle.
 */
public interface DomainJobPersistenceManager {
	/**
	 * Interface fields are implicitly public static final, so these keys are shared constants.
	 */
	public final String JOBMEMORY = "JOBMEMORY.DOMAIN";
	public final String JOBLIST = "JOBLIST.DOMAIN";
	List<Throwable> getLoadJobsExceptions();
	
	// =============== DOMAIN DIRECT ===============
	List<DomainJob> getJobs();
	/**
	 * loadJob and saveJob declare PersistenceException but removeJob declares
	 * MelvelorPersistenceException, so callers need a catch for each type.
	 */
	DomainJob loadJob(int id) throws PersistenceException;
	void saveJob(DomainJob job) throws PersistenceException;
	void removeJob(DomainJob job) throws MelvelorPersistenceException;
	void marshalObjectLazy(String key, DomainJob job, Logger logger);
	
	/**
	 * Wird gefeuert, wenn die Jobs wiederhergestellt wurden.
	 */
	Listenable<Void> getRestoredListenable();	
}
