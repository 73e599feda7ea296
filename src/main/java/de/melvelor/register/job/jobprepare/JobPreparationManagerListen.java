/*
 * Read-only view of job preparation: listeners learn the current preparation state, either unknown
 * or preparing a given job, and each preparation transition, which reports whether it starts
 * preparation.
 */
package de.melvelor.register.job.jobprepare;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.api.JobFacade;

public interface JobPreparationManagerListen {
	
	public interface JobPreparationTransition {
		
		boolean isStartTransition();
	}
	
	public interface JobPreparationState {
		
	}
	
	public interface JobPreparationStateUnknown extends JobPreparationState {
		
	}
	
	public interface JobPreparationStatePrepare extends JobPreparationState {
		
		JobFacade getPrepareJob();
	}

	Listenable<JobPreparationState> getPrepareStateListenable();

	Listenable<JobPreparationTransition> getPreparationTransitionListenable();
}
