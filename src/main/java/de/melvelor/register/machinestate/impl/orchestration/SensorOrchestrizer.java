/*
 * Contract for setting up sensors from those with valid parameter sets, undoing that setup,
 * switching the sensors on or off and toggling standby; every operation may throw
 * OrchestrationException.
 */
package de.melvelor.register.machinestate.impl.orchestration;

import de.melvelor.register.measurementnetwork.SensorsWithValidParameterSets;

public interface SensorOrchestrizer
{
    void parametrize(SensorsWithValidParameterSets sensorsWithValidParameterSets)
            throws OrchestrationException;

    void unparametrize() throws OrchestrationException;

    void switchOn() throws OrchestrationException;

    void switchOff() throws OrchestrationException;

    void setStandby(boolean standby) throws OrchestrationException;
}
