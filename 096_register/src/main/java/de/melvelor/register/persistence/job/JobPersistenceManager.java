package de.melvelor.register.persistence.job;

import de.melvelor.commons.xml.XMLToPropertiesHandler;
import de.melvelor.framework.core.HMICastorConfiguration;
import de.melvelor.framework.core.utils.XMLFileUtility;
import de.melvelor.register.persistence.MelvelorPersistenceException;
import de.melvelor.register.persistence.job.api.IJobPersistenceManager;
import de.melvelor.register.persistence.job.api.IJobPersistencyEventObserver;
import de.melvelor.register.persistence.job.generated.Job;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.XMLContext;

/**
 * Stores each Job as one UTF-8 XML file named "job_<id>.xml" in jobDataDirectory and reads it back
 * through Castor. Observers are notified after every successful unmarshal, whether it comes from
 * loadJobs or loadJob. observerList is a plain ArrayList with no synchronization.
 */
public class JobPersistenceManager implements IJobPersistenceManager {

    private static final Logger logger = Logger.getLogger(JobPersistenceManager.class);

    private static final String JOB_PREFIX = "job_";

    private static final String JOB_SUFFIX = ".xml";

    private final String jobDataDirectory;

    /**
     * Replaced with a fresh list on each loadJobs call, and null until the first call.
     */
    private List<Throwable> melvelorPersistenceExceptions;

    private final List<IJobPersistencyEventObserver> observerList = new ArrayList<IJobPersistencyEventObserver>();

    /**
     * 
     * @param jobDataDirectory
     *            The directory holding the job definition files
     */
    public JobPersistenceManager(final String jobDataDirectory) {
        super();
        this.jobDataDirectory = jobDataDirectory;
    }

    /**
     * @see de.melvelor.register.persistence.job.api.IJobPersistenceManager#getLoadJobsExceptions()
     */
    @Override
    public List<Throwable> getLoadJobsExceptions() {
        return melvelorPersistenceExceptions;
    }

    /**
     * @see de.melvelor.register.persistence.job.api.IJobPersistenceManager#loadJobs()
     */
    @Override
    public List<Job> loadJobs() {
        // Each failing file is logged and its exception collected, so one bad file does not stop
        // the rest. When two files carry the same id, the one listed first is kept and the later
        // one is reported with code 4013. File.list guarantees no order, so which one is kept can
        // vary. Observers have already been told about the rejected duplicate, because
        // unmarshalJob notifies them before the id check.
        melvelorPersistenceExceptions = new ArrayList<Throwable>();
        final List<Job> result = new ArrayList<Job>();
        final List<Integer> jobIdList = new ArrayList<Integer>();
        final File f = new File(jobDataDirectory);
        final String[] list = f.list();
        if (list == null) {
            final IOException exception = new IOException("Job data directory cannot be listed: " + jobDataDirectory);
            logger.error("Exception during job loading.", exception);
            melvelorPersistenceExceptions.add(exception);
            return result;
        }
        for (int i = 0; i < list.length; i++) {
            final String jobFileName = list[i];
            // For example, "job_12.xml" matches, while "job_12.xml.bak" and "Job_12.xml" do not,
            // because the match is case-sensitive.
            if (jobFileName.startsWith(JOB_PREFIX) && jobFileName.endsWith(JOB_SUFFIX)) {
                try {
                    final Job job = unmarshalJob(jobFileName);
                    if (jobIdList.contains(new Integer((int) job.getId()))) {
                        throw new MelvelorPersistenceException((short) 4013,
                                new Object[] { new Integer((int) job.getId()) });
                    }
                    jobIdList.add(new Integer((int) job.getId()));
                    result.add(job);
                } catch (final MelvelorPersistenceException exception) {
                    logger.error("Exception during job loading.", exception);
                    melvelorPersistenceExceptions.add(exception);
                } catch (final Throwable throwable) {
                    logger.error("Exception during job loading.", throwable);
                    melvelorPersistenceExceptions.add(throwable);
                }
            }
        }
        return result;
    }

    /**
     * @see de.melvelor.register.persistence.job.api.IJobPersistenceManager#loadJob(long)
     */
    @Override
    public Job loadJob(final long jobId) throws MelvelorPersistenceException {
        Job result = null;
        // Any failure, including an MelvelorPersistenceException already raised by unmarshalJob,
        // is wrapped again with code 4005 and the id as text.
        try {
            // ID to filename
            final String filename = getJobFilename(jobId);
            // load the job file
            result = unmarshalJob(filename);
            return result;
        } catch (final Throwable t) {
            throw new MelvelorPersistenceException((short) 4005, t, new Object[] { String.valueOf(jobId) });
        }
    }

    /**
     * @see de.melvelor.register.persistence.job.api.IJobPersistenceManager#saveJob(de.melvelor.register.persistence.job.generated.Job)
     */
    @Override
    public void saveJob(final Job job) throws MelvelorPersistenceException {
        try {
            if (job == null) {
                throw new MelvelorPersistenceException((short) 4008);
            }
            
            // Log job to log file
            final StringWriter stringWriter = new StringWriter();
            final XMLToPropertiesHandler ph = new XMLToPropertiesHandler(stringWriter);
            job.marshal(ph);
            // Closing a StringWriter has no effect, and its content stays readable.
            stringWriter.close();
            final Logger printLogger = Logger.getLogger("PERSISTENCE");
            printLogger.info("Saving job" + ":" + stringWriter);
            
            // Save job
            marshalJob(job);
        } catch (final MelvelorPersistenceException e) {
            // no need to wrap the exception, apparently we already catched it
            // and created it to fit the needs of the method that invoked us
            throw e;
        } catch (final Throwable t) {
            throw new MelvelorPersistenceException((short) 2041, t);
        }
    }

    /**
     * Removes a job's definition file from the data
     * 
     * @see de.melvelor.register.persistence.job.api.IJobPersistenceManager#removeJob(de.melvelor.register.persistence.job.generated.Job)
     */
    @Override
    public void removeJob(final Job job) throws MelvelorPersistenceException {
        try {
            if (job == null) {
                throw new MelvelorPersistenceException((short) 4008);
            }
            final String jobFilename = getJobFilename(job);
            final String fullPath = getFullPath(jobFilename);
            if (logger.isInfoEnabled()) {
                logger.info("Trying to delete with filename: " + fullPath);
            }
            final File jobFile = new File(fullPath);
            // A file that does not exist counts as removed; only a failed delete raises 4011.
            if (jobFile.exists()) {
                final boolean success = jobFile.delete();
                if (!success) {
                    throw new MelvelorPersistenceException((short) 4011);
                }
            }
        } catch (final MelvelorPersistenceException e) {
            // no need to wrap the exception, apparently we already catched it
            // and created it to fit the needs of the method that invoked us
            throw e;
        } catch (final Throwable t) {
            throw new MelvelorPersistenceException((short) 4011, t);
        }
    }

    /**
     * Get the job filename (without full path) to save the job in.
     * 
     * @param job
     *            The job that will be saved
     * @return The name of the job file
     */
    private String getJobFilename(final Job job) {
        return getJobFilename((int) job.getId());
    }

    /**
     * Get the name of the job file (without full path).
     * 
     * @param jobId
     *            The id of the job
     * @return The name of the job file
     */
    private String getJobFilename(final long jobId) {
        // For example, id 42 gives "job_42.xml".
        String result = null;

        final StringBuffer sb = new StringBuffer();
        sb.append(JOB_PREFIX);
        sb.append(jobId);
        sb.append(JOB_SUFFIX);
        result = sb.toString();

        return result;
    }

    /**
     * Unmarshals the job stored in the given job file and informs the
     * observers.
     * 
     * @param jobFilename
     *            The name of the job file (without full path)
     * @return The loaded job
     * @throws MelvelorPersistenceException
     */
    private Job unmarshalJob(final String jobFilename) throws MelvelorPersistenceException {
        Job job = null;
        FileInputStream fis = null;
        InputStreamReader reader = null;
        try {
            final String fullPath = getFullPath(jobFilename);
            if (logger.isInfoEnabled()) {
                logger.info("Trying to unmarshal job with filename: " + fullPath);
            }
            // the jobs are stored in their own folder
            fis = new FileInputStream(fullPath);
            // Always decoded as UTF-8, whatever the platform default charset is.
            reader = new InputStreamReader(fis, "utf-8");

            // Unmarshal the job file
            final XMLContext xmlContext = HMICastorConfiguration.getInstance().getXMLContext();
            final Unmarshaller unmarshaller = xmlContext.createUnmarshaller();
            // Makes Castor unmarshal the root element as a Job.
            unmarshaller.setClass(Job.class);

            job = (Job) unmarshaller.unmarshal(reader);

            // inform observers about the loaded job
            final Iterator<IJobPersistencyEventObserver> it = observerList.iterator();
            while (it.hasNext()) {
                final IJobPersistencyEventObserver observer = it.next();
                observer.jobLoaded(job);
            }

        } catch (final MelvelorPersistenceException pe) {
            throw pe;
        } catch (final Throwable t) {
            throw new MelvelorPersistenceException((short) 4005, t);
        } finally {
            // Closing the reader also closes the underlying FileInputStream.
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException ioExc) {
                    // can't do nothing...
                }
            }
        }
        return job;
    }

    /**
     * Marshall the specified job's definition to an XML file
     * 
     * @param job
     *            The job to save
     * @throws MelvelorPersistenceException
     */
    private void marshalJob(final Job job) throws MelvelorPersistenceException {
        final String jobFilename = getJobFilename(job);
        final String fullPath = getFullPath(jobFilename);
        try {
            XMLFileUtility.marshalObject(job, fullPath);
        } catch (final Throwable t) {
            logger.error("marhsallJob(): " + t);
            throw new MelvelorPersistenceException((short) 4006, t);
        }
    }

    /**
     * Returns the full path (job data directory plus the file's name) to a
     * job definition file.
     * 
     * @param jobFilename
     *            The name of the job file
     * @return The full path of the job file
     * @throws MelvelorPersistenceException
     */
    private final String getFullPath(final String jobFilename) throws MelvelorPersistenceException {
        // The parts are simply joined. For example, "/data/jobs" and "job_7.xml" give
        // "/data/jobs/job_7.xml" on a Unix-like system, and a directory that already ends in a
        // separator gets a doubled one.
        final StringBuffer result = new StringBuffer();
        result.append(jobDataDirectory);
        result.append(File.separator);
        result.append(jobFilename);
        return result.toString();
    }

    /**
     * @see de.melvelor.register.persistence.job.api.IJobPersistenceManager#addJobPersistencyEventObserver(de.melvelor.register.persistence.job.api.IJobPersistencyEventObserver)
     */
    @Override
    public void addJobPersistencyEventObserver(final IJobPersistencyEventObserver observer) {
        // Duplicates are allowed: an observer added twice is notified twice, and remove drops only
        // one entry.
        observerList.add(observer);
    }

    /**
     * @see de.melvelor.register.persistence.job.api.IJobPersistenceManager#removeJobPersistencyEventObserver(de.melvelor.register.persistence.job.api.IJobPersistencyEventObserver)
     */
    @Override
    public void removeJobPersistencyEventObserver(final IJobPersistencyEventObserver observer) {
        observerList.remove(observer);
    }

}
