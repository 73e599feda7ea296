package de.melvelor.register.machinestate.impl.orchestration;

import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;

/**
 * Interface of class orchestrating component panel behaviour.
 * 
 */
public interface ComponentPanelOrchestrizer
{
	/**
	 * Parametrize all component panels.
	 * 
	 * @param productionJobContext
	 *            print job context
	 * @param completeMeasurementNetwork
	 * @throws OrchestrationException
	 */
	public void parametrize(IProductionJobContext productionJobContext,
			CompleteMeasurementNetwork completeMeasurementNetwork) throws OrchestrationException;
	
	/**
	 * Unparametrize component panels.
	 * 
	 * @throws OrchestrationException
	 */
	public void unparametrize() throws OrchestrationException;

	/**
	 * Set everything ready for standby mode.
	 * 
	 * @throws OrchestrationException
	 */
	public void standby() throws OrchestrationException;

	/**
	 * Set standby mode back.
	 * 
	 * @throws OrchestrationException
	 */
	public void releaseStandby() throws OrchestrationException;
}
