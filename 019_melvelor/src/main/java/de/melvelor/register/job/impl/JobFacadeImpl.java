/*
 * Pairs a Job with the repository source that manages it. Two facades are equal when both the job
 * and the source are equal, and hashCode combines the same two fields, so equal facades hash
 * alike.
 */
package de.melvelor.register.job.impl;

import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.persistence.generated.Job;

/**
 * The JobFacade contains all job data managed by one JobRepository.
 *
 */
class JobFacadeImpl implements JobFacade{

	private static final long serialVersionUID = 122297813818914433L;
	
	private Job job;
	private JobRepositorys.JobRepositorySource jobRepositorySource;

	JobFacadeImpl(Job job, JobRepositorys.JobRepositorySource jobRepositorySource)	{
		this.job = job;
		this.jobRepositorySource = jobRepositorySource;
	}
	
	public Job getJob() {
		return job;
	}

	public JobRepositorys.JobRepositorySource getJobRepositorySource() {
		return jobRepositorySource;
	}

	@Override
	public boolean equals(Object obj) {
	    if( this == obj ) return( true );
	    // Any JobFacade implementation can compare equal, since only getJob and
	    // getJobRepositorySource of the other object are used.
	    if( obj instanceof JobFacade ){
	    	JobFacade other = (JobFacade) obj;
	        if ( other.getJob().equals(job)  
	        		&& other.getJobRepositorySource().equals(jobRepositorySource) ) {
	            return( true );
	        }
	    }
	    return( false );
	}
	
	@Override
	public int hashCode() {
		return java.util.Objects.hash(job, jobRepositorySource);
	}
	
	@Override
	public String toString() {
		// Shows the job's id and name, followed by the source, inside square brackets.
		return "[" 
		+ JobFacadeImpl.class.getSimpleName() 
		+ ":" + job.getId() 
		+ ", " + job.getName()
		+ ", "
			+ getJobRepositorySource() 
		+ "]";
	}

}
