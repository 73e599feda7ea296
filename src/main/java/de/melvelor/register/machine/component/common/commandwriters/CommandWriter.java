/*
 * Holds a fixed set of transfer objects and sends them together through a mass writer from the
 * write service, with or without acknowledgement. Each write call creates a mass writer, adds the
 * objects in their stored order, performs the write and wraps any ConnectivityException in a
 * CommandException.
 */
package de.melvelor.register.machine.component.common.commandwriters;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.WriteService;

import java.util.List;

/**
 * Write a list of objects.
 */
public class CommandWriter {

    private final Object[] commandTransferObjects;
    private final WriteService writeService;


    public CommandWriter(WriteService writeService, List<? extends Object> commandsToTransfer) {
        // The list is copied into an array once, so later changes to the list do not change the
        // commands.
        this.commandTransferObjects = commandsToTransfer.toArray(new Object[commandsToTransfer.size()]);
        this.writeService = writeService;
    }

    /**
     * The varargs array is kept as given and not copied, so a caller that later changes that array
     * changes what gets written.
     */
    public CommandWriter(WriteService writeService, Object... commandsTransferObjects) {
        this.commandTransferObjects = commandsTransferObjects;
        this.writeService = writeService;
    }

    private MassWriter addToAndCreateMassWriter() {
        MassWriter massWriter = writeService.newMassWriter();
        for (Object transferObject : this.commandTransferObjects) {
            massWriter.addToMassWriter(transferObject);
        }
        return massWriter;
    }

    public void writeCommand() throws CommandException {
        MassWriter massWriter = addToAndCreateMassWriter();
        try {
            massWriter.doAcknowledgedMassWrite();
        } catch (ConnectivityException e) {
            throw new CommandException(e);
        }
    }

    public void writeCommandUnacknowledged() throws CommandException {
        MassWriter massWriter = addToAndCreateMassWriter();
        try {
            massWriter.doMassWrite();
        } catch (ConnectivityException e) {
            throw new CommandException(e);
        }
    }
}
