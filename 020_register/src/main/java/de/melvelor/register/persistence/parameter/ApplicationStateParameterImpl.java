/*
 * Keeps the application state in a Properties cache backed by one file: the last production job's
 * id and repository source, and the last machine state. setParameter must be called before start,
 * which loads the file into the cache if it exists. Getters read only the cache. Both setters are
 * synchronized, update the cache and then rewrite the whole file at once.
 */
package de.melvelor.register.persistence.parameter;

import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Implementation of {@link ApplicationStateParameter}. The state is persisted in a property file.
 */
class ApplicationStateParameterImpl implements ApplicationStateParameter {

    private final static Logger logger = Logger.getLogger(ApplicationStateParameterImpl.class);

    /**
     * Property key for the last production job id
     */
    private static final String LAST_PRODUCTION_JOB_ID = "production.lastProductionJobId";

    /**
     * Property key for the last production job repository
     */
    private static final String LAST_PRODUCTION_JOB_REPOSITORY = "production.lastProductionJobRepository";

    /**
     * Property key for the last application machine state
     */
    private static final String LAST_MACHINE_STATE = "production.lastMachineState";

    /**
     * Cache
     */
    private final Properties jobParameters;

    /**
     * File location
     */
    private File file;

    /**
     * Create a new object {@link ApplicationStateParameterImpl}
     */
    ApplicationStateParameterImpl() {
        jobParameters = new Properties();
    }

    /**
     * Setter for property file with the application state.
     *
     * @param applicationStateFile
     */
    void setParameter(final File applicationStateFile) {
        this.file = applicationStateFile;
    }

    /**
     * Start up method. Read the current configuration properties into the cache.
     */
    void start() {
        FileReader reader = null;
        try {
            // A missing file leaves the cache empty, so the job getters return null and
            // getLastApplicationMachineState returns UNKNOWN.
            if (file.exists()) {
                reader = new FileReader(file);
                jobParameters.load(reader);
            }
        } catch (IOException e) {
            // Read errors are only logged, so startup goes on with whatever entries loaded before
            // the failure.
            logger.error("Couldnot read file", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // do nothing
                }
            }
        }
    }

    /**
     * Shut down method. Does nothing, the cache is stored on every change.
     */
    void shutdown() {
    }

    /**
     * Store cached properties to the application state properties file.
     */
    private void store() {
        FileWriter writer = null;
        try {
            // FileWriter truncates the file, so every store writes the full cache. If the write
            // fails, the error is only logged and the change exists only in memory.
            writer = new FileWriter(file);
            jobParameters.store(writer, null);
            writer.flush();
        } catch (IOException e) {
            logger.error("Couldnot store file", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    // do nothing
                }
            }
        }
    }

    public Integer getLastProductionJobId() {
        // The empty default covers two cases: a key that was never written, and a job cleared by
        // setLastProductionJob(null). Both give null.
        final String property = jobParameters.getProperty(LAST_PRODUCTION_JOB_ID, "");
        final Integer lastProductionJobId;
        if (property.equals("")) {
            lastProductionJobId = null;
        } else {
            try {
                // For example, the text "42" gives 42. Text such as "abc" is logged and gives null
                // instead of throwing.
                lastProductionJobId = Integer.parseInt(property);
            } catch (NumberFormatException e) {
                logger.error("Couldnot parse to int:" + property, e);
                return null;
            }
        }
        return lastProductionJobId;
    }

    public JobRepositorys.JobRepositorySource getLastProductionJobRepository() {
        final String property = jobParameters.getProperty(LAST_PRODUCTION_JOB_REPOSITORY, "");
        final JobRepositorys.JobRepositorySource lastProductionJobRepositorySource;
        if (property.equals("")) {
            lastProductionJobRepositorySource = null;
        } else {
            try {
                // The stored text is compared with the toString form that setLastProductionJob
                // writes. Any other non-empty value throws IllegalArgumentException to the caller.
                if (property.equals(JobRepositorys.JobRepositorySource.JOB_LIST.toString())) {
                    lastProductionJobRepositorySource = JobRepositorys.JobRepositorySource.JOB_LIST;
                } else if (property.equals(JobRepositorys.JobRepositorySource.JOB_MEMORY.toString())) {
                    lastProductionJobRepositorySource = JobRepositorys.JobRepositorySource.JOB_MEMORY;
                } else {
                    throw new IllegalArgumentException("Repository " + property + " unknown.");
                }
            } catch (NumberFormatException e) {
                logger.error("Couldnot parse to int:" + property, e);
                return null;
            }
        }
        return lastProductionJobRepositorySource;
    }

    /**
     * The lock keeps the id and repository updates and their file write together, so concurrent
     * setter calls cannot interleave.
     */
    public synchronized void setLastProductionJob(final JobFacade job) {
        final String jobId;
        final String jobRepository;
        if (job == null) {
            // Empty strings are stored instead of removing the keys. The getters read them back as
            // null.
            jobId = "";
            jobRepository = "";
        } else {
            // The id is written as an int so that Integer.parseInt in getLastProductionJobId can
            // read it back. For example, id 7 is stored as "7".
            jobId = String.valueOf((int) job.getJob().getId());
            jobRepository = job.getJobRepositorySource().toString();
        }
        jobParameters.setProperty(LAST_PRODUCTION_JOB_ID, jobId);
        jobParameters.setProperty(LAST_PRODUCTION_JOB_REPOSITORY, jobRepository);
        store();
    }

    public ApplicationMachineState getLastApplicationMachineState() {
        final String property = jobParameters.getProperty(LAST_MACHINE_STATE, "");
        final ApplicationMachineState applicationMachineState;
        try {
            // The stored text must match a constant name exactly. Any value that valueOf rejects,
            // including an unset key, is logged and mapped to UNKNOWN.
            applicationMachineState = ApplicationMachineState.valueOf(property);
        } catch(IllegalArgumentException e) {
            logger.error("Bad state, value '" + property + "' unknown.", e);
            return ApplicationMachineState.UNKNOWN;
        }
        return applicationMachineState;
    }

    public synchronized void setLastApplicationMachineState(
            final ApplicationMachineState persistenceMachineState) {
        // The state is stored with toString and read back with valueOf, so the two must produce
        // the same text for the value to survive a restart.
        jobParameters.setProperty(LAST_MACHINE_STATE, persistenceMachineState.toString());
        store();
    }

}
