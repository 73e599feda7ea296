package de.melvelor.register.job.impl;

import de.melvelor.register.dataexchange.JobHelper;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.persistence.generated.Job;

/**
 * Builds JobFacades.
 *
 */
public class JobFacadeBuilder {

	private final JobRepositorys.JobRepositorySource jobRepositorySource;
	private final JobBuilder jobBuilder;
	
	JobFacadeBuilder(JobRepositorys.JobRepositorySource jobRepositorySource, JobBuilder jobBuilder) {
		this.jobRepositorySource = jobRepositorySource;
		this.jobBuilder = jobBuilder;
	}
	
	/**
	 * Builds new job based on the default values and returns them as JobFacade.
	 * @return the job facade
	 */
	public JobFacade buildNewJobFacade()
	{
		// Wraps the freshly built job directly without cloning it.
		Job job = jobBuilder.buildJob(); 
		JobFacade newFacade = new JobFacadeImpl(job, jobRepositorySource);
		return newFacade;
	}

	public JobFacade buildJobFacade(Job job) {
		// Unlike createTestFacade, passes the job through JobHelper.cloneJob before wrapping it.
		Job newJob = JobHelper.cloneJob(job);
		JobFacade newFacade = new JobFacadeImpl(newJob, jobRepositorySource);
		return newFacade;
	}

	/**
	 * Creates a Facade for testing purpose without cloning.
	 */
	public static JobFacade createTestFacade(Job job, JobRepositorys.JobRepositorySource jobRepositorySource) {
		// Wraps the given instance itself, so the facade and the caller share one Job.
		return new JobFacadeImpl(job, jobRepositorySource);
	}
}
