package de.melvelor.register.measurementnetwork;

import de.melvelor.register.business.partialmarkfield.api.IMark;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MeasurandSequence {

	private final Map<IMark, Integer> measuredMarksToIndexOfMeasurandMap;
	private final int indexOfMeasurandForSerialAbsoluteEncoder;
	/**
	 * Returned for marks without an index and for an unset encoder index. A mark mapped to 0 reads
	 * the same as an unmapped one.
	 */
	public static final int UNDEFINED_INDEX=0;
	
	/**
	 * The map is kept as given, not copied, so later changes to it show through this object.
	 */
	public MeasurandSequence(Map<IMark,Integer> measuredMarksToIndexOfMeasurandMap, int indexOfMeasurandForSerialAbsoluteEncoder) {
		this.indexOfMeasurandForSerialAbsoluteEncoder=indexOfMeasurandForSerialAbsoluteEncoder;
		this.measuredMarksToIndexOfMeasurandMap=measuredMarksToIndexOfMeasurandMap;
	}

	/**
	 * The measured marks in their natural order.
	 * 
	 * @return An unmodifiable sorted collection of the measured marks
	 */
	public Collection<IMark> getMeasuredMarksSorted() {
		// Copies the keys so that sorting leaves the map alone. An empty map gives an empty
		// collection.
		List<IMark> measuredMarksList = new ArrayList<IMark>(measuredMarksToIndexOfMeasurandMap.keySet());
		Collections.sort(measuredMarksList);
		return Collections.unmodifiableCollection(measuredMarksList);
	}
	
	/**
	 * A map of mark to measurand index position can be converted to an amr array: Amr-array contains the mark's positions, where the first element of this array is at the
	 * index measurandIndex. Unassigned positions are set to undefined.<br>
	 * Example: Let's say we have
	 * <ul>
	 * <li>the marks A, C, D, B
	 * <li>the measurand index mapping A-1, B-3, C-0, D-4
	 * <li>the firstMeasurandIndexOfSerialAbsoluteEncoderPosition = 2
	 * <li>serial abs. encoder's mark = B
	 * </ul>
	 * Then the amr field will look like:
	 * <ul>
	 * <li>(empty) (empty) B A C yy D yy (yy means undefined)
	 * <li>Index=2 Index=3 Index=4 Index=5 Index=6 Index=7 Index=8
	 * </ul>
	 * 
	 * @param mark
	 * @return the measurand index of the mark, or {@link #UNDEFINED_INDEX} if the mark is not assigned
	 */
	public int getIndexOfMeasurandForMark(IMark mark) {
		// A missing mark gives null, which becomes UNDEFINED_INDEX instead of being unboxed, which
		// would throw NullPointerException.
		Integer result=measuredMarksToIndexOfMeasurandMap.get(mark);
	    return (result==null?UNDEFINED_INDEX:result);
	}

	/**
	 * @return The 0 based index of the first measurand+1 belonging to the serial absolute encoder.<br>
	 *         In other words, position data in the mountedRotation class refer to registerPositions.get(firstMeasurandIndexOfSerialAbsoluteEncoderPosition +
	 *         positionIndex).
	 *         0 if it is not set.
	 */
	public int getIndexOfMeasurandForSerialAbsoluteEncoder() {
		return indexOfMeasurandForSerialAbsoluteEncoder;
	}
}
