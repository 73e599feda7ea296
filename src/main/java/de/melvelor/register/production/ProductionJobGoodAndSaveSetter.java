package de.melvelor.register.production;

import de.melvelor.register.job.api.JobException;

/**
 * Gives callers only the step that marks the job good and saves it.
 */
public interface ProductionJobGoodAndSaveSetter {
	/**
	 * Declares the produced job as a good production job and saves it.
	 * 
	 * @throws JobException on job errors
	 */
	void setProducedJobGoodAndSave() throws JobException;
}
