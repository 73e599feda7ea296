/*
 * Keeps application state in a Properties object backed by one file: the last production job's id
 * and repository source, and the last machine state. setParameter supplies the file and must come
 * before start, which loads the file if it exists and only logs a read error. Getters read the
 * in-memory properties and turn absent or unusable values into null or UNKNOWN. Each synchronized
 * setter updates its keys and rewrites the whole file through store, while shutdown does nothing.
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

class ApplicationStateParameterImpl implements ApplicationStateParameter {

    private static final Logger logger = Logger.getLogger(ApplicationStateParameterImpl.class);

    private static final String LAST_PRODUCTION_JOB_ID = "production.lastProductionJobId";

    private static final String LAST_PRODUCTION_JOB_REPOSITORY = "production.lastProductionJobRepository";

    private static final String LAST_MACHINE_STATE = "production.lastMachineState";

    /**
     * Holds the loaded values and every change; getters read only this, never the file.
     */
    private final Properties applicationStateProperties = new Properties();

    private File applicationStateFile;

    void setParameter(File newApplicationStateFile) {
        applicationStateFile = newApplicationStateFile;
    }

    void start() {
        FileReader fileReader = null;
        try {
            // A missing file leaves the properties empty, so the getters return null or UNKNOWN
            // until a setter runs.
            if (applicationStateFile.exists()) {
                fileReader = new FileReader(applicationStateFile);
                applicationStateProperties.load(fileReader);
            }
        } catch (IOException exception) {
            logger.error("Couldn't read file", exception);
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    // nothing to do.
                }
            }
        }
    }

    void shutdown() {
    }

    private void store() {
        FileWriter fileWriter = null;
        try {
            // Creates or truncates the file and writes every property, not just the changed one; a
            // failure is only logged and the in-memory value stays set.
            fileWriter = new FileWriter(applicationStateFile);
            applicationStateProperties.store(fileWriter, null);
            fileWriter.flush();
        } catch (IOException exception) {
            logger.error("Couldn't store file", exception);
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    // nothing to do.
                }
            }
        }
    }

    @Override
    public Integer getLastProductionJobId() {
        // An absent key yields the default empty string, handled like a cleared entry.
        final String value = applicationStateProperties.getProperty(LAST_PRODUCTION_JOB_ID, "");
        Integer lastProductionJobId;
        if (value.equals("")) {
            lastProductionJobId = null;
        } else {
            try {
                lastProductionJobId = Integer.parseInt(value);
            } catch (NumberFormatException exception) {
                // A non-numeric value is logged and treated as no job, e.g. a stored "abc" gives
                // null.
                logger.error("Couldn't parse to int:" + value, exception);
                lastProductionJobId = null;
            }
        }
        return lastProductionJobId;
    }

    @Override
    public JobRepositorys.JobRepositorySource getLastProductionJobRepository() {
        final String value = applicationStateProperties.getProperty(LAST_PRODUCTION_JOB_REPOSITORY, "");
        JobRepositorys.JobRepositorySource lastProductionJobRepositorySource;
        if (value.equals("")) {
            lastProductionJobRepositorySource = null;
        } else {
            try {
                // Matches the stored text against each constant's toString; any other non-empty
                // value throws IllegalArgumentException out of this method.
                if (value.equals(JobRepositorys.JobRepositorySource.JOB_LIST.toString())) {
                    lastProductionJobRepositorySource = JobRepositorys.JobRepositorySource.JOB_LIST;
                } else if (value.equals(JobRepositorys.JobRepositorySource.JOB_MEMORY.toString())) {
                    lastProductionJobRepositorySource = JobRepositorys.JobRepositorySource.JOB_MEMORY;
                } else {
                    throw new IllegalArgumentException("Repository " + value + " unknown.");
                }
            } catch (NumberFormatException exception) {
                logger.error("Couldn't parse to int:" + value, exception);
                lastProductionJobRepositorySource = null;
            }
        }
        return lastProductionJobRepositorySource;
    }

    @Override
    public synchronized void setLastProductionJob(JobFacade job) {
        String jobId;
        String jobRepositorySource;
        // A null job clears both keys by storing empty strings, which the getters read back as
        // null.
        if (job == null) {
            jobId = "";
            jobRepositorySource = "";
        } else {
            // The id is stored as decimal text, e.g. 42 becomes "42", the form
            // getLastProductionJobId parses.
            jobId = String.valueOf(job.getJob().getId());
            jobRepositorySource = job.getJobRepositorySource().toString();
        }
        applicationStateProperties.setProperty(LAST_PRODUCTION_JOB_ID, jobId);
        applicationStateProperties.setProperty(LAST_PRODUCTION_JOB_REPOSITORY, jobRepositorySource);
        store();
    }

    @Override
    public ApplicationMachineState getLastApplicationMachineState() {
        final String value = applicationStateProperties.getProperty(LAST_MACHINE_STATE, "");
        ApplicationMachineState applicationMachineState;
        try {
            // An absent key gives the empty string, which names no constant, so like any unknown
            // text it is logged and mapped to UNKNOWN.
            applicationMachineState = ApplicationMachineState.valueOf(value);
        } catch (IllegalArgumentException exception) {
            logger.error("Bad state, value '" + value + "' unknown.", exception);
            applicationMachineState = ApplicationMachineState.UNKNOWN;
        }
        return applicationMachineState;
    }

    @Override
    public synchronized void setLastApplicationMachineState(ApplicationMachineState persistenceMachineState) {
        // The argument must not be null; its constant name is stored so that valueOf can restore
        // it.
        applicationStateProperties.setProperty(LAST_MACHINE_STATE, persistenceMachineState.toString());
        store();
    }

}
