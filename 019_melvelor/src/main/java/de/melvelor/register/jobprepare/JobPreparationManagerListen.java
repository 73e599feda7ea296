package de.melvelor.register.jobprepare;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.api.JobFacade;

/**
 * The preparation mode is actually the process of taking a job in preparation
 * before it is running in {@code ProductionManager}. There is exactly one
 * preparationJob.
 * 
 */
public interface JobPreparationManagerListen {

	Listenable<JobPreparationState> getPrepareStateListenable();

	interface JobPreparationState {
	}

	interface JobPreparationStateUnknown extends JobPreparationState {
	}

	interface JobPreparationStatePrepare extends JobPreparationState {
		JobFacade getPrepareJob();
		/**
		 * True when the already prepared job is republished after an edit. False when a job was
		 * newly taken into preparation.
		 */
		boolean isJobUpdate();
	}
}
