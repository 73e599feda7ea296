package de.melvelor.register.machine.component.traversebar.impl;

import de.melvelor.connectivity.api.access.WriteService;

/**
 * This Builder constructs the transfer struct to switch between the manual and automatic traversebar modes.
 */
class ModeSwitchTransferObjectBuilder {
    /**
     * A new transfer object is created per builder, and TraversebarImpl creates one builder for
     * each activation change.
     */
    private TraversebarModeSwitchTransferObject modeSwitchTransferObject;

    /**
     * Create a new ModeSwitchTransferObjectBuilder.
     *
     * @param writeService   The writeservice to use.
     * @param varName        The name of the OutVariable to transfer the data to.
     * @param traversebarIndex The traversebar index.
     * @param isTraverseActive If the traverse should be in auto mode or in manual mode.
     */
    ModeSwitchTransferObjectBuilder(WriteService writeService, String varName, int traversebarIndex, boolean isTraverseActive) {
        modeSwitchTransferObject = writeService.newWriteVariable(TraversebarModeSwitchTransferObject.class, varName, traversebarIndex);
        modeSwitchTransferObject.setNewCommand(true);
        // Writes the literal 1 or 0 as the mode. ControlCommandsImpl instead uses the mode values
        // read from the PLC.
        if (isTraverseActive) {
            modeSwitchTransferObject.setTraverseBarMode((short) 1);
        } else {
            modeSwitchTransferObject.setTraverseBarMode((short) 0);
        }
    }

    /**
     * @return the built transferObject to send to the traversebar.
     */
    TraversebarModeSwitchTransferObject getTransferObject() {
        return modeSwitchTransferObject;
    }
}
