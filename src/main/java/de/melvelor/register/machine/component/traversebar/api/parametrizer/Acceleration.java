/*
 * Immutable value for an acceleration event: a speed upper limit and a minimum acceleration on top
 * of the format count from DisableOnEvent. EventDefinitions holds two of them, one for positive
 * and one for negative acceleration. Value equality lets two of them be compared by content.
 */
package de.melvelor.register.machine.component.traversebar.api.parametrizer;

/**
 * Acceleration event settings. The format count it inherits is part of equals and hashCode.
 */
public class Acceleration extends DisableOnEvent {
    private final int speedUpperLimitMmPerSec;
    /**
     * 1 µm/ms² equals 1 m/s², so a value of 3 means 3 m/s². The speed limit above is in mm/s
     * instead.
     */
    private final int minimumAccelerationMicrometerPerMillisecSquared;

    /**
     * The format count comes last here, unlike in MeasurandOutlier, where it comes first. Swapping
     * two of the int arguments still compiles.
     */
    public Acceleration(int speedUpperLimitMmPerSec, int minimumAccelerationMicrometerPerMillisecSquared, int formatsToDisableOnEvent) {
        super(formatsToDisableOnEvent);
        this.speedUpperLimitMmPerSec = speedUpperLimitMmPerSec;
        this.minimumAccelerationMicrometerPerMillisecSquared = minimumAccelerationMicrometerPerMillisecSquared;
    }
    public int getSpeedUpperLimitMmPerSec() {
        return speedUpperLimitMmPerSec;
    }
    public int getMinimumAccelerationMicrometerPerMillisecSquared() {
        return minimumAccelerationMicrometerPerMillisecSquared;
    }
	
	@Override
	public String toString() {
		return "[Acceleration(speedUpperLimitMmPerSec=" + speedUpperLimitMmPerSec + ", minimumAccelerationMicrometerPerMillisecSquared="
				+ minimumAccelerationMicrometerPerMillisecSquared + ", formatsToDisableOnEvent=" + getFormatsToDisableOnEvent() + ")]";
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hash order is format count, then acceleration, then speed limit. With format 2,
		// acceleration 3 and speed 100: 31 + 2 = 33, 33 * 31 + 3 = 1026, 1026 * 31 + 100 = 31906.
		result = prime * result + this.getFormatsToDisableOnEvent();
		result = prime
				* result
				+ minimumAccelerationMicrometerPerMillisecSquared;
		result = prime * result + speedUpperLimitMmPerSec;
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Because of the getClass check, an Acceleration never equals a DisableOnEvent or a
		// LowSpeed, even with the same format count.
		if (getClass() != obj.getClass())
			return false;
		Acceleration other = (Acceleration) obj;
		// Read through the getter because the field is private in DisableOnEvent.
		if (this.getFormatsToDisableOnEvent() != other.getFormatsToDisableOnEvent())
			return false;
		if (minimumAccelerationMicrometerPerMillisecSquared != other.minimumAccelerationMicrometerPerMillisecSquared)
			return false;
		if (speedUpperLimitMmPerSec != other.speedUpperLimitMmPerSec)
			return false;
		return true;
	}
}
