/*
 * Event whose source is the changed job facade and which also records the kind of job that
 * changed: the edit job, the running job, or one of two list kinds. toString adds nothing to the
 * EventObject text.
 */
package de.melvelor.register.job.business;

import de.melvelor.register.job.api.JobFacade;

import java.util.EventObject;

public class JobChangedEvent extends EventObject{

	private static final long serialVersionUID = -5220532503945558098L;
    
    public static enum JobType { EDIT, RUNNING, LIST_DEPOT, LIST_CENTRAL }

	private final JobType jobType;

	
    public JobChangedEvent( JobFacade source, JobType jobType ) {
        super( source );
    	
    	this.jobType = jobType;
    }

    public JobType getJobType() {
		return jobType;
	}
    
	public String toString()
    {
        StringBuffer sb = new StringBuffer( super.toString() );
        
        return sb.toString();
    }
}
