/*
 * Stores each job as an XML file named job_<id>.xml in one directory and keeps a condensed summary
 * of every job in a plain-jobs list owned by PlainJobsManager. init must run before start,
 * shutdown or any file access, because it sets the directory and the persistence observable those
 * methods use. start rebuilds the summary list from the XML files when the summary file is missing
 * or its count disagrees with the directory, showing a progress dialog while doing so. Insert,
 * update and remove write the XML file and keep the summary list in step, and every job read goes
 * through unmarshalJob, which notifies the persistency observers.
 */
package de.melvelor.register.persistence.job;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.persistence.PersistenceException;
import de.melvelor.register.persistence.PersistenceObservable;
import de.melvelor.register.persistence.XMLFileUtility;
import de.melvelor.register.persistence.job.api.IJobPersistenceManager;
import de.melvelor.register.persistence.job.api.IJobPersistencyEventObserver;
import de.melvelor.register.persistence.job.api.ScratchObserver;
import de.melvelor.register.persistence.job.generated.Job;
import de.melvelor.register.persistence.job.generated.Pjob;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Optional;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class JobPersistenceManager implements IJobPersistenceManager {
	private static final Logger logger = Logger.getLogger(JobPersistenceManager.class);
	private static final String JOB_PREFIX = "job_";
	private static final String JOB_SUFFIX = ".xml";
	private final String identifier;
	private final PlainJobsManager plainJobsManager;
    private final DefaultPropertyManager<Void> restoredPropertyManager;
    private final List<ScratchObserver> scratchObservers;
    private final List<IJobPersistencyEventObserver> observerList = new ArrayList<IJobPersistencyEventObserver>();
    /**
     * Null until loadJobs first runs, so getLoadJobsExceptions returns null before then; each
     * loadJobs call replaces it with a fresh list.
     */
    private List<Throwable> exceptions;
	private File jobPath;
	private PersistenceObservable persistenceObservable;
    /**
     * Runs when the persistence observable reports that user data was restored: it restarts the
     * plain-jobs manager so its list matches the restored files.
     */
    private final Listenable.Listener<Void> restoredListener = new Listenable.Listener<Void>() {

		@Override
		public void changed(Void property) {
			try {
				plainJobsManager.start();
			} catch (PersistenceException exception) {
				// A failed restart is only logged, so the notification below still happens.
				logger.error("Bad error.", exception);
			}
			
			// Fires even when the restart above failed, so listeners of getRestoredListenable are
			// told in either case.
			restoredPropertyManager.getChangeable().change(null);
		}
    	
    };
	
	public JobPersistenceManager(String identifier, PlainJobsManager plainJobsManager) {
		this.identifier = identifier;
		
		this.plainJobsManager = plainJobsManager;
        // The property is named after this class plus "-restored", e.g.
        // "JobPersistenceManager-restored".
        this.restoredPropertyManager = new DefaultPropertyManager<>(JobPersistenceManager.class.getSimpleName() + "-restored");
        this.scratchObservers = new ArrayList<>();
	}
	
	/**
	 * Gives the plain-jobs manager the same directory as the job files, so the summary and the XML
	 * files are read from one place.
	 */
	public void init(File newJobPath, NextJobIdDeterminer nextJobIdDetermner, PersistenceObservable newPersistenceObservable) {
		this.jobPath = newJobPath;
		this.persistenceObservable = newPersistenceObservable;
		
		plainJobsManager.configure(this.jobPath, nextJobIdDetermner);
		
		this.persistenceObservable.getUserDataRestoredListenable().addListener(restoredListener);
	}
	
	/**
	 * Needs a prior init call, since persistenceObservable is only set there.
	 */
	public void shutdown() {
		this.persistenceObservable.getUserDataRestoredListenable().removeListener(restoredListener);
	}
	
    /**
     * A scratch observer already in the list (by equals) is ignored, so each one is notified once
     * per event.
     */
    private void addScratchObserver(ScratchObserver scratchObserver) {
    	if(scratchObservers.contains(scratchObserver)) {
    		return;
    	}
    	
    	this.scratchObservers.add(scratchObserver);
    }
    
    private void removeScratchObserver(ScratchObserver scratchObserver) {
    	if(!scratchObservers.contains(scratchObserver)) {
    		return;
    	}
    	
    	this.scratchObservers.remove(scratchObserver);
    }

	public void start() throws PersistenceException {
		// A rebuild is needed when the summary file is missing, or when it exists but its job
		// count differs from the number of job files, e.g. 30 job files against 28 summaries.
		boolean createFromScratch = !plainJobsManager.getFile().exists();
		
		if(!createFromScratch) {
			// compare amount of files
			createFromScratch = getJobFiles().length != plainJobsManager.getAmountOfPlainJobs();
		}
		
		if(createFromScratch) {
			ScratchObserver observer = new ScratchObserver() {
				JDialog hourglassWindow;
				JLabel titleLabel;
				JLabel messageLabel;
		        
				@Override
				public void onStart(int amountOfFiles) {
					SwingUtilities.invokeLater(()->{
						hourglassWindow = new JDialog();
						
						JPanel northPanel = new JPanel(new FlowLayout());
						northPanel.setBackground(new Color(218, 37, 29));
						titleLabel = new JLabel("Convert " + amountOfFiles + " files");
						northPanel.add(titleLabel);
						hourglassWindow.add(northPanel, BorderLayout.NORTH);

						JPanel centerPanel = new JPanel(new FlowLayout());
						centerPanel.setBackground(Color.WHITE);
						messageLabel = new JLabel();
						centerPanel.add(messageLabel);
						hourglassWindow.add(centerPanel, BorderLayout.CENTER);

						hourglassWindow.setUndecorated(true);
						hourglassWindow.setMinimumSize(new Dimension(300,75));
						hourglassWindow.setLocation(new Point(100,100));
						// display window only when more than 25 files are to convert
						hourglassWindow.setVisible(getJobFiles().length > 25);
						hourglassWindow.toFront();
					});
				}

				@Override
				public void onFileInserted(File file, int number) {
					SwingUtilities.invokeLater(()->{
						messageLabel.setText(number + " " + file.getName());
					});
				}

				@Override
				public void onEnd() {
					if(hourglassWindow != null) {
						SwingUtilities.invokeLater(()->{
							hourglassWindow.setVisible(false);
							hourglassWindow.dispose();
							hourglassWindow = null;
						});
					}
				}
			};
			this.addScratchObserver(observer);
			
			List<Exception> exceptionList = createFromScratch();
			
			if(exceptionList.size() > 0) {
				// Any per-file failure aborts start here, before plainJobsManager.start runs.
				throw new PersistenceException("Couldn't create 'plain jobs file' on startup.", exceptionList);
			}
			
			this.removeScratchObserver(observer);
		}
		
		plainJobsManager.start();
	}

	/**
	 * Counts only print units whose takesPart flag is true, e.g. three units of which two take
	 * part gives 2.
	 */
	private long determineAmountOfPrintUnits(Job job) {
		return Stream.of(job.getPrintUnit()).filter(pu->pu.getTakesPart()).count();
	}
	
	/**
	 * Refuses a job whose id differs from the summary's. Copies last-modified, name, customer,
	 * format size and the count of taking-part print units; the creation date in the summary is
	 * left as it was.
	 */
	private void updateFromJob(PlainJob plainJob, Job job) {
		if(plainJob.getId() != job.getId()) {
			throw new IllegalArgumentException("Can't update " + plainJob + " with job " + job.getId() + ".");
		}
		
		plainJob.setLastModified(job.getLastModified());
		plainJob.setName(job.getName());
		plainJob.setCustomer(job.getCustomer());
		plainJob.setFormatSizeOneCustomUnits(job.getGlobalProperties().getFormatSize1CustomUnits());
		plainJob.setAmountOfPrintUnitsTakesPart(determineAmountOfPrintUnits(job));
	}
	
	/**
	 * Copies id, creation date, last-modified, name, customer, format size and the taking-part
	 * print-unit count into a new Pjob, which the PlainJob constructor then wraps.
	 */
	private Pjob createFromJob(Job job) {
		Pjob pjob = new Pjob();
		
		pjob.setI(job.getId());
		pjob.setDc(job.getCreated());
		pjob.setDm(job.getLastModified());
		pjob.setN(job.getName());
		pjob.setC(job.getCustomer());
		pjob.setF(job.getGlobalProperties().getFormatSize1CustomUnits());
		pjob.setA(determineAmountOfPrintUnits(job));
		
		return pjob;
	}
	
	private File[] getJobFiles() {
		// Keeps only regular files that start with job_ and end with .xml, e.g. job_12.xml but not
		// job_12.xml.bak.
		File[] fileArray = jobPath.listFiles(f->f.isFile() && f.getName().startsWith(JOB_PREFIX) && f.getName().endsWith(JOB_SUFFIX));
		// listFiles returns null when the path is not a readable directory, which becomes an empty
		// array so callers can loop without a check.
		return (fileArray == null) ? new File[0] : fileArray;
	}
	
	/**
	 * Collects each file's exception instead of throwing, so one broken file does not stop the
	 * others from being summarised; the caller decides whether the list means failure.
	 */
	private List<Exception> createFromScratch() throws PersistenceException {
		List<Exception> exceptionList = new ArrayList<>();
		
		if(logger.isInfoEnabled()) logger.info(identifier + " - start creating plain jobs from scratch ...");
		
		this.plainJobsManager.onStartScratch();
		
		File[] fileArray = getJobFiles();
		
		scratchObservers.forEach(o -> o.onStart(fileArray.length));
		
		for(File file : fileArray) {
			try {
				Job job = XMLFileUtility.unmarshalFromFile(file, Job.class);
				
				Pjob pjob = createFromJob(job);
				
				PlainJob plainJob = new PlainJob(pjob);
				
				// Writes the job back to its own file before the summary is inserted, so a file
				// that cannot be written gets no summary entry.
				XMLFileUtility.marshalObject(job, file.getAbsolutePath());
				
				this.plainJobsManager.insert(plainJob);
				
				scratchObservers.forEach(o -> o.onFileInserted(file, plainJobsManager.getPlainJobList().size()));
				
				if(logger.isInfoEnabled()) logger.info(identifier + " - ... " + file.getAbsolutePath());
			} catch (Exception exception) {
				exceptionList.add(exception);
			}
		}
		
		if(logger.isInfoEnabled()) logger.info(identifier + " - ... end scratching with " + exceptionList.size() + " exceptions");
		
		scratchObservers.forEach(o -> o.onEnd());
		
		return exceptionList;
	}

    @Override
    public Listenable<Void> getRestoredListenable() {
        return restoredPropertyManager.getListenable();
    }

	@Override
	public List<PlainJob> getPlainJobs() {
		return plainJobsManager.getPlainJobList();
	}

	@Override
	public PlainJob getPlainJob(int id) {
		PlainJob plainJob = null;
		
		Optional<PlainJob> optionalPlainJob = plainJobsManager.getPlainJob(id);
		
		if(optionalPlainJob.isPresent()) {
			plainJob = plainJobsManager.getPlainJob(id).get();
		} else {
			logger.error(identifier + " - job with id '" + id + "' unknown.");
		}
		
		return plainJob;
	}
	
	@Override
	public Job get(long jobId) throws PersistenceException {
		return unmarshalJob(new File(jobPath, getJobFilename(jobId)));
	}
	
	@Override
	public Job get(String name) throws PersistenceException {
		Optional<PlainJob> optionalPlainJob = plainJobsManager.getPlainJob(name);
		
		if(optionalPlainJob.isPresent()) {
			return unmarshalJob(new File(jobPath, getJobFilename(optionalPlainJob.get().getId())));
		}
		
		throw new PersistenceException("Job with name '" + name + "' unknown.");
	}
	
	@Override
	public Job get(PlainJob plainJob) throws PersistenceException {
		return unmarshalJob(new File(jobPath, getJobFilename(plainJob.getId())));
	}

	@Override
	public boolean exists(String name) {
		return plainJobsManager.getPlainJob(name).isPresent();
	}

	@Override
	public boolean exists(int jobId) {
		return plainJobsManager.getPlainJob(jobId).isPresent();
	}

	@Override
	public boolean exists(int jobId, String name) {
		Optional<PlainJob> optional = plainJobsManager.getPlainJob(name);

		boolean exist;
		
		if(optional.isPresent()) {
			exist = optional.get().getId() != jobId;
		} else {
			exist = false;
		}

		return exist;
	}
	
	@Override
	public int getNextJobId() {
		return plainJobsManager.getNextJobId();
	}
	
	@Override
	public void insert(Job job) throws PersistenceException {
		if(logger.isInfoEnabled()) logger.info(identifier + " - inserting job");
		
		// log
		Logger persistenceLogger = Logger.getLogger("PERSISTENCE");
		
		if(persistenceLogger.isInfoEnabled()) {
			// Only the job id is passed to the persistence log here, whereas update passes the
			// whole job.
			XMLFileUtility.marshalObjectLazy("Inserting job:", job.getId(), persistenceLogger);
		}
		
		Pjob pjob = createFromJob(job);
		
		PlainJob plainJob = new PlainJob(pjob);

		// insert job into plain job list
		plainJobsManager.insert(plainJob);

		// write to file
		File jobFile = new File(jobPath, getJobFilename(job));

		try {
			XMLFileUtility.marshalObject(job, jobFile.getAbsolutePath());
		} catch (Exception exception) {
			// remove from list
			plainJobsManager.delete(plainJob);
			
			throw new PersistenceException("Couldn't insert job " + job.getId(), exception);
		}
		
		if(logger.isInfoEnabled()) logger.info(identifier + " - ... job " + job.getId() + " inserted.");
	}
	
	@Override
	public void update(Job job) throws PersistenceException {
		if(logger.isInfoEnabled()) logger.info(identifier + " - updating job");
		
		// check if exists for list-update
		Optional<PlainJob> optionalJob = plainJobsManager.getPlainJob((int)job.getId());
		
		if(optionalJob.isEmpty()) {
			throw new PersistenceException("Job with id " + job.getId() + " doesn't exist.");
		}

		// log
		Logger persistenceLogger = Logger.getLogger("PERSISTENCE");
		
		if(persistenceLogger.isInfoEnabled()) {
			XMLFileUtility.marshalObjectLazy("Updating job:", job, persistenceLogger);
		}
		
		//update xml
		try {
			File jobFile = new File(jobPath, getJobFilename(job));
			XMLFileUtility.marshalObject(job, jobFile.getAbsolutePath());
			
			if(logger.isInfoEnabled()) logger.info(identifier + " - ... job " + job.getId() + " updated.");
			
			//update plain job
			updateFromJob(optionalJob.get(), job);
			
			plainJobsManager.update(optionalJob.get());
		} catch (Throwable exception) {
			throw new PersistenceException("Couldn't insert job " + job.getId(), exception);
		}
	}

	@Override
	public void remove(Job job) throws PersistenceException {
		if(logger.isInfoEnabled()) logger.info(identifier + " - removing job");
		
		String jobFilename = getJobFilename(job);

		String fullPath = getFullPath(jobFilename);
		
		File jobFile = new File(fullPath);
		
		if(jobFile.exists()) {
		    // remove from plain jobs
			plainJobsManager.delete(plainJobsManager.getPlainJob((int)job.getId()).get());
			
			// delete job file
			if(!jobFile.delete()) {
				// At this point the summary is already gone while the file remains.
				throw new PersistenceException("Couldn't remove job (" + job.getId() + ", " + job.getName() + ")");
			}
		}
		
		if(logger.isInfoEnabled()) logger.info(identifier + " - ... job " + job.getId() + " removed.");
	}
	
	@Override
	public List<Throwable> getLoadJobsExceptions() {
		return exceptions;
	}

	@Override
	public List<Job> loadJobs() {
		exceptions = new ArrayList<>();
		final List<Job> result = Collections.synchronizedList(new ArrayList<Job>());
		final Set<Integer> jobIdSet = Collections.synchronizedSet(new HashSet<Integer>());
		for (File file : getJobFiles()) {
			try {
				Job job = unmarshalJob(file);
				// The id is narrowed to int, so duplicates are detected on the narrowed value.
				Integer jobId = (int) job.getId();
				if (jobIdSet.contains(jobId)) {
					throw new Exception("Couln't add file " + file.getAbsolutePath() + " with id " + jobId
							+ " to jobs. Id already exists.");
				}
				jobIdSet.add(jobId);
				result.add(job);
			} catch (Throwable throwable) {
				logger.error("Exception during job loading.", throwable);
				exceptions.add(throwable);
			}
		}
		return result;
	}

	@Override
	public Job loadJob(final long jobId) throws PersistenceException {
		return get(jobId);
	}

	@Override
	public void saveJob(final Job job) throws PersistenceException {
		// A job the plain job list knows is updated, any other one inserted.
		if (plainJobsManager.getPlainJob((int) job.getId()).isPresent()) {
			update(job);
		} else {
			insert(job);
		}
	}

	@Override
	public void removeJob(final Job job) throws PersistenceException {
		remove(job);
	}

	@Override
	public void addJobPersistencyEventObserver(final IJobPersistencyEventObserver observer) {
		// Duplicates are allowed: an observer added twice is notified twice.
		observerList.add(observer);
	}

	@Override
	public void removeJobPersistencyEventObserver(final IJobPersistencyEventObserver observer) {
		observerList.remove(observer);
	}

	/**
	 * Reads one job file and tells the observers about the job read.
	 */
	private Job unmarshalJob(final File file) throws PersistenceException {
		Job job = XMLFileUtility.unmarshalFromFile(file, Job.class);
		// Iterates over a copy so an observer may add or remove observers inside jobLoaded without
		// a ConcurrentModificationException.
		for (IJobPersistencyEventObserver observer : new ArrayList<>(observerList)) {
			observer.jobLoaded(job);
		}
		return job;
	}

	/**
	 * Narrows the id to int before building the name, unlike get(long), which uses the full long.
	 */
	String getJobFilename(Job job) {
		return getJobFilename((int) job.getId());
	}
	
	private String getJobFilename(long jobId) {
		StringBuilder filename = new StringBuilder(JOB_PREFIX);
		filename.append(jobId);
		filename.append(JOB_SUFFIX);
		return filename.toString();
	}
	
	private final String getFullPath(String jobFilename) {
		// Joins the directory's absolute path and the file name with the platform separator.
		final StringBuilder fullPath = new StringBuilder(jobPath.getAbsolutePath());
		fullPath.append(File.separator);
		fullPath.append(jobFilename);
		return fullPath.toString();
	}
}
