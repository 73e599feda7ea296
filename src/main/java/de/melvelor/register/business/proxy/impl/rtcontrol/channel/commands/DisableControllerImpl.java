/*
 * Wraps one CommandWriter in the NoParameterCommand interface, so a caller runs the writer's
 * prepared commands by executing the command. The writer is its only state.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.common.commandwriters.CommandException;
import de.melvelor.register.machine.component.common.commandwriters.CommandWriter;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

/**
 * Enabled from construction on. Executing it writes the wrapped writer's commands and rethrows a
 * CommandException as MachineException.
 */
public class DisableControllerImpl extends AbstractCommand implements NoParameterCommand {
    /**
     * Set once by the constructor. Every execute call writes through this same writer.
     */
    private final CommandWriter commandWriter;

    public DisableControllerImpl(final CommandWriter commandWriter) {
        this.commandWriter = commandWriter;
        // The enabled state is set once here, and nothing in this class changes it afterwards.
        super.changeableEnabledSupported.change(EnabledSupported.ENABLED);
    }

    @Override
    public void execute() throws MachineException {
        try {
            // Each call writes all commands the writer was built with. Nothing in execute checks
            // the enabled state.
            commandWriter.writeCommand();
        } catch (final CommandException e) {
            throw new MachineException(e);
        }
    }
}
