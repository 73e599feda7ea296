/*
 * Writes one command through a CommandWriter. It starts NOT_ENABLED, and parametrize switches its
 * published state between ENABLED and NOT_ENABLED.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.common.commandwriters.CommandException;
import de.melvelor.register.machine.component.common.commandwriters.CommandWriter;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

/**
 * Writes the set-value reset command.
 */
class SetValueResetImpl extends AbstractCommand implements NoParameterCommand
{
	private final CommandWriter commandWriter;
	
	SetValueResetImpl(CommandWriter commandWriter)
	{
		super.changeableEnabledSupported.change(EnabledSupported.NOT_ENABLED);
		this.commandWriter = commandWriter;
	}
	
	void parametrize(boolean active)
	{
		super.changeableEnabledSupported.change((active ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED));
	}
	
	@Override
	public void execute() throws MachineException
	{
		try
		{
			// A CommandException is rethrown as a MachineException with the original kept as its
			// cause.
			commandWriter.writeCommand();
		}
		catch (CommandException e)
		{
			throw new MachineException(e);
		}
	}
}
