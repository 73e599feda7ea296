/*
 * Writes one fixed command through a CommandWriter and is marked ENABLED as soon as it is built,
 * so it needs no parametrize step before use.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.common.commandwriters.CommandException;
import de.melvelor.register.machine.component.common.commandwriters.CommandWriter;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

public  class DisableControllerImpl extends AbstractCommand implements NoParameterCommand
{
	private final CommandWriter commandWriter;
	
	public DisableControllerImpl(CommandWriter commandWriter)
	{
		this.commandWriter = commandWriter;
		super.changeableEnabledSupported.change(EnabledSupported.ENABLED);
	}

	@Override
	public void execute_2() throws MachineException
	{
		try
		{
			commandWriter.writeCommand();
		}
		catch (CommandException e)
		{
			// A CommandException from the writer reaches the caller as a MachineException, with
			// the original kept as its cause.
			throw new MachineException(e);
		}
	}
}
