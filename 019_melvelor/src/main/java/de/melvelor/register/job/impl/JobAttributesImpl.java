/*
 * Exposes a job's descriptive attributes by passing every getter and setter on to the Job that
 * jobFacade.getJob() returns at the time of the call, so reads and writes go straight to that
 * object and nothing but the facade is held here. init must be called before any accessor, and
 * both event handlers do nothing.
 */
package de.melvelor.register.job.impl;

import de.melvelor.register.business.AbstractBusinessContainerFacade;
import de.melvelor.register.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.register.dataexchange.JobChangedEvent;
import de.melvelor.register.job.api.JobAttributes;
import de.melvelor.register.job.api.JobFacade;

import java.util.Date;

/**
 * Hier sind alle Eigenschaften des Auftrags hinterlegt, 
 * welche keinen direkten Einfluss auf die Maschine haben, 
 * z.B. der Name und der Kunde des Auftrags.
 */
public class JobAttributesImpl extends AbstractBusinessContainerFacade implements JobAttributes {
    
	private JobFacade jobFacade;
    
    /**
     * Until this runs, jobFacade is null and every accessor throws NullPointerException; it also
     * sets the inherited isValid flag to true.
     */
    public void init(JobFacade aJob) {
    	this.jobFacade = aJob;
    	isValid = true;
    }

    public Date getLastModified() {
        return jobFacade.getJob().getLastModified();
    }
    
    public Date getCreated() {
        return jobFacade.getJob().getCreated();
    }
    
    public String getName() {
        return jobFacade.getJob().getName();
    }

    public String getCustomer() {
        return jobFacade.getJob().getCustomer();
    }

    public void setCustomer(String customer) {
        jobFacade.getJob().setCustomer(customer);
    }

    public String getDescription() {
        return jobFacade.getJob().getDescription();
    }

    public void setDescription(String description) {
        jobFacade.getJob().setDescription(description);
    }

    public void setName(String jobName) {
        jobFacade.getJob().setName(jobName);
    }

    public boolean isGood() {
        return jobFacade.getJob().getIsGood();
    }

	/**
	 * Change events are ignored; attribute values are always read live from the Job, so there is
	 * no local state to refresh.
	 */
	@Override
	public void propertyChange(BusinessFacadePropertyChangedEvent event) {
		// intentionally left blank
	}

	@Override
	public void fireBusinessDataChanged(JobChangedEvent event) {
		// intentionally left blank
	}
}
