/*
 * Exposes a job's name, customer, description, timestamps and good flag by reading and writing
 * straight through to the Job returned by the facade that init binds. No value is cached here, so
 * each call sees the current state of that Job. init must run before any accessor, because every
 * accessor dereferences jobFacade. The two event hooks at the end have empty bodies, so the
 * setters here fire no event of their own.
 */
package de.melvelor.register.job.attributes;

import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.register.job.api.JobAttributes;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.business.AbstractBusinessContainerFacade;
import de.melvelor.register.job.business.JobChangedEvent;

import java.util.Date;

/**
 * ein Container fuer die Job Eigenschaften
 */

public class JobAttributesImpl extends AbstractBusinessContainerFacade
		implements JobAttributes {

	private JobFacade jobFacade;

	/**
	 * Binds the facade and marks the container valid through the inherited isValid field.
	 */
	public void init(JobFacade aJob) {
		jobFacade = aJob;
		isValid = true;
	}
	
	@Override public Date getLastModified() {
		return jobFacade.getJob().getLastModified();
	}
	
	@Override public Date getCreated() {
		return jobFacade.getJob().getCreated();
	}

	@Override
	public String getName() {
		return jobFacade.getJob().getName();
	}

	@Override
	public String getCustomer() {
		return jobFacade.getJob().getCustomer();
	}

	@Override
	public void setCustomer(String customer) {
		jobFacade.getJob().setCustomer(customer);
		
	}
	@Override
	public String getDescription() {
		return jobFacade.getJob().getDescription();
	}

	@Override
	public void setDescription(String description) {
		jobFacade.getJob().setDescription(description);
		
	}
	
	@Override
	public void setName(String jobName) {
		jobFacade.getJob().setName(jobName);
	}

	/**
	 * Reads the Job's stored flag each time, so a change to the Job shows up at once.
	 */
	@Override
	public boolean isGood() {
		return jobFacade.getJob().getIsGood();
	}

	public void propertyChange(BusinessFacadePropertyChangedEvent event) {
	}

	@Override
	public void fireBusinessDataChanged(JobChangedEvent event) {
	}
}
