/*
 * Extends the job context handler with a setter for the production job, whose throws clause admits
 * any Exception besides MelvelorBusinessException.
 */
package de.melvelor.register.job.jobcontext;

import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.job.api.JobFacade;

public interface IProductionJobContextHandler extends IJobContextHandler {
void setProductionJob( final JobFacade productionJob)
			throws MelvelorBusinessException, Exception;
}
