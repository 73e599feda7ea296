/*
 * Stores each job as its own XML file in one directory, named from the job id, and reads, writes
 * and deletes those files through XMLFileUtility. configure must run first: it sets the directory
 * and registers a listener with the shared PersistenceObservable, which passes user-data restore
 * events on to this manager's own listeners. loadJobs reads every matching file and keeps the
 * per-file failures in a list that getLoadJobsExceptions returns. loadJob, saveJob and removeJob
 * each address a single file by id.
 */
package de.melvelor.register.persistence.job;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.persistence.MelvelorPersistenceException;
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

public class JobPersistenceManager
        implements
        IJobPersistenceManager
{
    private static final Logger logger = Logger.getLogger(JobPersistenceManager.class);

    /**
     * Job files are named prefix + id + suffix, so id 7 gives job_7.xml; loadJobs filters the
     * directory by the same two parts.
     */
    private static final String JOB_PREFIX = "job_";
    private static final String JOB_SUFFIX = ".xml";
    /**
     * Source of the restored notification; its listeners are reached through
     * getRestoredListenable.
     */
    private final DefaultPropertyManager<Void> restoredPropertyManager;

    private File jobPath;
    private PersistenceObservable persistenceObservable;
    /**
     * Replaced by each loadJobs call and null until the first one, so getLoadJobsExceptions only
     * reflects the most recent load.
     */
    private List<Throwable> exceptions;


    /**
     * Konstruktor
     */
    public JobPersistenceManager()
    {
        this.restoredPropertyManager = new DefaultPropertyManager<Void>(JobPersistenceManager.class.getSimpleName() + "-restored");
    }


    public void configure(final File newJobPath, final PersistenceObservable newPersistenceObservable)
    {
        this.jobPath = newJobPath;
        this.persistenceObservable = newPersistenceObservable;
        // restoredListener is already set here because field initializers run at construction,
        // before any call to configure.
        this.persistenceObservable.getUserDataRestoredListenable().addListener(this.restoredListener);
    }


    @Override
    public Listenable<Void> getRestoredListenable()
    {
        return this.restoredPropertyManager.getListenable();
    }


    @Override
    public List<Throwable> getLoadJobsExceptions()
    {
        return this.exceptions;
    }


    @Override
    public List<Job> loadJobs()
    {
        this.exceptions = new ArrayList<>();
        final List<Job> result = Collections.synchronizedList(new ArrayList<Job>());
        final Set<Integer> jobIdSet = Collections.synchronizedSet(new HashSet<Integer>());

        // get all Files which start with 'job_' and ends with '.xml'
        for (File file : this.jobPath.listFiles(new FileFilter()
            {
                @Override
                public boolean accept(File pathname)
                {
                    final String name = pathname.getName();
                    return name.startsWith(JOB_PREFIX) && name.endsWith(JOB_SUFFIX);
                }
            }))
        {

            // Each file is handled on its own: a parse failure or a duplicate id is logged,
            // recorded in exceptions and skipped, so the result holds only the files that loaded.
            try
            {
                final Job job = XMLFileUtility.unmarshalFromFile(file, Job.class);
                final Integer jobId = (int) job.getId();
                // If two files carry the same id, the one listFiles returns first is kept and the
                // later one is reported; listFiles gives no guaranteed order.
                if (jobIdSet.contains(jobId))
                {
                    throw new Exception("Couln't add file " + file.getAbsolutePath() + " with id " + jobId + " to jobs. Id already exists.");
                }
                jobIdSet.add(jobId);
                result.add(job);

            }
            catch (MelvelorPersistenceException exception)
            {
                logger.error("Exception during job loading.", exception);
                this.exceptions.add(exception);
            }
            catch (Throwable throwable)
            {
                logger.error("Exception during job loading.", throwable);
                this.exceptions.add(throwable);
            }
        }
        return result;
    }


    @Override
    public Job loadJob(final long jobId) throws PersistenceException
    {
        // Builds the name from the long id, so 42 gives job_42.xml.
        final String filename = this.getJobFilename(jobId);
        return XMLFileUtility.unmarshalFromFile(new File(this.jobPath, filename), Job.class);
    }


    @Override
    public void saveJob(final Job job) throws PersistenceException
    {

        final Logger persistenceLogger = org.apache.log4j.Logger.getLogger("PERSISTENCE");

        // The full XML dump is only produced when the PERSISTENCE logger has info enabled.
        if (persistenceLogger.isInfoEnabled())
        {
            XMLFileUtility.marshalObjectLazy("Saving job:", job, persistenceLogger);
        }

        try
        {
            final File jobFile = new File(this.jobPath, this.getJobFilename(job));
            XMLFileUtility.marshalObject(job, jobFile.getAbsolutePath());
        }
        catch (Throwable exception)
        {
            // Any failure, unchecked ones included, surfaces as PersistenceException carrying the
            // job id.
            throw new PersistenceException("Couldn't save job " + job.getId(), exception);
        }
    }


    @Override
    public void removeJob(final Job job) throws MelvelorPersistenceException
    {
        try
        {
            // A null job is reported as code 4008 before any filename is built from it.
            if (job == null)
            {
                throw new MelvelorPersistenceException((short) 4008);
            }

            final String jobFilename = getJobFilename(job);
            final String fullPath = getFullPath(jobFilename);

            if (logger.isInfoEnabled())
            {
                logger.info("Trying to delete with filename: " + fullPath);
            }

            final File jobFile = new File(fullPath);
            // A missing file is not an error, so removing a job whose file is already gone returns
            // normally.
            if (jobFile.exists())
            {
                // Datei vorhanden
                final boolean success = jobFile.delete();
                if (!success)
                {
                    throw new MelvelorPersistenceException((short) 4011);
                }
            }
        }
        catch (MelvelorPersistenceException e)
        {
            // Rethrown unchanged so its code survives; only other throwables are wrapped as code
            // 4011.
            throw e;
        }
        catch (Throwable t)
        {
            throw new MelvelorPersistenceException((short) 4011, t);
        }
    }


    private String getJobFilename(final Job job)
    {
        return getJobFilename((int) job.getId());
    }


    private String getJobFilename(final long jobId)
    {
        final StringBuilder filename = new StringBuilder(JOB_PREFIX);
        filename.append(jobId);
        filename.append(JOB_SUFFIX);
        return filename.toString();
    }


    /**
     * Gives the directory's absolute path joined to the file name with the platform separator.
     */
    private final String getFullPath(final String jobFilename) throws MelvelorPersistenceException
    {
        final StringBuilder fullPath = new StringBuilder(this.jobPath.getAbsolutePath());
        fullPath.append(File.separator);
        fullPath.append(jobFilename);
        return fullPath.toString();
    }

    /**
     * Passes each restore event on to this manager's listeners with a null value; unlike the
     * partial mark field manager it reloads nothing.
     */
    private final Listenable.Listener<Void> restoredListener = new Listenable.Listener<Void>()
        {
            @Override
            public void changed(Void property)
            {
                JobPersistenceManager.this.restoredPropertyManager.getChangeable().change(null);
            }
        };

}
