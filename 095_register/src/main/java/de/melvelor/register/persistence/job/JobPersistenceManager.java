/*
 * Stores each job as an XML file named job_<id>.xml inside a directory given to configure, which
 * must be called before any load, save or remove because it sets that directory and the
 * observable. loadJobs scans the directory, unmarshals every matching file and skips files that
 * fail or repeat an id, recording those failures for getLoadJobsExceptions instead of aborting.
 * loadJob, saveJob and removeJob each address a single file by building its name from the job id.
 * User-data-restored events from the observable are forwarded to this manager's own restored
 * listeners.
 */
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

public class JobPersistenceManager implements IJobPersistenceManager
{

	private static final Logger logger = Logger.getLogger(JobPersistenceManager.class);

	private static final String JOB_PREFIX = "job_";

	private static final String JOB_SUFFIX = ".xml";

	private File jobPath;

	private PersistenceObservable persistenceObservable;

	/**
	 * Stays null until the first loadJobs call, and each call replaces it with a fresh list
	 * holding only that run's failures.
	 */
	private List<Throwable> exceptions;

	private final DefaultPropertyManager<Void> restoredPropertyManager;

	public JobPersistenceManager()
	{
		restoredPropertyManager =
				new DefaultPropertyManager<>(JobPersistenceManager.class.getSimpleName()
						+ "-restored");
	}

	public void configure(File newJobPath, PersistenceObservable newPersistenceObservable)
	{
		jobPath = newJobPath;
		persistenceObservable = newPersistenceObservable;
		// restoredListener is set by its field initializer before the constructor body runs, so it
		// is already non-null here even though it is declared last.
		persistenceObservable.getUserDataRestoredListenable().addListener(restoredListener);
	}

	@Override
	public Listenable<Void> getRestoredListenable()
	{
		return restoredPropertyManager.getListenable();
	}

	@Override
	public List<Throwable> getLoadJobsExceptions()
	{
		return exceptions;
	}

	@Override
	public List<Job> loadJobs()
	{
		exceptions = new ArrayList<>();
		final java.util.List<Job> result =
				Collections.synchronizedList(new ArrayList<Job>());
		final java.util.Set<Integer> jobIdSet =
				Collections.synchronizedSet(new HashSet<Integer>());
		File[] files = jobPath.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname)
			{
				String name = pathname.getName();
				return name.startsWith(JOB_PREFIX) && name.endsWith(JOB_SUFFIX);
			}
		});
		// A failing file is logged and recorded, and the loop moves on to the next file, so one
		// bad file never stops the others from loading.
		for (File file : files)
		{
			try
			{
				Job job = XMLFileUtility.unmarshalFromFile(file, Job.class);
				Integer jobId = (int) job.getId();
				// With duplicate ids, the file seen first wins and the later one becomes a
				// recorded exception; listFiles gives no guaranteed order, so which file wins may
				// vary.
				if (jobIdSet.contains(jobId))
				{
					throw new Exception("Couln't add file " + file.getAbsolutePath()
							+ " with id " + jobId + " to jobs. Id already exists.");
				}
				else
				{
					jobIdSet.add(jobId);
					result.add(job);
				}
			}
			catch (Throwable throwable)
			{
				logger.error("Exception during job loading.", throwable);
				exceptions.add(throwable);
			}
		}
		return result;
	}

	@Override
	public Job loadJob(long jobId) throws PersistenceException
	{
		// For example, jobId 42 reads job_42.xml from the job directory.
		String filename = getJobFilename(jobId);
		return XMLFileUtility.unmarshalFromFile(new File(jobPath, filename), Job.class);
	}

	@Override
	public void saveJob(Job job) throws PersistenceException
	{
		Logger persistenceLogger = Logger.getLogger("PERSISTENCE");
		// The job is marshalled for the log only when INFO is enabled on the PERSISTENCE logger,
		// which avoids that cost otherwise.
		if (persistenceLogger.isInfoEnabled())
		{
			XMLFileUtility.marshalObjectLazy("Saving job:", job, persistenceLogger);
		}
		try
		{
			File jobFile = new File(jobPath, getJobFilename(job));
			XMLFileUtility.marshalObject(job, jobFile.getAbsolutePath());
		}
		catch (Throwable exception)
		{
			// Every failure, including runtime errors, reaches callers as a PersistenceException
			// carrying the job id.
			throw new PersistenceException("Couldn't save job " + job.getId(), exception);
		}
	}

	@Override
	public void removeJob(Job job) throws PersistenceException
	{
		String jobFilename = getJobFilename(job);
		String fullPath = getFullPath(jobFilename);
		if (logger.isInfoEnabled())
		{
			logger.info("Trying to delete with filename: " + fullPath);
		}
		File jobFile = new File(fullPath);
		// A missing file counts as already removed; only a delete that fails throws.
		if (jobFile.exists())
		{
			boolean success = jobFile.delete();
			if (!success)
			{
				throw new PersistenceException("Couldn't remove job (" + job.getId() + ", "
						+ job.getName() + ")");
			}
		}
	}

	private String getJobFilename(Job job)
	{
		return getJobFilename((int) job.getId());
	}

	private String getJobFilename(long jobId)
	{
		// Prefix, id and suffix give job_7.xml for id 7, matching the filter in loadJobs.
		StringBuilder filename = new StringBuilder(JOB_PREFIX);
		filename.append(jobId);
		filename.append(JOB_SUFFIX);
		return filename.toString();
	}

	private final String getFullPath(String jobFilename)
	{
		StringBuilder fullPath = new StringBuilder(jobPath.getAbsolutePath());
		fullPath.append(File.separator);
		fullPath.append(jobFilename);
		return fullPath.toString();
	}

	// Forwards the user data restored event to listeners of this manager
	private final Listenable.Listener<Void> restoredListener = new Listenable.Listener<Void>() {
		@Override
		public void changed(Void property)
		{
			// The event carries no value, so null is passed on as the Void payload.
			restoredPropertyManager.getChangeable().change(null);
		}
	};

}
