package de.melvelor.register.driver.externaljobcontrol.impl.process.api;

/**
 * Immutable pair of the decoded command with its parameters and the angle and position info, built
 * by ProcessCommandFactory.
 */
public final class ProcessCommand {

	private final ProcessCommandToRegistar processCommandToRegistar;
	private final ProcessCommandInfo processCommandInfo;

	ProcessCommand(
			ProcessCommandToRegistar processCommandToRegistar,
			ProcessCommandInfo processCommandInfo) {
		this.processCommandToRegistar = processCommandToRegistar;
		this.processCommandInfo = processCommandInfo;
	}

	public ProcessCommandToRegistar getProcessCommandToRegistar() {
		return processCommandToRegistar;
	}
	public ProcessCommandInfo getProcessCommandInfo() {
		return processCommandInfo;
	}
}
