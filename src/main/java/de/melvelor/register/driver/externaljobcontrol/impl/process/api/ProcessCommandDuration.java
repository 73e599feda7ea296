/*
 * Immutable event pairing a process command with whether it is starting or ending. equals is not
 * overridden, so consumers compare its command and point fields rather than whole instances, as
 * setLoadingState does.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.process.api;

public final class ProcessCommandDuration {
	
	public static enum DurationPoint {
		START,
		END
	}

	public final ProcessCommandToRegistar.Command command;
	public final DurationPoint durationPoint;
	
	public ProcessCommandDuration(
			ProcessCommandToRegistar.Command command,
			DurationPoint durationPoint) {
		super();
		this.command = command;
		this.durationPoint = durationPoint;
	}

	public ProcessCommandToRegistar.Command getCommand() {
		return command;
	}

	public DurationPoint getDurationPoint() {
		return durationPoint;
	}

	@Override
	public String toString() {
		return "ProcessCommandDuration [Command:" + command
				+ ", DurationPoint:" + durationPoint + "]";
	}
	
	
	

}
