/*
 * Mode-switch command that writes its preset transfer object through a CommandWriter when
 * executed, with its enablement published through the inherited enabled property.
 */
package de.melvelor.register.business.proxy.impl.traversebar;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.common.CommandException;
import de.melvelor.register.business.proxy.impl.common.CommandWriter;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.AbstractCommand;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

/**
 * Implements traversebar mode command (auto and manual).
 */
class SetTraversebarModeImpl extends AbstractCommand implements NoParameterCommand {

    private final CommandWriter commandWriter;

    SetTraversebarModeImpl(CommandWriter commandWriter) {
        this.commandWriter = commandWriter;
        // Commands start disabled until their owner enables them through setEnabled.
        setEnabled(false);
    }

    @Override
    public void execute() throws MachineException {
        try {
            commandWriter.writeCommand();
        } catch (CommandException e) {
            // Write failures reach callers as MachineException, with the CommandException as
            // cause.
            throw new MachineException(e);
        }
    }

    void setEnabled(boolean isEnabled) {
        // True maps to ENABLED, false to NOT_ENABLED.
        changeableEnabledSupported.change(isEnabled ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }
}
