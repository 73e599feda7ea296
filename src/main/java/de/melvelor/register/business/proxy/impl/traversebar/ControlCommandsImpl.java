/*
 * Prepares the two mode-switch commands of one traversebar, one for automatic and one for manual
 * mode. Each gets its own transfer object on the same PLC variable and index, preset with the
 * PLC's mode constant and the new-command flag, then wrapped in a CommandWriter and a
 * SetTraversebarModeImpl. Both commands start disabled and are enabled or disabled together
 * through setEnabled.
 */
package de.melvelor.register.business.proxy.impl.traversebar;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.common.CommandWriter;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.traversebar.controller.ControlCommands;

class ControlCommandsImpl implements ControlCommands {

    private final SetTraversebarModeImpl automaticCommand;

    private final SetTraversebarModeImpl manualCommand;

    ControlCommandsImpl(int traversebarIndex,
                        WriteService writeService,
                        String VariableName,
                        TraversebarModeConstants modeConstants) {

        TraversebarModeSwitchTransferObject automaticTO =
                writeService.newWriteVariable(TraversebarModeSwitchTransferObject.class,
                VariableName,
                new int[] {
                    traversebarIndex });
        // Flag and mode are set once here, before the object is handed to the CommandWriter.
        automaticTO.setNewCommand(true);
        automaticTO.setTraverseBarMode(modeConstants.getModeAuto());
        CommandWriter autoCommandWriter = new CommandWriter(writeService, automaticTO);
        automaticCommand = new SetTraversebarModeImpl(autoCommandWriter);

        // A separate object is needed because the manual command carries a different mode value
        // for the same variable and index.
        TraversebarModeSwitchTransferObject manualTO =
                writeService.newWriteVariable(TraversebarModeSwitchTransferObject.class,
                VariableName,
                new int[] {
                    traversebarIndex });
        manualTO.setNewCommand(true);
        manualTO.setTraverseBarMode(modeConstants.getModeManu());
        CommandWriter manualCommandWriter = new CommandWriter(writeService, manualTO);
        manualCommand = new SetTraversebarModeImpl(manualCommandWriter);
    }

    @Override
    public NoParameterCommand getAutoCommand() {
        return automaticCommand;
    }

    @Override
    public NoParameterCommand getManualCommand() {
        return manualCommand;
    }

    void setEnabled(boolean isEnabled) {
        automaticCommand.setEnabled(isEnabled);
        manualCommand.setEnabled(isEnabled);
    }
}
