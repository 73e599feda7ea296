/*
 * A parameterless machine command that, when executed, makes its CommandWriter write its commands
 * with acknowledgement, rethrowing any CommandException wrapped in a MachineException. It starts
 * out disabled.
 */
package de.melvelor.register.machine.component.traversebar.impl;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.common.commandwriters.CommandException;
import de.melvelor.register.machine.component.common.commandwriters.CommandWriter;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

class SetTraversebarModeImpl extends AbstractCommand implements NoParameterCommand {

	private final CommandWriter commandWriter;

	SetTraversebarModeImpl(final CommandWriter commandWriter) {
		this.commandWriter = commandWriter;
		// Disabled on creation; it only becomes enabled when package code calls setEnabled(true).
		setEnabled(false);
	}

	@Override
	public void execute() throws MachineException {
		try {
			commandWriter.writeCommandsAcknowledged();
		} catch (CommandException e) {
			throw new MachineException(e);
		}
	}

	/**
	 * Maps the flag onto the inherited changeable enabled property, so listeners of that property
	 * see ENABLED or NOT_ENABLED.
	 */
	void setEnabled(final boolean isEnabled) {
		changeableEnabledSupported.change(isEnabled ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
	}
}
