/*
 * Value object for one motor position: a final double set in the constructor. equals and hashCode
 * both work on the bit pattern of that double.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol;

import de.melvelor.register.machinestate.functioncontrol.motion.feedback.Position;

/**
 * Immutable position value as fed back by the motor, in millimetres.
 */
class PositionImpl implements Position {

	private final double positionMm;

	PositionImpl(double positionMm) {
		this.positionMm = positionMm;
	}

	@Override
	public double getPositionMm() {
		return positionMm;
	}

	@Override
	public String toString() {
		return "[PositionImpl(positionMm=" + positionMm + ")]";
	}

	@Override
	public int hashCode() {
		long temp = Double.doubleToLongBits(positionMm);
		// Folds the high and low 32 bits of the double into one int, then adds 31 as the seed.
		return 31 + (int) (temp ^ (temp >>> 32));
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PositionImpl other = (PositionImpl) obj;
		// Comparing bit patterns instead of using == makes NaN equal to itself and 0.0 unequal to
		// -0.0, which keeps equals consistent with hashCode.
		return Double.doubleToLongBits(positionMm) == Double.doubleToLongBits(other.positionMm);
	}
}
