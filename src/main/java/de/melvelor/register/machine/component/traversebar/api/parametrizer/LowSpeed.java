/*
 * Immutable value for the low-speed event: a speed threshold and a hysteresis on top of the
 * inherited format count, compared by value.
 */
package de.melvelor.register.machine.component.traversebar.api.parametrizer;

/**
 * Low-speed event. Threshold and hysteresis are both in mm/s, alongside the inherited format
 * count.
 */
public class LowSpeed extends DisableOnEvent {
    private final int thresholdMmPerSec;
    private final int hysteresisMmPerSec;

    /**
     * Values are stored unchecked, and nothing here relates the hysteresis to the threshold.
     */
    public LowSpeed(int thresholdMmPerSec, int hysteresisMmPerSec, int formatsToDisableOnEvent) {
        // The format count is passed up first because the superclass constructor must run before
        // these fields are assigned.
        super(formatsToDisableOnEvent);
        this.thresholdMmPerSec = thresholdMmPerSec;
        this.hysteresisMmPerSec = hysteresisMmPerSec;
    }

    public int getThresholdMmPerSec() {
        return thresholdMmPerSec;
    }

    public int getHysteresisMmPerSec() {
        return hysteresisMmPerSec;
    }
    
	@Override
	public String toString() {
		return "[LowSpeed(thresholdMmPerSec=" + thresholdMmPerSec + ", hysteresisMmPerSec=" + hysteresisMmPerSec
				+ ", formatsToDisableOnEvent=" + getFormatsToDisableOnEvent() + ")]";
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ this.getFormatsToDisableOnEvent();
		result = prime * result + hysteresisMmPerSec;
		// Hash order is format count, hysteresis, threshold. With formats 1, hysteresis 5 and
		// threshold 50: 31 + 1 = 32, 32 * 31 + 5 = 997, 997 * 31 + 50 = 30957.
		result = prime * result + thresholdMmPerSec;
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Because of the getClass check, a LowSpeed never equals an Acceleration or a plain
		// DisableOnEvent with the same format count.
		if (getClass() != obj.getClass())
			return false;
		LowSpeed other = (LowSpeed) obj;
		// Read through the getter because the field is private in DisableOnEvent.
		if (this.getFormatsToDisableOnEvent() != other.getFormatsToDisableOnEvent())
			return false;
		if (hysteresisMmPerSec != other.hysteresisMmPerSec)
			return false;
		if (thresholdMmPerSec != other.thresholdMmPerSec)
			return false;
		return true;
	}
}
