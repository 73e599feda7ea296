/*
 * Command that asks for a live image and cancels that request; only requesting can throw.
 */
package de.melvelor.register.machine.functioncontrol.measurement.commands;

import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.Command;

public interface RequestLiveImage extends Command {
	public void request() throws MachineException;

	public void cancel();
}
