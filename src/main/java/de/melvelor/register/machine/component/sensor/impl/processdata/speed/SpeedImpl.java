/*
 * Immutable value holding a speed in mm/s and an acceleration in mm/s², compared on both fields,
 * so two identical readings give equal objects with equal hash codes.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.speed;

import de.melvelor.register.machine.component.sensor.api.Speed;

final class SpeedImpl implements Speed {

	private final int speedMmPerSec;
	
	private final int accelerationMmPerSec2;
	
	/**
	 * Acceleration comes first in the parameter list, the reverse of the field order.
	 */
	SpeedImpl(final int accelerationMmPerSec2, final int speedMmPerSec) {
		this.accelerationMmPerSec2 = accelerationMmPerSec2;
		this.speedMmPerSec = speedMmPerSec;		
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
		// Combines the two fields with the usual factor of 31. For example, acceleration 2 and
		// speed 5 give 31*(31*1+2)+5 = 1028.
		final int prime = 31;
		int result = 1;
		result = prime * result + accelerationMmPerSec2;
		result = prime * result + speedMmPerSec;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class match is required, so other Speed implementations never compare equal to
		// this one.
		if (getClass() != obj.getClass())
			return false;
		SpeedImpl other = (SpeedImpl) obj;
		if (accelerationMmPerSec2 != other.accelerationMmPerSec2)
			return false;
		if (speedMmPerSec != other.speedMmPerSec)
			return false;
		return true;
	}
}
