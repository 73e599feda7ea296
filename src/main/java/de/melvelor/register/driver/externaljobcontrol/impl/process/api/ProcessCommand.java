package de.melvelor.register.driver.externaljobcontrol.impl.process.api;

/**
 * Immutable triple of the PLC's operational state, the decoded command with its parameters and the
 * angle and position info, built by ProcessCommandFactory.
 */
public final class ProcessCommand {

	private final byte operationalState;
	private final ProcessCommandToRegistar processCommandToRegistar;
	private final ProcessCommandInfo processCommandInfo;

	ProcessCommand(
			byte operationalState,
			ProcessCommandToRegistar processCommandToRegistar,
			ProcessCommandInfo processCommandInfo) {
		this.operationalState = operationalState;
		this.processCommandToRegistar = processCommandToRegistar;
		this.processCommandInfo = processCommandInfo;
	}

	public byte getOperationalState() {
		return operationalState;
	}

	public ProcessCommandToRegistar getProcessCommandToRegistar() {
		return processCommandToRegistar;
	}
	public ProcessCommandInfo getProcessCommandInfo() {
		return processCommandInfo;
	}
}
