package de.melvelor.register.persistence.applicationstate;

import de.melvelor.loosecoupling.property.Listenable;

/**
 * Application state that is kept across restarts. Null values mean "not set". Listeners on the
 * restored listenable are told when the stored state has been reloaded.
 */
public interface ApplicationStateParameter {
	
	public enum ApplicationMachineState {
		UNKNOWN,
		NOT_CONFIGURED,
		CONFIGURED,
		CONTROLLING,
		FINISHED
	}
	
	public enum JobSource {
		JOB_LIST,
		JOB_MEMORY
	}

	/**
	 * A null job id clears both the id and the source. Otherwise the source must be given.
	 */
	void setLastProductionJob(Integer productionJobId, JobSource jobRepository);

	Integer getLastProductionJobId();

	JobSource getLastProductionJobSource();

	void setLastApplicationMachineState(
			ApplicationMachineState applicationMachineState);

	ApplicationMachineState getLastApplicationMachineState();
	
	/**
	 * Values are stored per sensor index. Null is stored as empty and reads back as null.
	 */
	void setSensorEncZeroToZero(Integer localZeroToZero, int indexSensor);

	Integer getSensorEncZeroToZero(int indexSensor);

	void setSensorAbsEncRefPos(Integer absEncRefPos, int indexSensor);

	Integer getSensorAbsEncRefPos(int indexSensor);
	
	/**
	 * Change the restored property, when the properties are restored. This means when the user data
	 * have been restored and the properties have been reloaded, the change method of the restored property is called.
	 */
	Listenable<Void> getRestoredListenable();


}
