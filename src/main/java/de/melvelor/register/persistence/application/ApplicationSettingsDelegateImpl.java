/*
 * Adapts the unmarshalled ApplicationSettings model to the typed interface. Values are stored as
 * strings, with the empty string meaning "not set". Getters turn the empty string and unparsable
 * text into null, or into UNKNOWN for the machine state, and log the parse failures. Setters
 * change the shared model in place and then ask the storer to persist it; a store failure is only
 * logged, so the in-memory value stays changed. Sensor entries are found by index and created on
 * first write. The job and machine-state setters are synchronized on the delegate.
 */
package de.melvelor.register.persistence.application;

import de.melvelor.register.persistence.PersistenceException;
import de.melvelor.register.persistence.application.generated.ApplicationSettings;
import de.melvelor.register.persistence.application.generated.DefaultLocale;
import de.melvelor.register.persistence.application.generated.SensorRestoreData;
import de.melvelor.register.persistence.application.generated.SensorRestoreEntry;

import org.apache.log4j.Logger;

/**
 * Dispatcher class for getting data out of the ApplicationSettings data model.
 */
class ApplicationSettingsDelegateImpl implements ApplicationSettingsDelegate {

    /**
     * The logger from log4j.
     */
    private static final Logger logger = Logger.getLogger(ApplicationSettingsDelegateImpl.class);

    /** The application settings data to delegate to. */
    private final ApplicationSettings applicationSettings;

    /** The persister for storing application settings. */
    private final ApplicationSettingsStorer applicationSettingsStorer;

    ApplicationSettingsDelegateImpl(ApplicationSettings applicationSettings,
            ApplicationSettingsStorer applicationSettingsStorer) {
        this.applicationSettings = applicationSettings;
        this.applicationSettingsStorer = applicationSettingsStorer;
    }

    /**
     * Package-private so the manager can marshal this same mutable model when storing.
     */
    ApplicationSettings getApplicationSettings() {
        return applicationSettings;
    }

    @Override
    public DefaultLocale getDefaultLocale() {
        return applicationSettings.getDefaultLocale();
    }

    @Override
    public int getDefaultUnit() {
        return applicationSettings.getDefaultUnit().getSystem();
    }

    @Override
    public void setDefaultUnit(int defaultUnit) {
        applicationSettings.getDefaultUnit().setSystem(defaultUnit);
    }

    @Override
    public String getCurrentResolution() {
        return applicationSettings.getCurrentResolution().getResolution();
    }

    @Override
    public void setCurrentResolution(String currentResolution) {
        applicationSettings.getCurrentResolution().setResolution(currentResolution);
    }

    @Override
    public Integer getLastProductionJobId() {
        // An empty string gives null. For example, "42" gives 42, while "abc" is logged and gives
        // null.
        String value = applicationSettings.getLastProductionJob().getJobId();
        Integer lastProductionJobId;
        if (value.equals("")) {
            lastProductionJobId = null;
        } else {
            try {
                lastProductionJobId = Integer.parseInt(value);
            } catch (NumberFormatException exception) {
                logger.error("Couldn't parse to int:" + value, exception);
                lastProductionJobId = null;
            }
        }
        return lastProductionJobId;
    }

    @Override
    public JobSource getLastProductionJobSource() {
        // Compares against the exact enum names: "JOB_MEMORY" gives JOB_MEMORY, "" gives null, and
        // any other text is logged and gives null.
        String value = applicationSettings.getLastProductionJob().getJobRepository();
        final JobSource lastProductionJobSource;
        if (value.equals("")) {
            lastProductionJobSource = null;
        } else if (value.equals(ApplicationSettingsDelegate.JobSource.JOB_LIST.toString())) {
            lastProductionJobSource = ApplicationSettingsDelegate.JobSource.JOB_LIST;
        } else if (value.equals(ApplicationSettingsDelegate.JobSource.JOB_MEMORY.toString())) {
            lastProductionJobSource = ApplicationSettingsDelegate.JobSource.JOB_MEMORY;
        } else {
            logger.error("Couldn't evaluate " + value + " to JobRepository.");
            lastProductionJobSource = null;
        }
        return lastProductionJobSource;
    }

    /**
     * Store the last production job or a <c>null</c> combination to know no job is set.
     * @param jobId The job id to store.
     * @param jobSource The source of the job.
     */
    @Override
    public synchronized void setLastProductionJob(Integer jobId, JobSource jobSource) {
        final String aspJobId;
        final String aspJobSource;
        // If either argument is null, both fields are cleared, so the id and the source are always
        // stored as a pair. For example, (5, null) stores "" for both.
        if ((jobId == null) || (jobSource == null)) {
            aspJobId = "";
            aspJobSource = "";
        } else {
            aspJobId = String.valueOf(jobId);
            aspJobSource = jobSource.toString();
        }
        applicationSettings.getLastProductionJob().setJobId(aspJobId);
        applicationSettings.getLastProductionJob().setJobRepository(aspJobSource);
        try {
            // Persists right away; with the manager's storer this can block the caller for up to
            // ten seconds.
            applicationSettingsStorer.store();
        } catch (PersistenceException exception) {
            logger.error("Couldn't store application settings.", exception);
        }
    }

    @Override
    public ApplicationMachineState getLastApplicationMachineState() {
        String value = applicationSettings.getLastProductionJob().getMachineState();
        ApplicationMachineState applicationMachineState;
        try {
            // valueOf needs the exact constant name, and a mismatch falls back to UNKNOWN. Names
            // written by the setter round-trip, because the enum does not override toString.
            applicationMachineState = ApplicationMachineState.valueOf(value);
        } catch (IllegalArgumentException exception) {
            logger.error("Bad machine state, value '" + value + "' unknown.", exception);
            applicationMachineState = ApplicationMachineState.UNKNOWN;
        }

        return applicationMachineState;
    }

    @Override
    public synchronized void setLastApplicationMachineState(ApplicationMachineState persistenceMachineState) {
        applicationSettings.getLastProductionJob().setMachineState(persistenceMachineState.toString());
        try {
            applicationSettingsStorer.store();
        } catch (PersistenceException exception) {
            logger.error("Couldn't store application settings.", exception);
        }
    }

    /**
     * The new entry starts with empty strings, meaning both values are unset. It is added to the
     * model, so it is included the next time the settings are stored.
     */
    private SensorRestoreEntry createSensorRestoreEntry(int sensorIndex) {
        SensorRestoreEntry sensorRestoreEntry = new SensorRestoreEntry();
        sensorRestoreEntry.setSensorIndex(sensorIndex);
        sensorRestoreEntry.setAbsEncRefPos("");
        sensorRestoreEntry.setEncZeroToZeroPos("");
        applicationSettings.getSensorRestoreData().addSensorRestoreEntry(sensorRestoreEntry);
        return sensorRestoreEntry;
    }

    /**
     * Linear search that returns the first entry with a matching index, or null if there is none.
     */
    private SensorRestoreEntry getSensorRestoreEntry(int sensorIndex) {
        SensorRestoreEntry sensorRestoreEntry = null;
        SensorRestoreData sensorRestoreData = applicationSettings.getSensorRestoreData();
        for (SensorRestoreEntry restoreEntry : sensorRestoreData.getSensorRestoreEntry()) {
            if (restoreEntry.getSensorIndex() == sensorIndex) {
                sensorRestoreEntry = restoreEntry;
                break;
            }
        }
        return sensorRestoreEntry;
    }

    @Override
    public void setSensorEncZeroToZero(Integer zeroToZero, int sensorIndex) {
        String value = (zeroToZero == null) ? "" : zeroToZero.toString();
        SensorRestoreEntry sensorRestoreEntry = getSensorRestoreEntry(sensorIndex);
        if (sensorRestoreEntry == null) {
            sensorRestoreEntry = createSensorRestoreEntry(sensorIndex);
        }
        // Skips the store when the value is unchanged. A newly created entry written with null
        // also matches the empty string here, so it exists only in memory until some later store.
        if (sensorRestoreEntry.getEncZeroToZeroPos().equals(value)) {
            return;
        }
        try {
            sensorRestoreEntry.setEncZeroToZeroPos(value);
            // Runs only after the new value is in the model, so the write includes it.
            applicationSettingsStorer.store();
        } catch (PersistenceException exception) {
            logger.error("Couldn't store application settings.", exception);
        }
    }

    @Override
    public Integer getSensorEncZeroToZero(int sensorIndex) {
        SensorRestoreEntry sensorRestoreEntry = getSensorRestoreEntry(sensorIndex);
        String value = (sensorRestoreEntry == null) ? "" : sensorRestoreEntry.getEncZeroToZeroPos();
        Integer zeroToZero;
        try {
            // For example, "1500" gives 1500, "" or a missing entry gives null, and "x" is logged
            // and gives null.
            zeroToZero = value.equals("") ? null : Integer.valueOf(Integer.parseInt(value));
        } catch (NumberFormatException exception) {
            logger.error("Couldnot parse to int:" + value, exception);
            zeroToZero = null;
        }
        return zeroToZero;
    }

    @Override
    public void setSensorAbsEncRefPos(Integer refPos, int sensorIndex) {
        String value = (refPos == null) ? "" : refPos.toString();
        SensorRestoreEntry sensorRestoreEntry = getSensorRestoreEntry(sensorIndex);
        if (sensorRestoreEntry == null) {
            sensorRestoreEntry = createSensorRestoreEntry(sensorIndex);
        }
        // Same unchanged-value check as for the zero-to-zero position, which avoids a file write
        // when nothing differs.
        if (sensorRestoreEntry.getAbsEncRefPos().equals(value)) {
            return;
        }
        sensorRestoreEntry.setAbsEncRefPos(value);
        try {
            applicationSettingsStorer.store();
        } catch (PersistenceException exception) {
            logger.error("Couldn't store application settings.", exception);
        }
    }

    @Override
    public Integer getSensorAbsEncRefPos(int sensorIndex) {
        SensorRestoreEntry sensorRestoreEntry = getSensorRestoreEntry(sensorIndex);
        String value = (sensorRestoreEntry == null) ? "" : sensorRestoreEntry.getAbsEncRefPos();
        Integer refPos;
        try {
            // Parsed in the same way as the zero-to-zero value: empty text or a missing entry
            // gives null, and unparsable text is logged and gives null.
            refPos = value.equals("") ? null : Integer.valueOf(Integer.parseInt(value));
        } catch (NumberFormatException exception) {
            logger.error("Couldnot parse to int:" + value, exception);
            refPos = null;
        }
        return refPos;
    }
}
