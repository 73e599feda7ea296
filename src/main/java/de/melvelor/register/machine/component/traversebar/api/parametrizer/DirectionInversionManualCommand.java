/*
 * Immutable pair of flags saying whether manual commands are inverted under forward and under
 * reverse rotation. ParametrizerImpl passes it, together with the configured rotation, to the
 * command-parameter builder. Value equality lets two instances with the same flags count as the
 * same setting.
 */
package de.melvelor.register.machine.component.traversebar.api.parametrizer;

/**
 * Flags for inverting the direction of manual commands, one for each rotation. All four
 * combinations can be built.
 */
public class DirectionInversionManualCommand implements TraversebarParameter {
	private final boolean isInvertWhenForwarding;
	private final boolean isInvertWhenReverting;

	public DirectionInversionManualCommand(boolean isInvertWhenForwarding, boolean isInvertWhenReverting) {
		this.isInvertWhenForwarding = isInvertWhenForwarding;
		this.isInvertWhenReverting = isInvertWhenReverting;
	}

	public boolean isInvertWhenForwarding() {
		return isInvertWhenForwarding;
	}

	public boolean isInvertWhenReverting() {
		return isInvertWhenReverting;
	}

	@Override
	public String toString() {
		return "[DirectionInversionManualCommand(isInvertWhenForwarding=" + isInvertWhenForwarding + ", isInvertWhenReverting="
				+ isInvertWhenReverting + ")]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode uses. With both flags true: 31 * (31 +
		// 1231) + 1231 = 40353.
		result = prime * result + (isInvertWhenForwarding ? 1231 : 1237);
		// Field order matters in the hash. Forwarding true and reverting false give 31 * (31 +
		// 1231) + 1237 = 40359, while the swapped flags give 31 * (31 + 1237) + 1231 = 40539.
		result = prime * result + (isInvertWhenReverting ? 1231 : 1237);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DirectionInversionManualCommand other = (DirectionInversionManualCommand) obj;
		if (isInvertWhenForwarding != other.isInvertWhenForwarding)
			return false;
		if (isInvertWhenReverting != other.isInvertWhenReverting)
			return false;
		return true;
	}
}
