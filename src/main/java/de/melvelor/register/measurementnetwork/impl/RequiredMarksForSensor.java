package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.business.partialmarkfield.api.IMark;

import java.util.Collection;

/**
 * Collects marks that are required from a {@link SensorDelegate}.
 * The marks are specified by responsilbe {@link IPartialMarkFieldFacade}s.
 * The sequence of the getRequiredMarksInExpectedOrder method represents the expected intersection sequence with the web.
 * 
 */
public interface RequiredMarksForSensor {
	
	/**
	 * The order of this collection represents the expected intersection order
	 * of the sensor and the paper web.
	 * This order is used to determine a {@code UniqueContentCollection<Collection<IMark>>} when configuring sensors.
	 */
	Collection<IMark> getRequiredMarksInExpectedOrderCollection();
	
	/**
	 * Returns the {@link MeasuredType} that a {@link IMark} measured for a {@link SensorDelegate} has.
	 */
	MeasuredType getMeasuredType(IMark mark);
	
	/**
	 * True if the mark forward mark field is measured.
	 */
	boolean isForewardMarkfield();
	
	
	/**
	 * A nested enum in an interface is implicitly public and static, so the explicit modifier
	 * changes nothing. SEQUENTIAL_AND_FIX is a separate constant, so code checking for SEQUENTIAL
	 * or FIX must handle it too.
	 */
	static enum MeasuredType {
		/** Expected to be printed by the printunit where the sensor is mounted. */
		PRINTED,
		/** Given by the users markmap input. */
		MEASURED,
		/** Predefined by the responsbile printunits or with the fix color unit. */
		SEQUENTIAL,
		/** Mainly for fix colour, given or measured. */
		FIX,
		/** Combiniation of SEQUENTIAL and FIX measured marks. */
		SEQUENTIAL_AND_FIX
	}

}
