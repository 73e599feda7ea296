package de.melvelor.register.production;

import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter.ApplicationMachineState;

/** Gives a job to production as the job manager does (ProductionJob's parts are package-private). */
public final class ProductionJobStarter {

	private ProductionJobStarter() {
	}

	public static boolean produceConfigured(ProductionManager productionManager, JobFacade job) throws MachineException {
		return productionManager.produce(new ProductionJob(job, ApplicationMachineState.CONFIGURED));
	}
}
