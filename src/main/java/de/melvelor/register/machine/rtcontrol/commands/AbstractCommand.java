/*
 * Lets a command have its new-command flag set or cleared.
 */
package de.melvelor.register.machine.rtcontrol.commands;

public interface AbstractCommand {

	void setNewCommand(boolean bool);
	
}
