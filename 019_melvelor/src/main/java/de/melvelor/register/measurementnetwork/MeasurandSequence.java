package de.melvelor.register.measurementnetwork;

import de.melvelor.register.business.partialmarkfield.IMark;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Assigns the marks measured by a sensor to the indices of the measurands delivered by it, and holds the index of the measurand that
 * carries the serial absolute encoder value.
 */
public class MeasurandSequence {

	/**
	 * Index returned for marks that have no measurand in this sequence.
	 */
	public static final int UNDEFINED_INDEX = 0;

	/**
	 * Measured marks mapped to the index of their measurand.
	 */
	private final Map<IMark, Integer> measuredMarksToIndexOfMeasurandMap;

	/**
	 * Measurand index of the serial absolute encoder value.
	 */
	private final int indexOfMeasurandForSerialAbsoluteEncoder;

	
	/**
	 * @param measuredMarksToIndexOfMeasurandMap
	 *            the measured marks mapped to the index of their measurand
	 * @param indexOfMeasurandForSerialAbsoluteEncoder
	 *            the measurand index of the serial absolute encoder value
	 */
	public MeasurandSequence (Map<IMark, Integer> measuredMarksToIndexOfMeasurandMap, int indexOfMeasurandForSerialAbsoluteEncoder) {
		// The map is kept as passed, not copied, so later changes to the caller's map show through
		// this sequence.
		this.indexOfMeasurandForSerialAbsoluteEncoder = indexOfMeasurandForSerialAbsoluteEncoder;
		this.measuredMarksToIndexOfMeasurandMap = measuredMarksToIndexOfMeasurandMap;
	}

	/**
	 * @return the measured marks in their natural order, unmodifiable
	 */
	public Collection<IMark> getMeasuredMarksSorted () {
		List<IMark> measuredMarksList = new ArrayList<IMark>(measuredMarksToIndexOfMeasurandMap.keySet());
		// Sorts a copy of the key set by the natural order of IMark, leaving the map unchanged.
		Collections.sort(measuredMarksList);
		return Collections.unmodifiableCollection(measuredMarksList);
	}

	/**
	 * @return the measurand index at which the sensor provides the serial absolute incremental encoder value
	 */
	public int getIndexOfMeasurandForSerialAbsoluteEncoder() {
		return indexOfMeasurandForSerialAbsoluteEncoder;
	}

	/**
	 * 
	 * @param mark
	 *            any previously measured mark
	 * @return the measurand index of the supplied mark or {@link #UNDEFINED_INDEX} if there is no such mark in this measurand sequence
	 */
	public int getIndexOfMeasurandForMark (IMark mark) {
		Integer result = measuredMarksToIndexOfMeasurandMap.get(mark);
		// A mark mapped to index 0 and an absent mark both yield 0 here; getMeasuredMarksSorted
		// tells them apart.
		return result == null ? UNDEFINED_INDEX : result;
	}
}
