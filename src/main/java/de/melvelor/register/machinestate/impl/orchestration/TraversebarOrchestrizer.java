/*
 * Contract for a Traversebar orchestrizer: parametrize from the job context, machine, measurement
 * network, sensors with valid parameter sets and two global controlling flags, then activate or
 * inactivate everything parametrized or switch the standby mode.
 */
package de.melvelor.register.machinestate.impl.orchestration;

import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.SensorsWithValidParameterSets;

public interface TraversebarOrchestrizer
{
    void parametrize(IProductionJobContext productionJobContext,
            Machine machine, CompleteMeasurementNetwork measurementNetwork,
            SensorsWithValidParameterSets sensorsWithValidParameterSets,
            boolean isGlobalControllingReleased, boolean isGlobalControllingStandby)
                    throws OrchestrationException;

    void unparametrize() throws OrchestrationException;

    void activateAllParametrized() throws OrchestrationException;

    void inactivateAllParametrized() throws OrchestrationException;

	void setStandbyMode(StandbyMode mode) throws OrchestrationException;

	/**
	 * The argument type of setStandbyMode; nested enums are implicitly static, so the modifier
	 * here has no effect.
	 */
	static enum StandbyMode {
		STANDBY, RELEASE
	}
}
