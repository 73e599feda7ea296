/*
 * Immutable holder of one int, the count of formats for which something is disabled on an event,
 * with value equality. Acceleration, LowSpeed and MeasurandOutlier extend it and read the count
 * through the getter.
 */
package de.melvelor.register.machine.component.traversebar.api.parametrizer;

/**
 * Base for event settings, also used on its own for events that carry only a format count. It is
 * not a TraversebarParameter, so it reaches the parametrizer inside EventDefinitions.
 */
public class DisableOnEvent {
	private final int formatsToDisableOnEvent;
	
	public DisableOnEvent(int formatsToDisableOnEvent) {
		this.formatsToDisableOnEvent = formatsToDisableOnEvent;
	}
	
	public int getFormatsToDisableOnEvent() {
		return formatsToDisableOnEvent;
	}

	@Override
	public String toString() {
		return "[DisableOnEvent(formatsToDisableOnEvent=" + formatsToDisableOnEvent + ")]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A count of 5 hashes to 31 + 5 = 36.
		result = prime * result + formatsToDisableOnEvent;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass rather than instanceof keeps equals symmetric with the subclasses, which add
		// their own fields.
		if (getClass() != obj.getClass())
			return false;
		DisableOnEvent other = (DisableOnEvent) obj;
		if (formatsToDisableOnEvent != other.formatsToDisableOnEvent)
			return false;
		return true;
	}
}
