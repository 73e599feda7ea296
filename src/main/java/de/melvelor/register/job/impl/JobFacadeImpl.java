package de.melvelor.register.job.impl;

import de.melvelor.register.domainjob.api.job.DomainJob;
import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;

/**
 * Carries a {@link DomainJob} together with the repository source it belongs to.
 */
class JobFacadeImpl implements JobFacade {

	/** used for serialisation */
	private static final long serialVersionUID = 122297813818914433L;

	/** the job contained */
	private DomainJob domainJob;
	/** {@link JobRepositorys.JobRepositorySource} stored in the facade */
	private JobRepositorys.JobRepositorySource jobRepositorySource;

	/**
	 * Constructor
	 * 
	 * @param job
	 *            {@link DomainJob} contained in the facade
	 * @param jobRepositorySource
	 *            {@link JobRepositorys.JobRepositorySource} stored in the facade
	 */
	JobFacadeImpl(final DomainJob job, final JobRepositorys.JobRepositorySource jobRepositorySource) {
		this.domainJob = job;
		this.jobRepositorySource = jobRepositorySource;

	}

	@Override
	public DomainJob getJob() {
		return domainJob;
	}

	@Override
	public JobRepositorys.JobRepositorySource getJobRepositorySource() {
		return jobRepositorySource;
	}

	/**
	 * Counts print units whose takesPart flag is set. A job with no taking-part units returns 0.
	 */
	@Override
	public int getNumberActivePrintUnits() {

		int result = 0;

		for (final DomainJobPrintUnit printUnit : domainJob.getPrintUnit()) {
			if (printUnit.getTakesPart()) {
				result++;
			}
		}

		return result;
	}

	@Override
	public boolean equals(final Object obj) {

		if (this == obj) {
			// if in fact is obj the same instance, then return true
			return true;
		}

		// Accepts any JobFacade implementation, comparing job and repository source through the
		// getters. null never matches.
		if (obj instanceof JobFacade) {

			final JobFacade facade = (JobFacade) obj;

			if ((facade.getJob().equals(domainJob)) && (facade.getJobRepositorySource().equals(jobRepositorySource))) {
				return true;
			}

		}

		return false;
	}

	@Override
	public int hashCode() {
		// Agrees with equals: equal jobs have the same id.
		return 31 * domainJob.getId() + jobRepositorySource.hashCode();
	}

	@Override
	public String toString() {

		// the formatted string consists out of
		// [classname:jobid, jobname, jobRepositorySource]
		return "[" + JobFacadeImpl.class.getSimpleName() + ":" + domainJob.getId() + ", " + domainJob.getName() + ", " + getJobRepositorySource() + "]";
	}

}
