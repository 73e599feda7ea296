/*
 * Stores each job as an XML file named job_<id>.xml in one directory given at construction, and
 * reads, writes and deletes those files through Castor. loadJobs scans the directory, unmarshals
 * each matching file, rejects duplicate ids and collects every failure in a list that
 * getLoadJobsExceptions returns until the next scan. Each successful unmarshal, from loadJobs or
 * loadJob, notifies the registered observers in registration order before the job is returned.
 * saveJob logs the job as properties and then writes its file; removeJob deletes the file if it
 * exists.
 */
package de.melvelor.register.persistence;

import de.melvelor.commons.xml.XMLToPropertiesHandler;
import de.melvelor.framework.core.utils.XMLFileUtility;
import de.melvelor.register.persistence.generated.Job;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.exolab.castor.util.LocalConfiguration;

/**
 * Generic and simple file based implementation of the job persistence manager.
 */
public class JobPersistenceManager implements IJobPersistenceManager {
     
    private static final Logger logger = Logger.getLogger(JobPersistenceManager.class);
    
    private static final String JOB_PREFIX = "job_";
    
    private static final String JOB_SUFFIX = ".xml";
    
    
    private final String jobDataDirectory;
    
    /**
     * Null until the first loadJobs call, then replaced by a fresh list at the start of each scan,
     * so callers only see the failures of the latest scan.
     */
    private List<Throwable> melvelorPersistenceExceptions;

    
    /**
     * Used to notify Job load process.
     */
    private final List<IJobPersistencyEventObserver> observerList = new ArrayList<IJobPersistencyEventObserver>();
    
    
    /*
     * Creates a new instance of JobPersistenceManager 
     * 
     * @param jobDataDirectory directory where the job data is located.
     */
    public JobPersistenceManager(String jobDataDirectory) {
        this.jobDataDirectory = jobDataDirectory;
    }
    
    
    /**
     * @see de.melvelor.register.persistence.IJobPersistenceManager#getLoadJobsExceptions()
     */
    @Override
    public List<Throwable> getLoadJobsExceptions() {
        return melvelorPersistenceExceptions;
    }
    
    
    /**
     * @see de.melvelor.register.persistence.IJobPersistenceManager#loadJobs()
     */
    @Override
    public List<Job> loadJobs() {
        melvelorPersistenceExceptions = new ArrayList<Throwable>();
        final List<Job> result = new ArrayList<Job>();
        final List<Integer> jobIdList = new ArrayList<Integer>();

        File f = new File(jobDataDirectory);
        // File.list gives null when the path is not a readable directory. That null is used
        // outside the per-file try block, so such an error leaves loadJobs directly instead of
        // being collected.
        String[] files = f.list();

        for (int i = 0, filesCount = files.length; i < filesCount; i++) {
            String jobFileName = files[i];
            // Only names like job_7.xml are considered and other files are skipped silently. The
            // id stored inside the file, not the number in its name, decides duplicates.
            if (jobFileName.startsWith(JOB_PREFIX) && jobFileName.endsWith(JOB_SUFFIX)) { // it is a job
                try {
                    Job job = unmarshalJob(jobFileName);
                    // check the job was not already loaded
                    if (jobIdList.contains(new Integer(job.getId()))) { 
                        // When two files hold the same id, the one listed first is kept and the
                        // later one is reported with its id. File.list has no guaranteed order,
                        // and observers were already notified for the rejected job inside
                        // unmarshalJob.
                        throw new MelvelorPersistenceException(MelvelorPersistenceException.JOB_ID_ALREADY_EXISTS,
                                new Object[] { new Integer(job.getId()) });
                    }
                    
                    jobIdList.add(new Integer(job.getId()));
                    result.add(job);
                } catch (MelvelorPersistenceException exception) {                    
                    logger.error("Exception during job loading.", exception);
                    melvelorPersistenceExceptions.add(exception);
                } catch (Throwable throwable) {
                    logger.error("Exception during job loading.", throwable);
                    melvelorPersistenceExceptions.add(throwable);
                }
            }
        }
        
        return result;
    }

    
    /**
     * @see de.melvelor.register.persistence.IJobPersistenceManager#loadJob(int)
     */
    @Override
    public Job loadJob(int jobId) throws MelvelorPersistenceException {
        Job result = null;

        try {
            // Any failure, including a missing file, is wrapped as JOB_UNMARSHAL_ERROR with the id
            // as parameter. An error already coded by unmarshalJob therefore becomes the cause of
            // a second one.
            String filename = getJobFilename(jobId);
            result = unmarshalJob(filename);
           
        } catch (Throwable t) {
            throw new MelvelorPersistenceException(MelvelorPersistenceException.JOB_UNMARSHAL_ERROR, t, new Object[] { String.valueOf(jobId) });
        }
        return result;
    }
    
    
    /** 
     * @see de.melvelor.register.persistence.IJobPersistenceManager#saveJob(de.melvelor.register.persistence.generated.Job)
     */
    @Override
    public void saveJob(Job job) throws MelvelorPersistenceException {
    	try {	
    		if (job == null){
    			throw new MelvelorPersistenceException(MelvelorPersistenceException.JOB_IS_NULL);
    		}
    	
    		// The job is first marshalled through XMLToPropertiesHandler into a string used only
    		// for the PERSISTENCE log. A failure there ends the save before any file is written.
    		StringWriter stringWriter  = new StringWriter(); 
    		job.marshal(new XMLToPropertiesHandler(stringWriter));
    		stringWriter.close();
    		Logger.getLogger("PERSISTENCE").info("Saving job:"+stringWriter.toString());
    	
    		marshalJob(job);
    	} catch (MelvelorPersistenceException e){
    		throw e;
    	} catch (Throwable t) {
    		throw new MelvelorPersistenceException(MelvelorPersistenceException.JOB_SAVE_FAILED,t);
    	}
    }
    
    
    /** 
     * @see de.melvelor.register.persistence.IJobPersistenceManager#removeJob(de.melvelor.register.persistence.generated.Job)
     */
    @Override
    public void removeJob(Job job) throws MelvelorPersistenceException {
        try{
	    
	        if (job == null){
	        	throw new MelvelorPersistenceException(MelvelorPersistenceException.JOB_IS_NULL);
	        }
	
	        String jobFilename = getJobFilename(job);
	        String fullPath = getFullPath(jobFilename);
	        if( logger.isInfoEnabled() ){
	        	logger.info("Trying to delete with filename: " + fullPath );
	        }
	        File jobFile = new File(fullPath);
	        // A missing file is not an error, so removing a job that was never saved returns
	        // normally. Only a failed delete of an existing file raises JOB_REMOVING_FAILED.
	        if (  jobFile.exists() ) {
	            boolean success = jobFile.delete();
	            if (!success){
	                throw new MelvelorPersistenceException(MelvelorPersistenceException.JOB_REMOVING_FAILED);
	            }
	        }
        } catch (MelvelorPersistenceException e){
        	throw e;
        } catch (Throwable t) {
        	throw new MelvelorPersistenceException(MelvelorPersistenceException.JOB_REMOVING_FAILED,t);
        }
    }

    
    /*
     * @return String with the job filename.
     */
    private String getJobFilename(Job job) {
        return getJobFilename(job.getId());
    }
    
    
//  generate filename
    private String getJobFilename(int jobId) {
        // Builds, for example, job_12.xml for id 12; a negative id gives job_-3.xml.
        String result = null;
        StringBuffer sb = new StringBuffer();
        sb.append(JOB_PREFIX);
        sb.append(jobId);
        sb.append(JOB_SUFFIX);
        result = sb.toString();
        return result;
    }

    
    /*
     * Loads the job under the specified job filename. 
     * 
     * @param jobFilename job filename without path prefix, e.g. job_1.xml
     * @return the loaded job.
     * @exception MelvelorPersistenceException if job could not be unmarshalled.  
     */
    private Job unmarshalJob(String jobFilename) throws MelvelorPersistenceException {
        Job result = null;
        
        FileInputStream fis = null; 
        InputStreamReader reader = null; // used to read the UTF-8 XML file
    
        try {  // get a stream from the opened file
            String fullPath = getFullPath(jobFilename);
            if( logger.isInfoEnabled() ){
            	logger.info("Trying to unmarshal job with filename: " + fullPath );
            }
            fis = new FileInputStream(fullPath);
            reader = new InputStreamReader(fis, "utf-8");
            // Observers run inside the try block. An exception thrown by an observer is therefore
            // wrapped as JOB_UNMARSHAL_ERROR, and the parsed job is not returned.
            result = (Job) Job.unmarshal(reader);            
            
            // notify the job load
            Iterator<IJobPersistencyEventObserver> it = observerList.iterator();
            while(it.hasNext()){
            	it.next().jobLoaded(result);
            }
            
        } catch (MelvelorPersistenceException pe) {
            // Rethrown unchanged so its code is kept rather than wrapped a second time.
            throw pe;
        } catch (Throwable t) {
            throw new MelvelorPersistenceException(MelvelorPersistenceException.JOB_UNMARSHAL_ERROR, t);
        } finally {
            // Closing the reader also closes the FileInputStream it wraps. Close errors are
            // ignored so they cannot replace the result or the exception already in flight.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException iex) {
                }
            }
        }
        return result;

    }

    
    /*
     * Marshals the provided Job to the job file. 
     * 
     * @param job to be marshalled.
     * @exception MelvelorPersistenceException if an error ocurred.
     */
    private void marshalJob(Job job) throws MelvelorPersistenceException {
        // calculate filename
        String jobFilename = getJobFilename(job);
        String fullPath = getFullPath(jobFilename);

        try{
            // use standard castor marshalling
            LocalConfiguration.getInstance().getProperties().setProperty("org.exolab.castor.indent", "true");  
            XMLFileUtility.marshalObject(job, fullPath);

        } catch (Throwable t) {
            logger.error("marhsallJob(): " + t);
            throw new MelvelorPersistenceException(MelvelorPersistenceException.JOB_MARSHAL_ERROR, t);
        }

    }
    
    
    /*
     * @return String with the full pathname of the provided filename.
     */
    private final String getFullPath(String jobFilename) throws MelvelorPersistenceException {
        final StringBuffer result = new StringBuffer();
        // Joins with the platform separator; for example, directory data and name job_1.xml give
        // data/job_1.xml on Unix-like systems. Nothing here throws the declared exception.
        result.append(this.jobDataDirectory);
        result.append(File.separator);
        result.append(jobFilename);

        return result.toString();
    }

    
    /**
     * @see de.melvelor.register.persistence.IJobPersistenceManager#addJobPersistencyEventObserver(de.melvelor.register.persistence.IJobPersistencyEventObserver)
     */
    @Override
    public void addJobPersistencyEventObserver(IJobPersistencyEventObserver observer) {
    	// Duplicates are allowed, so an observer added twice is notified twice; each remove call
    	// takes out only its first occurrence.
    	observerList.add(observer);
	}


	/**
	 * @see de.melvelor.register.persistence.IJobPersistenceManager#removeJobPersistencyEventObserver(de.melvelor.register.persistence.IJobPersistencyEventObserver)
	 */
    @Override
	public void removeJobPersistencyEventObserver(IJobPersistencyEventObserver observer) {
    	observerList.remove(observer);
	}

    
}
