package de.melvelor.register.job.api.jobmodelchanged;

/**
 * Defines all possible changes on the current job model.
 *
 */
public enum JobModelChanged {
	/**
	 * Carried by JobModelChangedEvent to tell listeners which kind of change occurred.
	 */
	JOB_ADDED,
	JOB_DELETED,
	JOB_SAVED, 
	JOB_UPDATED,
	JOB_MODEL_FILLED
}
