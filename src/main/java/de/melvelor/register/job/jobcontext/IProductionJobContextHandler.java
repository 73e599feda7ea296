/*
 * Sets the production job from a facade; implementations may throw business or general exceptions.
 */
package de.melvelor.register.job.jobcontext;

import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.job.api.JobFacade;

public interface IProductionJobContextHandler {
    public void setProductionJob(JobFacade productionJob) throws MelvelorBusinessException, Exception;

}
