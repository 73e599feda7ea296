/*
 * Splits a key action into separate press and release calls, each able to fail with
 * MachineException.
 */
package de.melvelor.register.machine.functioncontrol.register.commands;

import de.melvelor.register.machine.MachineException;

/**
 * Key commands.
 * 
 */
public interface KeyCommand {

	public void keyPressed() throws MachineException;

	public void keyReleased() throws MachineException;

}
