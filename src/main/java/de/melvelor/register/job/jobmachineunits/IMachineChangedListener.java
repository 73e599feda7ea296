package de.melvelor.register.job.jobmachineunits;

/**
 * A public interface to get informed about events of changes on the machine
 * 
 * 
 */
public interface IMachineChangedListener {
   /**
    * @param machineChangedEvent
    *           {@link MachineChangedEvent}
    */
   void changeData(MachineChangedEvent machineChangedEvent);
}
