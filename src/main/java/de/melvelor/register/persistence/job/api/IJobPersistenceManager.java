package de.melvelor.register.persistence.job.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.persistence.PersistenceException;
import de.melvelor.register.persistence.job.PlainJob;
import de.melvelor.register.persistence.job.generated.Job;

import java.util.List;

/**
 * getPlainJob and exists take an int id, but get takes a long. A job id beyond the int range can
 * be reached only through get(long).
 */
public interface IJobPersistenceManager {
    /** Verfügbare Jobs als PlainJob. */
    public List<PlainJob> getPlainJobs();

    /** Job als PlainJob mit id. */
    public PlainJob getPlainJob(int id);

    /** Job per jobId. */
    public Job get(long id) throws PersistenceException;

    /** Job per jobName. */
    public Job get(String jobName) throws PersistenceException;

    /** Job per PlainJob */
    public Job get(PlainJob simpleJob) throws PersistenceException;

    /** Job per jobName exists. */
    public boolean exists(String jobName);

    /** Job per jobId exists. */
    public boolean exists(int jobId);

    /** Job exists by id or name. */
    public boolean exists(int jobId, String jobName);

    public int getNextJobId();

    /** Persistiert Job. */
    public void insert(final Job input) throws PersistenceException;

    /** Persistiert (geändertes) Job. */
    public void update(final Job input) throws PersistenceException;

    public void remove(Job job) throws PersistenceException;

    /** Exceptions of the last loadJobs, null before the first. */
    public List<Throwable> getLoadJobsExceptions();

    /** Loads every stored job; a file that fails is skipped and its exception kept. */
    public List<Job> loadJobs();

    /** Job per jobId. */
    public Job loadJob(final long jobId) throws PersistenceException;

    /** Persistiert Job: inserts a new one, updates a known one. */
    public void saveJob(final Job job) throws PersistenceException;

    public void removeJob(final Job job) throws PersistenceException;

    /** The observer is told of every job read from its file. */
    public void addJobPersistencyEventObserver(IJobPersistencyEventObserver observer);

    public void removeJobPersistencyEventObserver(IJobPersistencyEventObserver observer);

    /**
     * LooseCoupling-Event, das gefeuert wird, nachdem das Jobregister wiederhergestellt wurde.
     */
    public Listenable<Void> getRestoredListenable();

    /**
     * Interface fields are implicitly public static final, so every implementor inherits these
     * keys.
     */
    public static final String JOBMEMORY       = "JOBMEMORY.PERSISTENCE";
    public static final String JOBLIST         = "JOBLIST.PERSISTENCE";

    /**
     * NON-NLS markers exclude these keys from string externalization, so they must stay literal.
     */
    public static final String PRINT_UNIT_CONFIGURATION_SIDE   = "side";                   //$NON-NLS-1$
    public static final String PRINT_UNIT_CONFIGURATION_LENGTH = "length";                 //$NON-NLS-1$
}
