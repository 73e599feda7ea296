/*
 * Wraps one prepared CommandWriter as a parameterless command whose enabled property starts as
 * NOT_ENABLED and is switched by parametrize. execute writes the writer's command and turns a
 * CommandException into a MachineException.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.common.commandwriters.CommandException;
import de.melvelor.register.machine.component.common.commandwriters.CommandWriter;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

/**
 * Implementation, die den Command über {@link #parametrize(boolean)}
 * jeweils enabled/disabled.
 *
 */
public class ToggleControllerModeImpl extends AbstractCommand
		implements NoParameterCommand {

	private final CommandWriter commandWriter;

	public ToggleControllerModeImpl(final CommandWriter commandWriter) {
		super();
		// Starting disabled keeps the command unavailable until parametrize(true) is called.
		super.changeableEnabledSupported.change(EnabledSupported.NOT_ENABLED);
		this.commandWriter = commandWriter;
	}

	void parametrize(final boolean active) {
		super.changeableEnabledSupported.change(active ? EnabledSupported.ENABLED
				: EnabledSupported.NOT_ENABLED);
	}

	@Override
	public void execute() throws MachineException {
		try {
			// The same writer instance is used for every execution.
			this.commandWriter.writeCommand();
		} catch (final CommandException e) {
			throw new MachineException(e);
		}
	}
}
