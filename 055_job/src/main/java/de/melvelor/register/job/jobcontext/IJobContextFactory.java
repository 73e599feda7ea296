/*
 * Contract for obtaining a job context bound to a given job; creation may fail with business or
 * general exceptions.
 */
package de.melvelor.register.job.jobcontext;

import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.job.api.JobFacade;

/**
 * Factory that delivers a job context.
 */
public interface IJobContextFactory {
    IJobContext createContextForJob(JobFacade newJob) throws MelvelorBusinessException, Exception;
}
