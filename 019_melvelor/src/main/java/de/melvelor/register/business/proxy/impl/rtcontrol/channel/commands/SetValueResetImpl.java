/*
 * A command with no parameter: on execute it writes the fixed command held by its CommandWriter
 * and turns any CommandException into a MachineException.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.common.CommandException;
import de.melvelor.register.business.proxy.impl.common.CommandWriter;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.AbstractCommand;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

class SetValueResetImpl extends AbstractCommand implements NoParameterCommand {

	private final CommandWriter commandWriter;

	
	SetValueResetImpl(CommandWriter commandWriter, boolean enabled) {
		// The state given here is only published through AbstractCommand, and no method of this
		// class changes it afterwards.
		super.changeableEnabledSupported.change(
				(enabled) ? EnabledSupported.ENABLED
						: EnabledSupported.NOT_ENABLED);

		this.commandWriter = commandWriter;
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
