/*
 * Puts a job into preparation and turns the outcome into a command result: SUCCESS when prepare
 * returns normally, INTERNAL_ERROR with a log entry when it throws an Exception.
 */
package de.melvelor.register.externaljobcontrol.processlistener;

import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.jobprepare.JobPreparationManagerChange;

import org.apache.log4j.Logger;

public class JobIntoPreparationHandler {

	private final static Logger logger = Logger.getLogger(JobIntoPreparationHandler.class.getPackage().getName());
	private final JobPreparationManagerChange jobPreparationManagerChange;

	public JobIntoPreparationHandler(JobPreparationManagerChange jobPreparationManagerChange) {
		this.jobPreparationManagerChange = jobPreparationManagerChange;
	}


	/**
	 *
	 * @param newJob the new job facade
	 * @return is success?
	 */
	ProcessCommandsListener.ProcessCommandResult putJobIntoEditor(JobFacade newJob) {
		try {
			// Only Exception is caught; an Error thrown by prepare propagates to the caller.
			this.jobPreparationManagerChange.prepare(newJob);
		} catch (Exception e) {
			logger.error("Couldnot set job into preparation.", e);
			return ProcessCommandsListener.ProcessCommandResult.INTERNAL_ERROR;
		}
		return ProcessCommandsListener.ProcessCommandResult.SUCCESS;
	}
}
