/*
 * Contract for parametrizing traversebars from the print units, machine units, measurement network
 * and sensors with valid parameter sets, with flags enabling register control and dynamic
 * traversebar. It then activates, inactivates or sets standby on every parametrized traversebar,
 * and each step can fail with OrchestrationException.
 */
package de.melvelor.register.machine.impl.orchestration;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.SensorsWithValidParameterSets;

public interface TraversebarOrchestrizer
{
   public void parametrize(IPrintUnitContainerFacade printUnitContainer, MachineUnitRepository machineUnitRepository, CompleteMeasurementNetwork measurementNetwork,
         SensorsWithValidParameterSets sensorsWithValidParameterSets, boolean enableRegisterControl, boolean enableDynamicTraversebar) throws OrchestrationException ;

   public void unparametrize() throws OrchestrationException;

   public void activateAllParametrized() throws OrchestrationException;

   public void inactivateAllParametrized() throws OrchestrationException;

   public void setStandbyMode(StandbyMode standbyMode) throws OrchestrationException;

   /**
    * The two modes that setStandbyMode accepts.
    */
   public static enum StandbyMode
   {
      STANDBY, RELEASE
   };
}
