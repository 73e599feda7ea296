/*
 * Inputs by which the machine's state drives the trend: a speed source, and the transitions
 * undefined, loaded, producing, actualized and finished.
 */
package de.melvelor.register.business.jobtrend.output.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.api.JobFacade;

/** MachineStateAdapter is a JobTrend receiver of the MachineState. */
public interface MachineStateAdapter {

	public void setSpeedMmPerSecListenable(Listenable<Integer> speedMmSecListenable);

	public void setStateUndefined();

	public void setStateLoaded(JobFacade newProductionJob);

	public void setStateProducing();
	
	/**
	 * For a job that is already loaded, may either update the trend or start a new one.
	 */
	public void setStateActualized(JobFacade newProductionJob);

	public void setStateFinished();

}
