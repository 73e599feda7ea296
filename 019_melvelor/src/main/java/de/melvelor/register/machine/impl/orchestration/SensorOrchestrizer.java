package de.melvelor.register.machine.impl.orchestration;

import de.melvelor.register.measurementnetwork.SensorsWithValidParameterSets;

/**
 * Sensor lifecycle: parametrize, switch on or off, standby, unparametrize.
 */
public interface SensorOrchestrizer
{
   /**
    * Supplies the sensors that the switching methods treat as having valid parameters.
    */
   public void parametrize(SensorsWithValidParameterSets sensorsWithValidParameterSets) throws OrchestrationException;


   /**
    * Removes all Sensor parameterizations
    * 
    * @throws OrchestrationException
    */
   public void unparametrize() throws OrchestrationException;


   /**
    * Switches all sensors ON which have valid parameters
    * 
    * @throws OrchestrationException
    */
   public void switchOn() throws OrchestrationException;


   /**
    * Switches all activ sensors OFF which have valid parameters
    * 
    * @throws OrchestrationException
    */
   public void switchOff() throws OrchestrationException;

   
   /**
    * Switches all activ sensors in standby or deactivates them
    * 
    * @param standby
    * @throws OrchestrationException
    */
   public void setStandby(boolean standby) throws OrchestrationException;
}
