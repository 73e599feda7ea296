/*
 * A command with no parameter: on execute it writes the command held by its CommandWriter and
 * wraps any CommandException in a MachineException.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.common.CommandException;
import de.melvelor.register.business.proxy.impl.common.CommandWriter;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.AbstractCommand;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

public class DisableControllerImpl extends AbstractCommand implements NoParameterCommand {

	private final CommandWriter commandWriter;

	public DisableControllerImpl(CommandWriter commandWriter) {
		this.commandWriter = commandWriter;
		// It is published as enabled from construction on, and no method here changes that; unlike
		// the other commands in this package, it takes no enabled flag.
		super.changeableEnabledSupported.change(EnabledSupported.ENABLED);
	}

	
	@Override
	public void execute() throws MachineException {
		try {
			commandWriter.writeCommand();
		} catch (CommandException e) {
			throw new MachineException(e);
		}
	}

	
	
}
