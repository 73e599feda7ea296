/*
 * Turns a sorted set of marks into the set-position table a sensor expects, and into the map from
 * each measured mark to its measurand index. create first numbers the marks, sharing one number
 * among all sync marks. It then builds one micrometre position per number. Walking the marks in
 * expected order, it picks up to three of those numbers as mark selects. The mark-select numbering
 * or the set-position numbering becomes the measurand sequence, depending on the sensor's maximum
 * number of measurable marks.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.business.measuringmethod.MeasuringMethod;
import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.business.proxy.impl.sensor.api.MarkSetPosition;
import de.melvelor.register.business.proxy.impl.sensor.api.MarkSetPositions;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;
import de.melvelor.register.measurementnetwork.MeasurandSequence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

class MarkSetPositionsAndMeasurandSequence {
	private final MarkSetPositions markSetPositions;

	private final MeasurandSequence measurandSequence;

	private MarkSetPositionsAndMeasurandSequence(final MarkSetPositions aMarkSetPositions,
			final MeasurandSequence aMeasurandSequence) {
		this.markSetPositions = aMarkSetPositions;
		this.measurandSequence = aMeasurandSequence;
	}

	static MarkSetPositionsAndMeasurandSequence create(
			final SortedSet<IMark> removeNonMeasurementRelevantMarks, final IMark[] syncMarks,
			final Collection<IMark> marksInExpectedOrder,
			final SensorConfiguration.MaxNumberOfMeasurableMarks aMaxNumberOfMeasurableMarks,
			final MeasuringMethod aMeasuringMethod) {

		// Set-position indices are 1-based and contiguous. createMarkSetPositions relies on this
		// to fill its array.
		final Map<IMark, Integer> markToSetPositionIndexMap = createMarkToSetPositionIndexMap(removeNonMeasurementRelevantMarks);

		final Collection<MarkSetPosition> markSetPositionCollection = createMarkSetPositions(markToSetPositionIndexMap);
		final Map<IMark, Integer> markToMarkSelectIndexMap = new HashMap<IMark, Integer>();

		// For WEB_CYLINDER, select slot 1 stays 0 and numbering of the selects starts at 2.
		final boolean isLeaveMarkSelect1Empty = MeasuringMethod.WEB_CYLINDER.equals(aMeasuringMethod);

		final List<Integer> markSelects = new ArrayList<Integer>();
		// Collects distinct set-position indices in first-seen order. Each mark maps to its place
		// in that list plus 1, or plus 2 for WEB_CYLINDER. Example: expected order [B, A, C] with
		// indices B→3, A→2, C→3 gives selects [3, 2], and B→1, A→2, C→1; for WEB_CYLINDER the
		// marks map to 2, 3 and 2.
		for (final IMark mark : marksInExpectedOrder) {
			final Integer markSetPositionIndex = markToSetPositionIndexMap.get(mark);
			if (!markSelects.contains(markSetPositionIndex)) {
				markSelects.add(markSetPositionIndex);
			}
			markToMarkSelectIndexMap.put(mark, markSelects.indexOf(markSetPositionIndex)
					+ (isLeaveMarkSelect1Empty ? 2 : 1));
		}

		final int markSelect1;
		final int markSelect2;
		final int markSelect3;

		// Only the first two selects (WEB_CYLINDER) or the first three are used. Missing ones
		// become 0, and further ones are dropped.
		if (isLeaveMarkSelect1Empty) {
			markSelect1 = 0;
			markSelect2 = markSelects.size() > 0 ? markSelects.get(0) : 0;
			markSelect3 = markSelects.size() > 1 ? markSelects.get(1) : 0;
		} else {
			markSelect1 = markSelects.size() > 0 ? markSelects.get(0) : 0;
			markSelect2 = markSelects.size() > 1 ? markSelects.get(1) : 0;
			markSelect3 = markSelects.size() > 2 ? markSelects.get(2) : 0;
		}

		// Up to three sync marks get their own micrometre positions. Absent ones become (0, 0),
		// and further sync marks are ignored.
		final MarkSetPositions markSetPositions = new MarkSetPositions(
				syncMarks.length > 0 ? createMarkSetPositionFromMark(syncMarks[0]) : new MarkSetPosition(0, 0),
				syncMarks.length > 1 ? createMarkSetPositionFromMark(syncMarks[1]) : new MarkSetPosition(0, 0),
				syncMarks.length > 2 ? createMarkSetPositionFromMark(syncMarks[2]) : new MarkSetPosition(0, 0),
				markSetPositionCollection, markSelect1, markSelect2, markSelect3);

		// With THREE, measurands are numbered by mark select. Otherwise they are numbered by
		// set-position index.
		final Map<IMark, Integer> measuredMarksToIndexOfMeasurandMap = aMaxNumberOfMeasurableMarks
				.equals(SensorConfiguration.MaxNumberOfMeasurableMarks.THREE) ? markToMarkSelectIndexMap
						: markToSetPositionIndexMap;

		// This is 1 only when WEB_CYLINDER and THREE coincide, which is the case where select slot
		// 1 is left empty. Otherwise it is 0.
		final int indexOfMeasurandForSerialAbsoluteEncoder = MeasuringMethod.WEB_CYLINDER.equals(aMeasuringMethod)
				&& SensorConfiguration.MaxNumberOfMeasurableMarks.THREE.equals(aMaxNumberOfMeasurableMarks) ? 1 : 0;

		final MeasurandSequence measurandSequence = new MeasurandSequence(measuredMarksToIndexOfMeasurandMap,
				indexOfMeasurandForSerialAbsoluteEncoder);

		return new MarkSetPositionsAndMeasurandSequence(markSetPositions, measurandSequence);
	}

	/**
	 * Scales by 1000 and truncates toward zero: 12.3456 mm gives 12345.6, which becomes 12345, and
	 * -0.0005 mm gives 0. A double outside the int range becomes Integer.MAX_VALUE or
	 * Integer.MIN_VALUE.
	 */
	private static int getPositionInMicrometer(final double positionInMillimeter) {
		return (int) (positionInMillimeter * 1000d);
	}

	private static Map<IMark, Integer> createMarkToSetPositionIndexMap(
			final SortedSet<IMark> removeNonMeasurementRelevantMarks) {
		final Map<IMark, Integer> result = new HashMap<IMark, Integer>();
		// The first pass only checks whether any sync mark exists. If one does, index 1 is
		// reserved for sync marks and other marks count from 2.
		int index = 0;
		for (final IMark mark : removeNonMeasurementRelevantMarks) {
			if (mark.isSyncMark()) {
				index = 1;
				break;
			}
		}
		// Example: sorted [A, S, B] with sync mark S gives A→2, S→1, B→3. Without a sync mark, [A,
		// B] gives A→1, B→2.
		for (final IMark mark : removeNonMeasurementRelevantMarks) {
			if (mark.isSyncMark()) {
				result.put(mark, 1);
			} else {
				index++;
				result.put(mark, index);
			}
		}
		return result;
	}

	private static Collection<MarkSetPosition> createMarkSetPositions(
			final Map<IMark, Integer> markToSetPositionIndexMap) {
		// The array length is the number of distinct indices. Several sync marks share slot 0, so
		// they take one entry.
		final MarkSetPosition[] markSetPositions = new MarkSetPosition[new HashSet<Integer>(
				markToSetPositionIndexMap.values()).size()];
		for (final IMark mark : markToSetPositionIndexMap.keySet()) {
			final MarkSetPosition markSetPosition;
			if (mark.isSyncMark()) {
				// The shared sync slot always holds (0, 0). The real sync positions go into the
				// separate sync fields of MarkSetPositions.
				markSetPosition = new MarkSetPosition(0, 0);
			} else {
				markSetPosition = createMarkSetPositionFromMark(mark);
			}
			markSetPositions[markToSetPositionIndexMap.get(mark) - 1] = markSetPosition;
		}
		return Arrays.asList(markSetPositions);
	}

	private static MarkSetPosition createMarkSetPositionFromMark(final IMark mark) {
		final MarkSetPosition markSetPosition = new MarkSetPosition(getPositionInMicrometer(mark.getSetPosXMm()),
				getPositionInMicrometer(mark.getSetPosYMm()));
		return markSetPosition;
	}

	MarkSetPositions getMarkSetPositions() {
		return this.markSetPositions;
	}

	MeasurandSequence getMeasurandSequence() {
		return this.measurandSequence;
	}
}
