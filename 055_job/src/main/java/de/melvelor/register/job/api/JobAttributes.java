package de.melvelor.register.job.api;

import de.melvelor.register.job.business.IBusinessContainerFacade;

import java.util.Date;

/**
 * Read and write access to a job's name, customer and description, plus its timestamps and isGood
 * flag.
 */
public interface JobAttributes extends IBusinessContainerFacade {

	Date getLastModified();

	Date getCreated();

	String getName();

	/**
	 * May only be called by the job editor!
	 */
	void setName(String aName);

	String getCustomer();

	/**
	 * May only be called by the job editor!
	 */
	void setCustomer(String customer);

	String getDescription();

	/**
	 * May only be called by the job editor!
	 */
	void setDescription(String description);

	/**
	 * Reports the job's isGood flag, which IsGoodValidator clears when a relevant property
	 * changes.
	 */
	boolean isGood();
}
