/*
 * Immutable pair of flags for inverting the motor output per rotation. ParametrizerImpl hands it
 * to the motor-parameter builder together with the configured rotation, separately from the
 * manual-command flags.
 */
package de.melvelor.register.machine.component.traversebar.api.parametrizer;

/**
 * Same shape as DirectionInversionManualCommand but for the motor output. The getClass check keeps
 * the two from being equal when their flags match.
 */
public class DirectionInversionMotorOutput implements TraversebarParameter {
	private final boolean isInvertWhenForwarding;
	private final boolean isInvertWhenReverting;

	public DirectionInversionMotorOutput(boolean isInvertWhenForwarding, boolean isInvertWhenReverting) {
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
		return "[DirectionInversionMotorOutput(isInvertWhenForwarding=" + isInvertWhenForwarding + ", isInvertWhenReverting="
				+ isInvertWhenReverting + ")]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With both flags false: 31 * (31 + 1237) + 1237 = 40545.
		result = prime * result + (isInvertWhenForwarding ? 1231 : 1237);
		// With only one flag true, forwarding true gives 40359 and reverting true gives 40539, so
		// the two flags are not interchangeable in the hash.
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
		// The cast cannot fail after the getClass check above.
		DirectionInversionMotorOutput other = (DirectionInversionMotorOutput) obj;
		if (isInvertWhenForwarding != other.isInvertWhenForwarding)
			return false;
		if (isInvertWhenReverting != other.isInvertWhenReverting)
			return false;
		return true;
	}
}
