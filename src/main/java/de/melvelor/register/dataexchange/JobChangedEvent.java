/*
 * Carries a job change notification: the source is the JobFacade that raised it, and the JobType
 * tells listeners which kind of job changed.
 */
package de.melvelor.register.dataexchange;

import de.melvelor.register.job.api.JobFacade;

import java.util.EventObject;

public class JobChangedEvent extends EventObject
{
    public enum JobType {
        EDIT, RUNNING, LIST_DEPOT, LIST_CENTRAL
    };
    
    private static final long serialVersionUID = -5220532503945558098L;

    private final JobType jobType;
     
    public JobChangedEvent(JobFacade source, JobType jobType)
    {
        super(source);
        this.jobType = jobType;
    }
    
    public JobType getJobType()
    {
        return jobType;
    }
    
    @Override
    public String toString()
    {
        // The result is EventObject's own text alone, so jobType does not appear in it.
        StringBuffer sb = new StringBuffer( super.toString() );
        return sb.toString();
    }
}
