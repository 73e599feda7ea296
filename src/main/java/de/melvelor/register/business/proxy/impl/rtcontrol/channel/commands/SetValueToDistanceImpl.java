/*
 * Writes one command and, after each successful write, fires a Void change on its executed
 * listenable so that others can react, for example SetReferenceOnSetValueHandlerImpl running the
 * set-reference command. The enabled state starts NOT_ENABLED and is switched by parametrize.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.common.commandwriters.CommandException;
import de.melvelor.register.machine.component.common.commandwriters.CommandWriter;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

class SetValueToDistanceImpl extends AbstractCommand implements NoParameterCommand
{
	private final CommandWriter commandWriter;
	/**
	 * Carries no value. It only signals that a write finished.
	 */
	private final DefaultPropertyManager<Void> executedPropertyManager;
	
	SetValueToDistanceImpl(CommandWriter commandWriter)
	{
		super.changeableEnabledSupported.change(EnabledSupported.NOT_ENABLED);
		this.commandWriter = commandWriter;
		this.executedPropertyManager = new DefaultPropertyManager<Void>(SetValueToDistanceImpl.class.getSimpleName());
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
			// If the write throws, the change below is skipped and listeners are not notified.
			commandWriter.writeCommand();
			// notifies listeners that the command has been written
			executedPropertyManager.getChangeable().change(null);
		}
		catch (CommandException e)
		{
			throw new MachineException(e);
		}
	}
	
	Listenable<Void> getExecutedListenable()
	{
		return this.executedPropertyManager.getListenable();
	}
}
