/*
 * Builds and connects the command executors that let external input signals start the machine's
 * multiple-measurement convenience commands. configure creates one executor and one connector per
 * command, and connect and disconnect act on all four connectors, so configure must run first. The
 * fix-colour input drives two commands: the fix-colour auto mode through its own executor, and
 * manual mode through a falling-edge executor.
 */
package de.melvelor.register.business.proxy.impl.externsignals.in.convenience;

import de.melvelor.register.business.proxy.impl.externsignals.in.InputSignalImpl;
import de.melvelor.register.machine.convenience.api.MachineConvenienceCommands;

public class ExternInConvenienceConnector {
	private final InputSignalImpl startSeqAmrExtern;
	private final InputSignalImpl startSeqAutoExtern;
	private final InputSignalImpl startSeqAutoFixColourExtern;

	private CommandToSignalConnector startSeqAmrConnector;
	private CommandToSignalConnector startSeqAutoConnector;
	private CommandToSignalConnector startSeqAutoFixColourConnector;
	private CommandToSignalConnector startManualConnector;

	ExternInConvenienceConnector(InputSignalImpl startSeqAmrExtern, InputSignalImpl startSeqAutoExtern,
			InputSignalImpl startSeqAutoFixColourExtern) {
		this.startSeqAmrExtern = startSeqAmrExtern;
		this.startSeqAutoExtern = startSeqAutoExtern;
		this.startSeqAutoFixColourExtern = startSeqAutoFixColourExtern;
	}

	void configure(MachineConvenienceCommands machineConvenienceCommands) {
		CommandExecutor startSeqAmrCommandExecutor = new RisingSignalCommandExecutor(
				machineConvenienceCommands.getMultipleAmrStartWebsynchron(), "ExternalIn.MultipleAmrStarter");
		startSeqAmrConnector = new CommandToSignalConnector(machineConvenienceCommands
				.getMultipleAmrStartWebsynchron(), startSeqAmrExtern, startSeqAmrCommandExecutor);
		CommandExecutor startSeqAutoCommandExecutor = new RisingSignalCommandExecutor(
				machineConvenienceCommands.getMultipleAutoControlModeWebsynchron(), "ExternalIn.MultipleAutoStarter");
		startSeqAutoConnector = new CommandToSignalConnector(machineConvenienceCommands
				.getMultipleAutoControlModeWebsynchron(), startSeqAutoExtern, startSeqAutoCommandExecutor);
		CommandExecutor startSeqAutoFixColourCommandExecutor = new RisingExecuteFallingAbortSignalCommandExecutor(
				machineConvenienceCommands.getMultipleAutoControlModeWebsynchronFixColourDelay(),
				"ExternalIn.MultipleAutoFixColourStarter");
		startSeqAutoFixColourConnector = new CommandToSignalConnector(machineConvenienceCommands
				.getMultipleAutoControlModeWebsynchronFixColourDelay(), startSeqAutoFixColourExtern,
				startSeqAutoFixColourCommandExecutor);
		// Executes on a false value: when the fix-colour signal changes to false while manual mode
		// is enabled and triggering is supported, the manual command runs.
		CommandExecutor startManualCommandExecutor = new FallingSignalCommandExecutor(machineConvenienceCommands
				.getMultipleManualControlMode(), "ExternalIn.MultipleManualStarter");
		// Reuses the fix-colour input signal instead of a separate input.
		startManualConnector = new CommandToSignalConnector(machineConvenienceCommands.getMultipleManualControlMode(),
				startSeqAutoFixColourExtern, startManualCommandExecutor);
	}

	/**
	 * Throws NullPointerException if configure has not run, because the connector fields are still
	 * null.
	 */
	void connect() {
		startSeqAmrConnector.connect();
		startSeqAutoConnector.connect();
		startSeqAutoFixColourConnector.connect();
		startManualConnector.connect();
	}

	void disconnect() {
		startSeqAmrConnector.disconnect();
		startSeqAutoConnector.disconnect();
		startSeqAutoFixColourConnector.disconnect();
		startManualConnector.disconnect();
	}
}
