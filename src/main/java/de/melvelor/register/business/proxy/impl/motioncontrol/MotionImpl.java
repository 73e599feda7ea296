/*
 * Immutable value that holds whether a motion command is being processed and the speed reported
 * for it, with value-based equals and hashCode.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol;

import de.melvelor.register.machinestate.functioncontrol.motion.feedback.Motion;

class MotionImpl implements Motion {

	private final double currentMotionSpeedMicrometersPerSecond;
	private final boolean isProcessingMotionCommand;

	MotionImpl(double currentMotionSpeedMicrometersPerSecond, boolean isProcessingMotionCommand) {
		this.currentMotionSpeedMicrometersPerSecond = currentMotionSpeedMicrometersPerSecond;
		this.isProcessingMotionCommand = isProcessingMotionCommand;
	}

	@Override
	public boolean isProcessingMotionCommand() {
		return isProcessingMotionCommand;
	}

	@Override
	public double getCurrentMotionSpeedMicroMeterPerSecond() {
		return currentMotionSpeedMicrometersPerSecond;
	}

	@Override
	public String toString() {
		return "[MotionImpl(isProcessingMotionCommand=" + isProcessingMotionCommand
				+ ", currentMotionSpeedMicrometersPerSecond=" + currentMotionSpeedMicrometersPerSecond + ")]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		// Doubles are hashed and compared by their bit patterns, so NaN equals NaN and 0.0 differs
		// from -0.0, and equals and hashCode stay consistent.
		temp = Double.doubleToLongBits(currentMotionSpeedMicrometersPerSecond);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		// 1231 and 1237 are the values Boolean.hashCode returns for true and false.
		result = prime * result + (isProcessingMotionCommand ? 1231 : 1237);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class match is required, so an instance of a subclass never equals a
		// MotionImpl.
		if (getClass() != obj.getClass())
			return false;
		MotionImpl other = (MotionImpl) obj;
		if (Double.doubleToLongBits(currentMotionSpeedMicrometersPerSecond) != Double
				.doubleToLongBits(other.currentMotionSpeedMicrometersPerSecond))
			return false;
		if (isProcessingMotionCommand != other.isProcessingMotionCommand)
			return false;
		return true;
	}
}
