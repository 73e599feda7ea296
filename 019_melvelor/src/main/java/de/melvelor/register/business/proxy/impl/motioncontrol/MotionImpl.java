/*
 * Holds one fixed snapshot of motion feedback: a speed in micrometers per second and whether a
 * motion command is running. Equality is by value, so two snapshots with the same readings compare
 * equal.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol;

import de.melvelor.register.machine.functioncontrol.motion.feedback.Motion;

class MotionImpl implements Motion {
	
	private final double currentMotionSpeedMicrometersPerSecond;
	
	private final boolean isProcessingMotionCommand;
	
	MotionImpl( double currentMotionSpeedMicrometersPerSecond, boolean isProcessingMotionCommand ) {
		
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
		// Hashing the raw bits of the double matches the bitwise comparison in equals. As a result
		// NaN equals NaN, while 0.0 and -0.0 are unequal and hash differently.
		temp = Double.doubleToLongBits(this.currentMotionSpeedMicrometersPerSecond);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		// These are the same constants Boolean.hashCode uses for true and false.
		result = prime * result + (this.isProcessingMotionCommand ? 1231 : 1237);
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// This requires an exact class match, so a subclass instance never equals a MotionImpl,
		// even with identical readings.
		if (getClass() != obj.getClass())
			return false;
		MotionImpl other = (MotionImpl) obj;
		if (Double.doubleToLongBits(this.currentMotionSpeedMicrometersPerSecond) != Double
				.doubleToLongBits(other.currentMotionSpeedMicrometersPerSecond))
			return false;
		if (this.isProcessingMotionCommand != other.isProcessingMotionCommand)
			return false;
		return true;
	}
	
	
}
