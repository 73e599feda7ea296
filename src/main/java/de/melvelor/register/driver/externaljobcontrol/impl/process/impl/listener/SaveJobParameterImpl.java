/*
 * Holds the job name and process infos handed to the save-job handler; the mediator builds it from
 * a SAVE_JOB command's parameter string and its angle and position maps.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.process.impl.listener;

import de.melvelor.register.driver.externaljobcontrol.api.ProcessInfos;
import de.melvelor.register.driver.externaljobcontrol.api.SaveJobParameter;

/**
 * Implementation of SaveJobParameter interface.
 *
 */
final class SaveJobParameterImpl implements SaveJobParameter {
	private final String jobName;
	private final ProcessInfos processInfos;
	
	/**
	 * Stores both references as given, with no null check or copy.
	 */
	SaveJobParameterImpl(String jobName, ProcessInfos processInfos) {
		this.jobName = jobName;
		this.processInfos = processInfos;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getJobName() {
		return jobName;
	}

	/**
	 * {@inheritDoc}
	 */
	public ProcessInfos getProcessInfos() {
		return processInfos;
	}

}
