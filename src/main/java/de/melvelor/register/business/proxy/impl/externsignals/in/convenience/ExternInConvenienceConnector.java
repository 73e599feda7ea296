/*
 * Builds one CommandExecutor per convenience command and connects each one to its external signal.
 * configure creates four CommandToSignalConnectors for three signals, and connect and disconnect
 * then add or remove all their listeners together. The start-sequence AMR and auto signals run
 * their commands on a rising edge. The fix-colour signal feeds two executors: its rising edge runs
 * the fix-colour-delay command and its falling edge runs the manual control mode command.
 */
package de.melvelor.register.business.proxy.impl.externsignals.in.convenience;

import de.melvelor.register.business.proxy.impl.externsignals.in.InputSignalImpl;
import de.melvelor.register.machinestate.convenience.api.MachineConvenienceCommands;

public class ExternInConvenienceConnector {
	
	/**
	 * Holds the signal to trigger this command externally.
	 */
	private final InputSignalImpl startSeqAmrExtern;
	private final InputSignalImpl startSeqAutoExtern;
	private final InputSignalImpl startSeqAutoFixColourExtern;
	
	/**
	 * Connects the command to it's external trigger signal.
	 */
	private CommandToSignalConnector startSeqAmrConnector;
	private CommandToSignalConnector startSeqAutoConnector;
	private CommandToSignalConnector startSeqAutoFixColourConnector;
	private CommandToSignalConnector startManualConnector;
	
	ExternInConvenienceConnector(final InputSignalImpl startSeqAmrExtern,
			final InputSignalImpl startSeqAutoExtern, 
			final InputSignalImpl startSeqAutoFixColourExtern) {
		this.startSeqAmrExtern = startSeqAmrExtern;
		this.startSeqAutoExtern = startSeqAutoExtern;
		this.startSeqAutoFixColourExtern = startSeqAutoFixColourExtern;
	}
	
	/**
	 * Each pair passes the same command getter result to the executor, which runs it, and to the
	 * connector, which listens to its enabled state.
	 */
	void configure(final MachineConvenienceCommands machineConvenienceCommands) {
		
		final CommandExecutor startSeqAmrCommandExecutor = new RisingSignalCommandExecutor(
				machineConvenienceCommands.getMultipleAmrStartWebsynchron(),
				"ExternalIn.MultipleAmrStarter");
		startSeqAmrConnector = new CommandToSignalConnector(
				machineConvenienceCommands.getMultipleAmrStartWebsynchron(),
				startSeqAmrExtern, startSeqAmrCommandExecutor);
		
		final CommandExecutor startSeqAutoCommandExecutor = new RisingSignalCommandExecutor(
				machineConvenienceCommands.getMultipleAutoControlModeWebsynchron(),
				"ExternalIn.MultipleAutoStarter");
		startSeqAutoConnector = new CommandToSignalConnector(
				machineConvenienceCommands.getMultipleAutoControlModeWebsynchron(),
				startSeqAutoExtern, startSeqAutoCommandExecutor);
		
		// This executor also watches the command's status, which decides what a falling edge does.
		final CommandExecutor startSeqAutoFixColourCommandExecutor = new RisingExecuteFallingAbortSignalCommandExecutor(
				machineConvenienceCommands.getMultipleAutoControlModeWebsynchronFixColourDelay(),
				"ExternalIn.MultipleAutoFixColourStarter");
		startSeqAutoFixColourConnector = new CommandToSignalConnector(
				machineConvenienceCommands.getMultipleAutoControlModeWebsynchronFixColourDelay(),
				startSeqAutoFixColourExtern, startSeqAutoFixColourCommandExecutor);
		
		final CommandExecutor startManualCommandExecutor = new FallingSignalCommandExecutor(
				machineConvenienceCommands.getMultipleManualControlMode(),
				"ExternalIn.MultipleManualStarter");
		// Shares startSeqAutoFixColourExtern with the connector above, so one falling edge reaches
		// both executors: the fix-colour one runs its command only while the status is ACTIV, and
		// this one runs the manual command whenever enabled and supported.
		startManualConnector = new CommandToSignalConnector(
				machineConvenienceCommands.getMultipleManualControlMode(),
				startSeqAutoFixColourExtern, startManualCommandExecutor);
	}
	
	/**
	 * The connector fields stay null until configure runs, so configure must come first.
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
