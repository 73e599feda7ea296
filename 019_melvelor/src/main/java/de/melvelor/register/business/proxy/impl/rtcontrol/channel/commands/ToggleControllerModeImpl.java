/*
 * Wraps a CommandWriter as a parameterless machine command whose enabled/supported state is set
 * once in the constructor; execute only delegates the write.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.common.CommandException;
import de.melvelor.register.business.proxy.impl.common.CommandWriter;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.AbstractCommand;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

public class ToggleControllerModeImpl extends AbstractCommand implements NoParameterCommand {
	
	private final CommandWriter commandWriter;

	public ToggleControllerModeImpl(CommandWriter commandWriter, boolean isSupported, boolean isEnabled) {
		super();

		// Support wins over the enabled flag: isSupported=false with isEnabled=true gives
		// NOT_SUPPORTED, and only isSupported=true with isEnabled=true gives ENABLED.
		changeableEnabledSupported.change(isSupported ? isEnabled ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED :
										  EnabledSupported.NOT_SUPPORTED);
		this.commandWriter = commandWriter;
	}

	@Override
	public void execute() throws MachineException {
		try {
			commandWriter.writeCommand();
		} catch (CommandException e) {
			// Callers of execute only see MachineException, so the write failure is wrapped with
			// its cause kept.
			throw new MachineException(e);
		}
	}
}
