/*
 * Contract for creating a job context bound to a given job, where binding may fail with a business
 * exception.
 */
package de.melvelor.register.jobcontext;

import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.job.api.JobFacade;

public interface IJobContextFactory {
  IJobContext createContextForJob(JobFacade jobFacade) throws MelvelorBusinessException;
}
