/*
 * Typed view of the application settings. It covers the default locale and unit, the current
 * resolution, the last production job with its source and machine state, and per-sensor encoder
 * values addressed by sensor index. The two enums define the values that are persisted for the job
 * source and the machine state.
 */
package de.melvelor.register.persistence.application;

import de.melvelor.register.persistence.application.generated.DefaultLocale;

public interface ApplicationSettingsDelegate {

    public enum JobSource {
        JOB_LIST,
        JOB_MEMORY
    }

    /**
     * UNKNOWN is also what the implementation returns when a stored state name matches no
     * constant.
     */
    public enum ApplicationMachineState {
        UNKNOWN,
        NOT_CONFIGURED,
        CONFIGURED,
        CONTROLLING,
        FINISHED,
    }

    public DefaultLocale getDefaultLocale();

    public int getDefaultUnit();

    public void setDefaultUnit(int defaultUnit);

    public String getCurrentResolution();

    public void setCurrentResolution(String currentResolution);

    public Integer getLastProductionJobId();

    public JobSource getLastProductionJobSource();

    public void setLastProductionJob(Integer jobId, JobSource jobSource);

    public ApplicationMachineState getLastApplicationMachineState();

    public void setLastApplicationMachineState(ApplicationMachineState machineState);

    public void setSensorEncZeroToZero(Integer zeroToZero, int sensorIndex);

    public Integer getSensorEncZeroToZero(int sensorIndex);

    public void setSensorAbsEncRefPos(Integer refPos, int sensorIndex);

    public Integer getSensorAbsEncRefPos(int sensorIndex);

}
