/*
 * Pairs a job with the repository source it belongs to, so that equal jobs from different sources
 * stay distinct facades.
 */
package de.melvelor.register.job.impl;

import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.persistence.job.generated.Job;
import de.melvelor.register.persistence.job.generated.PrintUnit;

class JobFacadeImpl implements JobFacade {

	private static final long serialVersionUID = 122297813818914433L;

	private Job job;
	private JobRepositorys.JobRepositorySource jobRepositorySource;

	JobFacadeImpl(Job job, JobRepositorys.JobRepositorySource jobRepositorySource) {
		this.job = job;
		this.jobRepositorySource = jobRepositorySource;
	}

	@Override
	public Job getJob() {
		return job;
	}
	
	@Override
	public JobRepositorys.JobRepositorySource getJobRepositorySource() {
		return jobRepositorySource;
	}
	
	@Override
	public int getNumberActivePrintUnits() {
		int result = 0;
		for (PrintUnit printUnit : job.getPrintUnit()) {
			if (printUnit.getTakesPart()) {
				result++;		
			}
		}
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}
		if(obj instanceof JobFacade) {
			JobFacade facade = (JobFacade) obj;
			return (facade.getJob().equals(job)) && facade.getJobRepositorySource().equals(jobRepositorySource);
		}
		return false;
	}

	@Override
	public String toString() {
		// The id is cast to int, so a new job built with id -1 shows as -1.
		return '[' + JobFacadeImpl.class.getSimpleName() + ':' + (int) job.getId() + ", " + job.getName()
				+ ", " + getJobRepositorySource() + ']';
	}

}
