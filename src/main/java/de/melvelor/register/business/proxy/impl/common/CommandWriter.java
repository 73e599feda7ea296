/*
 * Holds a fixed set of transfer objects and writes them together in one mass write. The write can
 * be acknowledged or unacknowledged. Connectivity failures are rethrown as CommandException.
 */
package de.melvelor.register.business.proxy.impl.common;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.WriteService;

import java.util.List;

/**
 * Writes a Command
 */
public class CommandWriter {

	private final Object[] commandTransferObjects;

	private final WriteService writeService;

	public CommandWriter(final WriteService writeService,
			final List<? extends Object> commandsToTransfer) {
		// The list is copied into an array, so later changes to the list are not written.
		commandTransferObjects = commandsToTransfer
				.toArray(new Object[commandsToTransfer.size()]);
		this.writeService = writeService;
	}

	public CommandWriter(final WriteService writeService,
			final Object... commandsTransferObjects) {
		// A varargs array is stored as given, so if the caller passes an existing array, changes
		// to it affect later writes.
		this.commandTransferObjects = commandsTransferObjects;
		this.writeService = writeService;
	}

	private MassWriter addToAndCreateMassWriter() {
		// A fresh MassWriter is built on every call and receives the objects in array order.
		final MassWriter massWriter = writeService.newMassWriter();
		for (Object transferObject : commandTransferObjects) {
			massWriter.addToMassWriter(transferObject);
		}
		return massWriter;
	}

	public void writeCommand() throws CommandException {
		final MassWriter massWriter = addToAndCreateMassWriter();
		try {
			massWriter.doAcknowledgedMassWrite();
		} catch (ConnectivityException e) {
			throw new CommandException(e);
		}
	}

	/** für schnelle Kommandos die das PLC nur kurz zu sehen bekommt **/
	public void writeCommandUnacknowledged() throws CommandException {
		MassWriter massWriter = addToAndCreateMassWriter();
		try {
			// Same objects as writeCommand, but the PLC gives no acknowledgement.
			massWriter.doMassWrite();
		} catch (ConnectivityException e) {
			throw new CommandException(e);
		}	
	}

}
