/*
 * Pairs a job facade with an application machine state. Both references are final, set once in the
 * constructor, and read through protected getters.
 */
package de.melvelor.register.production;

import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter;

/**
 * Container class, which holds {@link JobFacade} and
 * {@link ApplicationStateParameter.ApplicationMachineState}.
 */
public class ProductionJob {
	private final JobFacade job;
	private final ApplicationStateParameter.ApplicationMachineState productionMachineState;

	public ProductionJob(JobFacade job,
	        ApplicationStateParameter.ApplicationMachineState productionMachineState) {
		this.job = job;
		this.productionMachineState = productionMachineState;
	}

	protected JobFacade getJob() {
		return job;
	}

	protected ApplicationStateParameter.ApplicationMachineState getProductionMachineState() {
		return productionMachineState;
	}

	/**
	 * Combines the job's id, its name, its repository source and the machine state into one text;
	 * a null job makes this throw a NullPointerException.
	 */
	@Override
	public String toString() {
		return "Job["
		        + job.getJob().getId() + ", " + job.getJob().getName()
		        + "], " + job.getJobRepositorySource() + ", "
		        + productionMachineState;
	}
}
