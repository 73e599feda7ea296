package de.melvelor.register.persistence.job.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.persistence.MelvelorPersistenceException;
import de.melvelor.register.persistence.PersistenceException;
import de.melvelor.register.persistence.job.generated.Job;

import java.util.List;

/**
 * Interface des Jobpersistenzmanagers. Dieser verwaltet das Einlesen von Job-Dateien.
 * 
 * 
 */
public interface IJobPersistenceManager
{
    /** ID für *.xml eines Jobs im Speicher */
    public static final String JOBMEMORY = "JOBMEMORY.PERSISTENCE";

    /** ID für Jobliste * .xml */
    public static final String JOBLIST = "JOBLIST.PERSISTENCE";


    /**
     * Ermittelt eine Liste von Exceptions, die beim Laden von Jobs auftraten.
     * 
     * @return Liste von Exceptions
     */
    List<Throwable> getLoadJobsExceptions();


    /**
     * Lädt die Job-Dateien in den Speicher.
     * 
     * @return Joblist
     */
    List<Job> loadJobs();


    /**
     * Lädt einen Job
     * 
     * @param jobId
     *            ID des Jobs
     * @return Job
     * @throws PersistenceException
     */
    Job loadJob(final long jobId) throws PersistenceException;


    /**
     * 
     * Speichert den Job in der Datei
     * 
     * @param job
     *            Job
     * @throws PersistenceException
     */
    void saveJob(final Job job) throws PersistenceException;


    /**
     * Loescht einen Job
     * 
     * @param job
     *            Job
     * @throws MelvelorPersistenceException
     */
    void removeJob(final Job job) throws MelvelorPersistenceException;


    /**
     * Liefert das Listenable
     * 
     * @return Listenable
     */
    Listenable<Void> getRestoredListenable();

}
