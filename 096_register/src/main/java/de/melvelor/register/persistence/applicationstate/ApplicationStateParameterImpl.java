/*
 * Keeps the application state in a Properties map that mirrors one file. init loads the file if it
 * exists, and each setter changes its key in the map and then rewrites the whole file through
 * store. Getters read only the map and never touch the disk, so a cleared value and a value never
 * set both come back as null, or as UNKNOWN for the machine state. init must run before any
 * setter, because store writes to the file that init records.
 */
package de.melvelor.register.persistence.applicationstate;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ApplicationStateParameterImpl implements ApplicationStateParameter {

    private static final Logger logger = Logger.getLogger(ApplicationStateParameterImpl.class);

    private static final String LAST_PRODUCTION_JOB_ID = "production.lastProductionJobId";
    private static final String LAST_PRODUCTION_JOB_REPOSITORY = "production.lastProductionJobRepository";
    private static final String LAST_MACHINE_STATE = "production.lastMachineState";
    /**
     * Sensor keys are built as SENSOR + index + suffix; for example, index 2 gives
     * sensor[2].parameter.encoder.zeroToZero.
     */
    private static final String SENSOR = "sensor[";
    private static final String SENSOR_ENC_ZERO_TO_ZERO = "].parameter.encoder.zeroToZero";
    private static final String SENSOR_ABS_ENC_REF_POS = "].parameter.absEncoder.refPos";
    /**
     * In-memory copy of the file, shared by all getters and setters.
     */
    private final Properties applicationStateProperties = new Properties();
    /**
     * Set by init and reused by every store call; it stays null until init runs.
     */
    private File applicationStateFile;

    /**
     * Initializes by reading the stored application state from file, if it exists.
     * 
     * @param newApplicationStateFile
     *            The file holding the application state.
     */
    public void init(File newApplicationStateFile) {
        applicationStateFile = newApplicationStateFile;
        Reader reader = null;
        try {
            // If the file is missing, the map stays empty, so getters return null or UNKNOWN until
            // a setter creates the file.
            if (applicationStateFile.exists()) {
                reader = new BufferedReader(new FileReader(applicationStateFile));
                // load adds entries to the map without clearing it first, so calling init a second
                // time merges the keys of both files.
                applicationStateProperties.load(reader);
            }
        } catch (IOException exception) {
            // A read error is only logged; entries loaded before the error stay in the map and the
            // application carries on.
            logger.error("Couldnot read file", exception);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException exception) {
                    // Nothing to do here.
                }
            }
        }
    }

    public void shutdown() {
    }

    /**
     * Writes every key in the map, not only the one just changed, so each setter persists the full
     * state. A write error is only logged, and the map keeps the new value.
     */
    private void store() {
        Writer writer = null;
        try {
            // FileWriter truncates the existing file before the properties are written.
            writer = new BufferedWriter(new FileWriter(applicationStateFile));
            applicationStateProperties.store(writer, null);
            writer.flush();
        } catch (IOException exception) {
            logger.error("Couldnot store file", exception);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException exception) {
                    // Nothing to do here.
                }
            }
        }
    }

    @Override
    public Integer getLastProductionJobId() {
        // The empty default makes a missing key and a cleared key both give null.
        String value = applicationStateProperties.getProperty(LAST_PRODUCTION_JOB_ID, "");
        Integer lastProductionJobId;
        if (value.equals("")) {
            lastProductionJobId = null;
        } else {
            try {
                lastProductionJobId = Integer.parseInt(value);
            } catch (NumberFormatException exception) {
                // A non-numeric stored value is logged and read as no job, so the caller never
                // sees the parse error.
                logger.error("Couldnot parse to int:" + value, exception);
                lastProductionJobId = null;
            }
        }
        return lastProductionJobId;
    }

    @Override
    public JobSource getLastProductionJobSource() {
        String value = applicationStateProperties.getProperty(LAST_PRODUCTION_JOB_REPOSITORY, "");
        JobSource lastProductionJobSource;
        if (value.equals("")) {
            lastProductionJobSource = null;
        } else {
            try {
                // Values must match the enum names exactly, for example JOB_MEMORY.
                if (value.equals(JobSource.JOB_LIST.toString())) {
                    lastProductionJobSource = JobSource.JOB_LIST;
                } else if (value.equals(JobSource.JOB_MEMORY.toString())) {
                    lastProductionJobSource = JobSource.JOB_MEMORY;
                } else {
                    // A stored name that matches neither constant reaches the caller as an
                    // IllegalArgumentException.
                    throw new IllegalArgumentException("Repository " + value + " unknown.");
                }
            } catch (NumberFormatException exception) {
                logger.error("Couldnot parse to int:" + value, exception);
                lastProductionJobSource = null;
            }
        }
        return lastProductionJobSource;
    }

    @Override
    public synchronized void setLastProductionJob(Integer jobId, JobSource jobSource) {
        String aspJobId;
        String aspJobSource;
        // A null jobId clears both keys and ignores jobSource. A non-null jobId needs a non-null
        // jobSource, because toString is called on it.
        if (jobId == null) {
            aspJobId = "";
            aspJobSource = "";
        } else {
            aspJobId = String.valueOf(jobId);
            aspJobSource = jobSource.toString();
        }
        // Both keys are set before the single store call, so the file is written with the id and
        // its source together.
        applicationStateProperties.setProperty(LAST_PRODUCTION_JOB_ID, aspJobId);
        applicationStateProperties.setProperty(LAST_PRODUCTION_JOB_REPOSITORY, aspJobSource);
        store();
    }

    @Override
    public ApplicationMachineState getLastApplicationMachineState() {
        String value = applicationStateProperties.getProperty(LAST_MACHINE_STATE, "");
        ApplicationMachineState applicationMachineState;
        try {
            // A missing key yields an empty string, which valueOf rejects, so an unset state logs
            // an error and returns UNKNOWN.
            applicationMachineState = ApplicationMachineState.valueOf(value);
        } catch (IllegalArgumentException exception) {
            logger.error("Bad state, value '" + value + "' unknown.", exception);
            applicationMachineState = ApplicationMachineState.UNKNOWN;
        }
        return applicationMachineState;
    }

    @Override
    public synchronized void setLastApplicationMachineState(ApplicationMachineState persistenceMachineState) {
        // Stored under the enum name, so valueOf in the getter can read it back.
        applicationStateProperties.setProperty(LAST_MACHINE_STATE, persistenceMachineState.toString());
        store();
    }

    @Override
    public void setSensorEncZeroToZero(Integer zeroToZero, int sensorIndex) {
        String value;
        // Null is stored as an empty string, which the getter maps back to null.
        if (zeroToZero == null) {
            value = "";
        } else {
            value = zeroToZero.toString();
        }
        applicationStateProperties.setProperty(SENSOR + sensorIndex + SENSOR_ENC_ZERO_TO_ZERO, value);
        store();
    }

    @Override
    public Integer getSensorEncZeroToZero(int sensorIndex) {
        // There is no default here, so the null check below covers a key that was never written.
        String value = applicationStateProperties.getProperty(SENSOR + sensorIndex + SENSOR_ENC_ZERO_TO_ZERO);
        Integer zeroToZero;
        if (value == null || value.equals("")) {
            zeroToZero = null;
        } else {
            try {
                zeroToZero = Integer.parseInt(value);
            } catch (NumberFormatException exception) {
                logger.error("Couldnot parse to int:" + value, exception);
                zeroToZero = null;
            }
        }
        return zeroToZero;
    }

    @Override
    public void setSensorAbsEncRefPos(Integer refPos, int sensorIndex) {
        String value;
        if (refPos == null) {
            value = "";
        } else {
            value = refPos.toString();
        }
        applicationStateProperties.setProperty(SENSOR + sensorIndex + SENSOR_ABS_ENC_REF_POS, value);
        store();
    }

    @Override
    public Integer getSensorAbsEncRefPos(int sensorIndex) {
        String value = applicationStateProperties.getProperty(SENSOR + sensorIndex + SENSOR_ABS_ENC_REF_POS);
        Integer refPos;
        // A missing key, a cleared key and an unparsable value all give null.
        if (value == null || value.equals("")) {
            refPos = null;
        } else {
            try {
                refPos = Integer.parseInt(value);
            } catch (NumberFormatException exception) {
                logger.error("Couldnot parse to int:" + value, exception);
                refPos = null;
            }
        }
        return refPos;
    }
}
