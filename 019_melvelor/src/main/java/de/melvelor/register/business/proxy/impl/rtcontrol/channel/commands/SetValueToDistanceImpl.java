/*
 * A command that writes its fixed command and then fires a notification on its own Void property,
 * which others observe through getExecutedListenable. A Void listenable like this one is what
 * SetReferenceOnSetValueHandlerImpl listens to before it runs its set-reference command.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.common.CommandException;
import de.melvelor.register.business.proxy.impl.common.CommandWriter;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.AbstractCommand;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

class SetValueToDistanceImpl extends AbstractCommand implements NoParameterCommand {

	private final CommandWriter commandWriter;
	private final DefaultPropertyManager<Void> executedPropertyManager;

	SetValueToDistanceImpl(CommandWriter commandWriter, boolean enabled) {
		super.changeableEnabledSupported.change(
				(enabled) ? EnabledSupported.ENABLED
						: EnabledSupported.NOT_ENABLED);

		this.commandWriter = commandWriter;
		executedPropertyManager = new DefaultPropertyManager<Void>(SetValueToDistanceImpl.class.getSimpleName());
	}

	@Override
	public void execute() throws MachineException {
		try {
			commandWriter.writeCommand();
			// The notification fires only after writeCommand has returned normally; a failed write
			// throws before this line. null is passed because a Void property carries no value.
			executedPropertyManager.getChangeable().change(null);
		} catch (CommandException e) {
			throw new MachineException(e);
		}
	}

	Listenable<Void> getExecutedListenable() {
		return executedPropertyManager.getListenable();
	}

}
