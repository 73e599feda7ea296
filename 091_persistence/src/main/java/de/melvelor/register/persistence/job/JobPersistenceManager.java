package de.melvelor.register.persistence.job;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.persistence.PersistenceException;
import de.melvelor.register.persistence.PersistenceObservable;
import de.melvelor.register.persistence.XMLFileUtility;
import de.melvelor.register.persistence.job.api.IJobPersistenceManager;
import de.melvelor.register.persistence.job.generated.Job;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * An implementation of the {@link IJobPersistenceManager} interface
 * with additional methods.
 *
 */
public class JobPersistenceManager implements IJobPersistenceManager {
    /**
     * Logger.
     */
    private static final Logger logger = Logger.getLogger(JobPersistenceManager.class);
    
    /**
     * Prefix of a job file.
     */
    private static final String JOB_PREFIX = "job_";
    /**
     * Suffix of a job file.
     */
    private static final String JOB_SUFFIX = ".xml";
    /**
     * An event manager that will be notified if the data of this manager should be updated.
     */
    private final DefaultPropertyManager<Void> restoredPropertyManager;
    /**
     * The path which contains this manager's XML data.
     */
    private File jobPath;
    /**
     * The persistence observable whose events are observed in order to delegate them to the
     * listeners of  this {@link #restoredPropertyManager}.
     */
    private PersistenceObservable persistenceObservable;
    
    /**
     * Exceptions during {@link JobPersistenceManager#loadJobs()}.
     */
    private List<Throwable> exceptions;
    
    /**
     * {@link Listenable.Listener} which will be notified if the managers data should be updated.
     */
    private final Listenable.Listener<Void> restoredListener = new Listenable.Listener<Void>() {
        @Override
        public void changed(Void property) {
            // Forwards each user-data-restored event of the observed persistence as this manager's
            // own restored event. The payload is always null.
            restoredPropertyManager.getChangeable().change(null);
        }
    };
    
    /**
     * Instantiates a new job persistence manager.
     */
    public JobPersistenceManager() {
        // The property manager is named "JobPersistenceManager-restored".
        this.restoredPropertyManager = new DefaultPropertyManager<Void>(JobPersistenceManager.class.getSimpleName() + "-restored");
    }
    
    /**
     * Configures the manager's path and the persistence observable.
     * @param newJobPath
     *        The path to manager's data.
     * @param newPersistenceObservable
     *        The persistence observable.
     */
    public void configure(final File newJobPath, final PersistenceObservable newPersistenceObservable) {
        this.jobPath = newJobPath;
        this.persistenceObservable = newPersistenceObservable;
        
        // Restored events are forwarded from here on. shutdown detaches the listener only from the
        // observable configured last.
        this.persistenceObservable.getUserDataRestoredListenable().addListener(this.restoredListener);
    }
    
    /**
     * Requires configure to have run first, because it dereferences the configured observable.
     */
    public void shutdown() {
        this.persistenceObservable.getUserDataRestoredListenable().removeListener(this.restoredListener);
    }
    
    /**
     * Getter.
     * @return the listenable of the events of this manager.
     */
    @Override
	public Listenable<Void> getRestoredListenable() {
        return this.restoredPropertyManager.getListenable();
    }
    
    /**
     * Getter.
     * @return the saved exceptions
     */
    @Override
	public List<Throwable> getLoadJobsExceptions() {
        // Null until loadJobs has run. Afterwards it holds only the failures of the latest run.
        return this.exceptions;
    }
    
    /**
     * Loads the persisted jobs.
     * @return a list of persisted jobs.
     */
    @Override
	public List<Job> loadJobs() {
        // Each run creates a fresh list, so a list returned earlier by getLoadJobsExceptions keeps
        // its old contents.
        this.exceptions = new ArrayList<Throwable>();
        
        // Create list to store the jobs.
        final List<Job> result = Collections.synchronizedList(new ArrayList<Job>());
        // store the Job IDs of loaded jobs in this set to check whether
        // each new one is unique.
        final Set<Integer> jobIdSet = Collections.synchronizedSet(new HashSet<Integer>());
        
        // get all files
        final File[] files = this.jobPath.listFiles(new FileFilter() {
            @Override
            public boolean accept(final File pathname) {
                final String name = pathname.getName();
                // Only names like job_<anything>.xml are read, e.g. job_42.xml. Other files in the
                // directory are ignored.
                return name.startsWith(JOB_PREFIX) && name.endsWith(JOB_SUFFIX);
            }
        });
        
        // a missing or unreadable directory yields no jobs
        if (files == null) {
            return result;
        }
        
        // parse every file and store its Job
        for (final File file : files) {
            // Any failure is logged and recorded, including the duplicate-id exception below.
            // Loading then continues with the next file, so one bad file never aborts the whole
            // load.
            try {
                // unmarshal the job from this file
                final Job job = XMLFileUtility.unmarshalFromFile(file, Job.class);
                
                // check, if job unique
                final Integer jobId = (int) job.getId();
                // The id is narrowed to int before comparison, so long ids are compared by their
                // low 32 bits. When two files share an id, the one listed first is kept, and
                // File.listFiles defines no order.
                if (!jobIdSet.contains(jobId)) {
                    jobIdSet.add(jobId);
                    // add
                    result.add(job);
                } else {
                    // job file not unique
                    throw new Exception("Couln't add file " + file.getAbsolutePath() + " with id " + jobId
                                        + " to jobs. Id already exists.");
                }
            } catch (final Throwable throwable) {
                // an exception has occurred. log!
                logger.error("Exception during job loading.", throwable);
                this.exceptions.add(throwable);
            }
        }
        
        // Holds only the jobs that loaded without error, and may be empty.
        return result;
    }
    
    /**
     * Loads a single job.
     * @param jobId
     *        The id of the job which should be fetched.
     * @return the job determined by the id.
     */
    @Override
	public Job loadJob(final long jobId) throws PersistenceException {
        // Uses the full long id, e.g. 42 reads job_42.xml in jobPath.
        final String filename = this.getJobFilename(jobId);
        return XMLFileUtility.unmarshalFromFile(new File(this.jobPath, filename), Job.class);
    }
    
    /**
     * Saves the given job.
     * @param job
     *        The job which should be saved.
     */
    @Override
	public void saveJob(final Job job) throws PersistenceException {
        final Logger persistenceLogger = Logger.getLogger("PERSISTENCE");
        // The job is rendered for logging only when the PERSISTENCE logger has info enabled.
        if (persistenceLogger.isInfoEnabled()) {
            XMLFileUtility.marshalObjectLazy("Saving job:", job, persistenceLogger);
        }
        
        try {
            // jaxb marshals job into file
            final File jobFile = new File(this.jobPath, this.getJobFilename(job));
            
            // Any failure, including runtime errors, surfaces as a PersistenceException carrying
            // the job id.
            XMLFileUtility.marshalObject(job, jobFile.getAbsolutePath());
        } catch (final Throwable throwable) {
            throw new PersistenceException("Couldn't save job " + job.getId(), throwable);
        }
    }
    
    /**
     * Removes the given job from this system's persistence.
     * @param job
     *        The job which should be deleted.
     */
    @Override
	public void removeJob(final Job job) throws PersistenceException {
        final String jobFilename = this.getJobFilename(job);
        final String fullPath = this.getFullPath(jobFilename);
        
        if (logger.isInfoEnabled()) {
            logger.info("Trying to delete with filename: " + fullPath);
        }
        
        final File jobFile = new File(fullPath);
        // A missing file counts as already removed and is not an error. Only a failed delete
        // throws.
        if (jobFile.exists()) {
            final boolean success = jobFile.delete();
            if (!success) {
                // job couldn't deleted. throw a persistence exception
                throw new PersistenceException("Couldn't remove job (" + job.getId() + ", " + job.getName() + ")");
            }
        }
    }
    
    /**
     * Forms a job filename by the given job. <br>
     * The filename is {@link #JOB_PREFIX} + job.getId() + {@link #JOB_SUFFIX}.
     * @param job
     *        The job which should be used to build the filename.
     * @return the filename.
     */
    private String getJobFilename(final Job job) {
        // Narrows the id to int first, so for ids outside int range this name differs from the one
        // loadJob(long) builds.
        return this.getJobFilename((int) job.getId());
    }
    
    /**
     * Forms a job filename by the given job id. <br>
     * The filename is {@link #JOB_PREFIX} and the given job id and {@link #JOB_SUFFIX}.
     * @param jobId
     *        The job id that should be used to build the filename.
     * @return the filename.
     */
    private String getJobFilename(final long jobId) {
        // e.g. id 42 gives "job_42.xml", id -7 gives "job_-7.xml".
        final StringBuilder filename = new StringBuilder(JOB_PREFIX);
        filename.append(jobId);
        filename.append(JOB_SUFFIX);
        return filename.toString();
    }
    
    /**
     * Gets the full path of the given filename. <br>
     * The path is assembled: {@link #jobPath} + {@link File#separator} + jobFilename.
     * @param jobFilename
     *        The filename of a job.
     * @return the full path of the given filename
     */
    private final String getFullPath(final String jobFilename) {
        // e.g. jobPath /data/jobs and job_42.xml give /data/jobs/job_42.xml. The result is
        // absolute even when jobPath is relative.
        final StringBuilder fullPath = new StringBuilder(this.jobPath.getAbsolutePath());
        fullPath.append(File.separator);
        fullPath.append(jobFilename);
        return fullPath.toString();
    }
}
