/*
 * Immutable TraversebarParameter naming the event types to process, the rotation and a measurand
 * index. Event types are copied into a HashSet on the way in and on the way out, so duplicates
 * collapse, order is lost, and neither the caller's collection nor a returned one can change this
 * object. The string form is built once, in the constructor.
 */
package de.melvelor.register.traversebar.parametrize;

import java.util.Collection;
import java.util.HashSet;

public class SettingsParameters implements TraversebarParameter {
	private final Collection<EventTypes> processedEventTypes;
	private final Rotation rotation;
	private final int measurandIndex;
	
	private final String stringRep;

	public static enum EventTypes {
		ACCELERATION, SPLICE;
	}

	public static enum Rotation {
		FORWARDING, REVERTING;
	}

	public SettingsParameters(Collection<EventTypes> processedEventTypes, Rotation rotation, int measurandIndex) {
		// A null collection makes this copy throw NullPointerException.
		this.processedEventTypes = new HashSet<EventTypes>(processedEventTypes);
		this.rotation = rotation;
		this.measurandIndex = measurandIndex;
		// Built from the caller's collection rather than the set copy, so it keeps the original
		// order and any duplicates, and two equal instances can print differently.
		stringRep = "[SettingsParameters(processedEventTypes=" + processedEventTypes + ", rotation=" + rotation + ", measurandIndex="
				+ measurandIndex + ")]";
	}

	// Getter

	public Collection<EventTypes> getProcessedEventTypes() {
		return new HashSet<EventTypes>(processedEventTypes);
	}

	public Rotation getRotation() {
		return rotation;
	}

	public int getMeasurandIndex() {
		return measurandIndex;
	}

	// Override

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + measurandIndex;
		result = prime * result + processedEventTypes.hashCode();
		// rotation is dereferenced here and in equals, so a null rotation makes both methods throw
		// NullPointerException.
		result = prime * result + rotation.hashCode();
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
		SettingsParameters other = (SettingsParameters) obj;
		if (measurandIndex != other.measurandIndex)
			return false;
		if (!processedEventTypes.equals(other.processedEventTypes))
			return false;
		if (!rotation.equals(other.rotation))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return stringRep;
	}
}
