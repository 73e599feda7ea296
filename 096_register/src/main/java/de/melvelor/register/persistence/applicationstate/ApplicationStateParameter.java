/*
 * Declares the persisted application state: the last production job id with the source it came
 * from, the last machine state, and two integer encoder values stored separately for each sensor
 * index.
 */
package de.melvelor.register.persistence.applicationstate;

public interface ApplicationStateParameter {
    public enum ApplicationMachineState {
        UNKNOWN, NOT_CONFIGURED, CONFIGURED, CONTROLLING, FINISHED;
    }

    public enum JobSource {
        JOB_LIST, JOB_MEMORY, ;
    }

    void setLastProductionJob(Integer jobId/* null clears the stored job */, JobSource jobSource);

    Integer getLastProductionJobId();

    JobSource getLastProductionJobSource();

    void setLastApplicationMachineState(ApplicationMachineState machineState);

    ApplicationMachineState getLastApplicationMachineState();

    /**
     * A null value clears the stored entry, and the getter then returns null for that sensor.
     */
    void setSensorEncZeroToZero(Integer zeroToZero, int sensorIndex);

    Integer getSensorEncZeroToZero(int sensorIndex);

    void setSensorAbsEncRefPos(Integer refPos, int sensorIndex);

    Integer getSensorAbsEncRefPos(int sensorIndex);
}
