package de.melvelor.register.job.impl;

import de.melvelor.register.domainjob.api.job.DomainJob;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;

/**
 * Builds JobFacadeImpl instances bound to the repository source given at construction.
 */
public class JobFacadeBuilder {

	/** {@link JobRepositorys.JobRepositorySource} stored in the facade */
	private final JobRepositorys.JobRepositorySource jobRepositorySource;
	/** Used to build a new default job, version and type. */
	private final JobBuilder jobBuilder;

	/**
	 * Constructor
	 * 
	 * @param jobRepositorySource
	 *            {@link JobRepositorys.JobRepositorySource} stored in the facade
	 * @param jobBuilder
	 *            Used to build a new default job, version and type.
	 */
	JobFacadeBuilder(final JobRepositorys.JobRepositorySource jobRepositorySource, final JobBuilder jobBuilder) {
		this.jobRepositorySource = jobRepositorySource;
		this.jobBuilder = jobBuilder;

	}

	/**
	 * builds a new JobFacade with a new default job and all nessesary additional data
	 * 
	 * @return JobFacade
	 */
	public JobFacade buildNewJobFacade() {

		// Each call builds a fresh default job, with a new unused name.
		final DomainJob job = jobBuilder.buildJob();
		final JobFacade newFacade = new JobFacadeImpl(job, jobRepositorySource);

		return newFacade;
	}

	/**
	 * builds a new facade
	 * 
	 * @param job
	 *            DomainJob
	 * @return JobFacade
	 */
	public JobFacade buildJobFacade(final DomainJob job) {

		// The facade holds the passed job itself, so later changes to that job are visible through
		// the facade.
		final JobFacade newFacade = new JobFacadeImpl(job, jobRepositorySource);

		return newFacade;

	}

	/**
	 * Static variant that skips the builder and lets the caller choose any repository source.
	 */
	public static JobFacade createTestFacade(final DomainJob job, final JobRepositorys.JobRepositorySource jobRepositorySource) {
		return new JobFacadeImpl(job, jobRepositorySource);
	}

}
