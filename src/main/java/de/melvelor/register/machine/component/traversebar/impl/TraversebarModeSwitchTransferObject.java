package de.melvelor.register.machine.component.traversebar.impl;

import de.melvelor.register.machine.rtcontrol.commands.AbstractCommand;

/**
 * Transfer object to switch the traversebar mode on the PLC.
 */
public interface TraversebarModeSwitchTransferObject extends AbstractCommand {
	/**
	 * Sets the traversebar mode.
	 */
	void setTraverseBarMode(short i);
}
