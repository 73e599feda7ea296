package de.melvelor.register.business;

import de.melvelor.register.job.business.JobChangedEvent;

/**
 * Validity covers both an empty container with all elements null and a fully filled one; a mix of
 * null and non-null elements is invalid.
 */
public interface IBusinessContainerFacade {

	/**
	 * A container for business facade elements is valid, if and only if
	 * <ul>
	 * <li>all elements of one container are \c null -or-</li>
	 * <li>all elements are != \c null and the \c isValid method returns
	 * \c true.</li>
	 * </ul>
	 */
	boolean isValid();

	/**
	 * Fill a changed event with the informations about a changed business
	 * entity.
	 * 
	 * @param jobChangedEvent
	 *            an event that is filled from the business facades, if a job has
	 *            been changed. One container of one facade can fill a part on
	 *            this event.
	 */
	void fireBusinessDataChanged(JobChangedEvent jobChangedEvent);

}
