package de.melvelor.register.machinestate.statecontrol.transitions;

import de.melvelor.register.machine.processor.api.MachineException;

/**
 * The Inline Sensor starts measuring only as a fallback, when neither control unit started, so it
 * never measures alongside a started unit.
 */
public interface StartControlling {

  /**
   * Starts the measurement parts of the machine. Basically consists of:<br>
   * - Starting measurements on Control Unit 1 (=Processor 1).<br>
   * - If present, starting measurements on Control Unit 2 (=Processor 2).<br>
   * - Starting measurements on the Inline Sensor, but only if no measurements were started before (=Control Unit 1 and 2 absent or failed to start).
   * 
   * @throws MachineException
   */
  public void startControlling() throws MachineException;

}
