/*
 * Immutable speed and acceleration pair. Equality and hashing use both fields, so two readings
 * with the same values compare equal.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.speed;

import de.melvelor.register.business.proxy.impl.sensor.api.Speed;

final class SpeedImpl implements Speed {
	private final int speedMmPerSec;
	private final int accelerationMmPerSec2;
	
	/**
	 * Acceleration comes first in the parameter list, the reverse of the field order above.
	 */
	SpeedImpl(int accelerationMmPerSec2,int speedMmPerSec) {
		this.accelerationMmPerSec2=accelerationMmPerSec2;
		this.speedMmPerSec=speedMmPerSec;
	}

	@Override
	public int getAccelerationMmPerSec2() {
		return accelerationMmPerSec2;
	}

	@Override
	public int getSpeedMmPerSec() {
		return speedMmPerSec;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: acceleration 2 and speed 5 give 31 * (31 * 1 + 2) + 5 = 1028.
		result = prime * result + accelerationMmPerSec2;
		result = prime * result + speedMmPerSec;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires exactly this class, so another Speed implementation with the same values is
		// never equal to this one.
		if (getClass() != obj.getClass()) {
			return false;
		}
		SpeedImpl other = (SpeedImpl) obj;
		if (accelerationMmPerSec2 != other.accelerationMmPerSec2) {
			return false;
		}
		if (speedMmPerSec != other.speedMmPerSec) {
			return false;
		}
		return true;
	}

}
