package de.melvelor.register.machinestate.statecontrol.transitions;

import de.melvelor.register.machine.processor.api.MachineException;

/**
 * The order in getReady is fixed: Control Unit 1 measures before Control Unit 2, and both before
 * production starts.
 */
public interface GetReady {
	/**
	 * Starts the machine. Basically consists of:<br>
	 * - Starting measurements on the {@link Processor} 1 (=Control Unit 1).<br>
	 * - Then, starting the measurements on {@link Processor} 2 (=Control Unit 2), if present.<br>
	 * - Then, starting the production on all required devices.<br>
	 * (Folders, Inline Sensor, Cutters, XByDot)
	 * 
	 * @throws MachineException
	 */
	public void getReady() throws MachineException;
}
