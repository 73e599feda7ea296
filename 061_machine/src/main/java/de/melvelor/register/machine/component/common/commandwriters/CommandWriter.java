/*
 * Sends a fixed set of command objects as one batch through a WriteService. The objects are fixed
 * when the writer is built. Each write call gets a fresh MassWriter from the service and adds
 * every object in array order. It then runs either an acknowledged or an unacknowledged mass
 * write, wrapping any ConnectivityException in a CommandException.
 */
package de.melvelor.register.machine.component.common.commandwriters;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.WriteService;

import java.util.List;

public class CommandWriter {

	private final Object[] commandTransferObjects;
	private final WriteService writeService;


	public CommandWriter(final WriteService writeService,
			final List<? extends Object> commandsToTransfer) {
		commandTransferObjects = commandsToTransfer
				.toArray(new Object[commandsToTransfer.size()]);
		this.writeService = writeService;
	}

	public CommandWriter(final WriteService writeService,
			final Object... commandsTransferObjects) {
		// The given array itself is kept, not copied, so later changes to it change what is
		// written.
		commandTransferObjects = commandsTransferObjects;
		this.writeService = writeService;
	}

	private MassWriter addToAndCreateMassWriter() {
		final MassWriter massWriter = writeService.newMassWriter();
		for (final Object transferObject : commandTransferObjects) {
			massWriter.addToMassWriter(transferObject);
		}
		return massWriter;
	}

	public void writeCommandsAcknowledged() throws CommandException {
		final MassWriter massWriter = addToAndCreateMassWriter();
		try {
			massWriter.doAcknowledgedMassWrite();
		} catch (final ConnectivityException e) {
			throw new CommandException(e);
		}
	}

	public void writeCommandsUnacknowledged() throws CommandException {
		final MassWriter massWriter = addToAndCreateMassWriter();
		try {
			massWriter.doMassWrite();
		} catch (final ConnectivityException e) {
			throw new CommandException(e);
		}
	}
}
