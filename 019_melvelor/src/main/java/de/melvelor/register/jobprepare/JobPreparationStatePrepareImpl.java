/*
 * Value holder for the Prepare state. It pairs a job with a flag that is true when update
 * republished the job and false when the job was newly taken into preparation.
 */
package de.melvelor.register.jobprepare;

import de.melvelor.register.job.api.JobFacade;

public class JobPreparationStatePrepareImpl implements
		JobPreparationManagerListen.JobPreparationStatePrepare {

	private final JobFacade jobFacade;
	private final boolean jobUpdate;

	JobPreparationStatePrepareImpl(final JobFacade jobFacade, boolean jobUpdate) {
		this.jobFacade = jobFacade;
		this.jobUpdate = jobUpdate;
	}

	@Override
	public JobFacade getPrepareJob() {
		return this.jobFacade;
	}

	@Override
	public boolean isJobUpdate() {
		return this.jobUpdate;
	}
}
