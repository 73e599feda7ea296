package de.melvelor.register.job.jobcontext;

import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.job.api.JobFacade;

/**
 * Creates the job context for a job. Callers must handle any Exception, not only
 * MelvelorBusinessException.
 */
public interface IJobContextFactory {

	/**
	 * @param completeJobContext Kennzeichnet, dass der komplette Context geladen
	 *                           werden soll
	 */
	IJobContext createContextForJob(final JobFacade job, boolean completeJobContext)
			throws MelvelorBusinessException, Exception;

}
