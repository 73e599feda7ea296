package de.melvelor.register.machine.component.traversebar.impl;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.common.commandwriters.CommandException;
import de.melvelor.register.machine.component.common.commandwriters.CommandWriter;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

/**
 * This class implements the traversebar commands.
 */
class SetTraversebarModeImpl extends AbstractCommand implements NoParameterCommand {

	private final CommandWriter commandWriter;
	
	/**
     * Creates new set traversebar mode command.
     * 
     * @param commandWriter The commandWriter to write the command to variable space.
     */
    SetTraversebarModeImpl(CommandWriter commandWriter) {
        this.commandWriter = commandWriter;

        // Commands start disabled. ControlCommandsImpl.setEnabled turns them on when the
        // traversebar becomes active.
        setEnabled(false); // set initial state
	}
	
	@Override
	public void execute() throws MachineException {
		try {
			commandWriter.writeCommand();
		} catch (CommandException e) {
			// Wrapped so that callers only ever see MachineException.
			throw new MachineException(e);
		}
	}
	
	/**
	 * Package-private, so only this package switches the enabled state that listeners observe.
	 */
	void setEnabled(boolean isEnabled) {
		changeableEnabledSupported.change(isEnabled ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
	}
}
