package de.melvelor.register.job.api;

import de.melvelor.register.persistence.job.generated.Job;

import java.io.Serializable;

/**
 * A facade that delivers access to the underlying Job.
 * 
 */
public interface JobFacade extends Serializable {

	/**
	 * Returns the underlying persisted Job, which callers in this package read and change
	 * directly.
	 */
	Job getJob();

	JobRepositorys.JobRepositorySource getJobRepositorySource();

	/**
	 * @return the count of printing units which have the active flag set to true
	 */
	int getNumberActivePrintUnits();
}
