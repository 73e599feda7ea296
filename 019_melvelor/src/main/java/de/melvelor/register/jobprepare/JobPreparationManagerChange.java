/*
 * Commands for taking a job into preparation and marking it updated.
 */
package de.melvelor.register.jobprepare;

import de.melvelor.register.job.api.JobFacade;

public interface JobPreparationManagerChange {

	public abstract void prepare(final JobFacade jobFacade) throws Exception;

	public abstract void update();
}
