/*
 * Wraps jobs in JobFacadeImpl instances tied to one repository source, either from a freshly built
 * default job or from a copy of an existing one.
 */
package de.melvelor.register.job.impl;

import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.business.JobHelper;
import de.melvelor.register.persistence.job.generated.Job;

public class JobFacadeBuilder {

	private final JobRepositorys.JobRepositorySource jobRepositorySource;
	private final JobBuilder jobBuilder;

	JobFacadeBuilder(JobRepositorys.JobRepositorySource jobRepositorySource, JobBuilder jobBuilder) {
		this.jobRepositorySource = jobRepositorySource;
		this.jobBuilder = jobBuilder;
	}

	public JobFacade buildNewJobFacade() {
		Job job = jobBuilder.buildJob();
		JobFacade newFacade = new JobFacadeImpl(job, jobRepositorySource);
		return newFacade;
	}

	public JobFacade buildJobFacade(Job job) {
		// The facade holds the clone from JobHelper, not the caller's job.
		Job newJob = JobHelper.cloneJob(job);
		JobFacade newFacade = new JobFacadeImpl(newJob, jobRepositorySource);
		return newFacade;
	}
	
	/**
	 * Unlike buildJobFacade, this wraps the given job itself without cloning.
	 */
	public static JobFacade createTestFacade(Job job, JobRepositorys.JobRepositorySource jobRepositorySource) {
		return new JobFacadeImpl(job, jobRepositorySource);
	}

}
