/*
 * Pairs one command constant with its parameter values in final fields, read back through two
 * getters.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.process.api;

public final class ProcessCommandToRegistar {

	private final Command command;
	private final ProcessCommandParameter processCommandParameter;

	/**
	 * Package-private, so only code in this package creates instances; neither argument is checked
	 * for null, so getters may return null.
	 */
	ProcessCommandToRegistar(
			Command command,
			ProcessCommandParameter processCommandParameter) {
		this.command = command;
		this.processCommandParameter = processCommandParameter;
	}

	public Command getCommand() {
		return command;
	}
	public ProcessCommandParameter getProcessCommandParameter() {
		return processCommandParameter;
	}
	/**
	 * The factory maps codes 0 to 6 to these constants explicitly, not by ordinal.
	 */
	public static enum Command {
		RESET,
		IDLE,
		PRODUCE_JOB,
		SAVE_JOB,
		UPDATE_JOB,
		UPDATE_FORMAT,
		DELETE_JOB
	}

}
