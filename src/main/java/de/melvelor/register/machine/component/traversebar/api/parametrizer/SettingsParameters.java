package de.melvelor.register.machine.component.traversebar.api.parametrizer;

import java.util.Collection;
import java.util.HashSet;

/**
 * This class defines the general control parameters.
 */
public class SettingsParameters implements TraversebarParameter {
	/**
	 * The enum values of EventTypes denote the events that can be processed by the traversebar controller.
	 */
	public enum EventTypes {
		ACCELERATION, SPLICE
	};

	/**
	 * The traversebar can operate in two directions, namely forwarding (which is the default mode) or reverting (which is for special use
	 * cases).
	 */
	public enum Rotation {
		FORWARDING, REVERTING
	}

	/**
	 * Holds a private HashSet copy. Duplicate event types collapse and the caller's order is lost.
	 */
	private final Collection<EventTypes> processedEventTypes;
	private final Rotation rotation;
	private final int measurandIndex;

	private final String stringRep;

	/**
	 * Create new settings parameters.
	 * 
	 * @param processedEventTypes
	 *    Denotes a collection of enum values defining which event types should be processed by the traversebar parameter.
	 * @param rotation
	 * 	  This is the direction whether the traverse movement should go from left to right (forwarding) or from right to left (reverting).
	 * @param measurandIndex This is the index of the measurand to use.
	 */
	public SettingsParameters(Collection<EventTypes> processedEventTypes, Rotation rotation, int measurandIndex) {
		// Copying keeps later changes to the caller's collection out of this object. A null
		// collection throws NullPointerException here.
		this.processedEventTypes = new HashSet<EventTypes>(processedEventTypes);
		this.rotation = rotation;
		this.measurandIndex = measurandIndex;

		// Built once from the argument as passed, not from the copied set. It can therefore show
		// duplicates or the caller's order. All fields are final, so the text never goes stale.
		stringRep = "[SettingsParameters(" +
            "processedEventTypes=" + processedEventTypes +
            ", rotation="+rotation+
            ", measurandIndex="+measurandIndex+
            ")]";
	}
	
	public Collection<EventTypes> getProcessedEventTypes() {
		// Returns a fresh copy each time, so callers cannot change the stored set.
		return new HashSet<EventTypes>(processedEventTypes);
	}

	public Rotation getRotation() {
		return rotation;
	}

	public int getMeasurandIndex() {
		return measurandIndex;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + measurandIndex;
		// Set equality ignores order and duplicates. For example, [SPLICE, SPLICE] and [SPLICE]
		// give the same hash and compare equal.
		result = prime * result + processedEventTypes.hashCode();
		// A null rotation makes hashCode and equals throw NullPointerException.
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
