/*
 * Builds the paired mark set positions and measurand ordering for one sensor from a map of marks
 * to set-position indexes that start at 1. The factory converts each mark's set position from
 * millimetres to whole micrometres and places it in an array slot chosen by its index. It then
 * derives up to three mark-select values from the distinct positions of the marks in expected
 * measuring order, as the measuring method requires. Finally it decides which index map feeds the
 * MeasurandSequence, depending on whether the sensor is limited to three measurable marks.
 * Instances never change after creation and are read only through the two getters.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.machine.component.sensor.api.MarkSetPosition;
import de.melvelor.register.machine.component.sensor.api.MarkSetPositions;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.measurementnetwork.MeasurandSequence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Data class that contains associated MarkSetPositions and MeasurendSequence.
 */
class MarkSetPositionsAndMeasurandSequence {
    private static final Logger logger = Logger.getLogger(MarkSetPositionsAndMeasurandSequence.class);

    private final MarkSetPositions markSetPositions;
    private final MeasurandSequence measurandSequence;

    private MarkSetPositionsAndMeasurandSequence(MarkSetPositions markSetPositions, MeasurandSequence measurandSequence) {
        this.markSetPositions = markSetPositions;
        this.measurandSequence = measurandSequence;
    }

    /**
     * Returns the mark that matches the given index in markToSetPositionIndexMap
     */
    private static IMark getMarkFromMarkSelect(Map<IMark, Integer> markToSetPositionIndexMap, int markSelectionIndex) {
        // Linear scan that returns the key of the first entry whose index equals the select. If
        // several marks share that index, HashMap iteration order decides which one is returned. A
        // select of 0 matches nothing when indexes start at 1, so the result is null.
        IMark mark = null;
        for (Map.Entry<IMark, Integer> entry : markToSetPositionIndexMap.entrySet()) {
            if (entry.getValue() == markSelectionIndex) {
                mark = entry.getKey();
                break;
            }
        }
        return mark;
    }

    private static int getMarkSelect(List<Integer> markSelects, int index) {
        // Yields 0 when the list has no element at index or the element is null. A null element
        // appears when a mark to measure is missing from the set-position map. Example: with
        // selects [4], index 0 gives 4 and index 1 gives 0.
        Integer markSelect = markSelects.size() > index ? markSelects.get(index) : null;
        return markSelect == null ? 0 : markSelect;
    }

    /**
     * Factory method
     */
    static MarkSetPositionsAndMeasurandSequence create(Map<IMark, Integer> markToSetPositionIndexMap, IMark[] syncMarks,
                                                       Collection<IMark> marksToMeasureInExpectedOrder, RequiredMarksForSensor requiredMarksForSensor,
                                                       SensorConfiguration.MaxNumberOfMeasurableMarks maxNumberOfMeasurableMarks, MeasuringMethod measuringMethod) {
        Collection<MarkSetPosition> markSetPositionCollection = createMarkSetPositions(markToSetPositionIndexMap);
        Map<IMark, Integer> markToMarkSelectIndexMap = new HashMap<IMark, Integer>();

        if (logger.isDebugEnabled()) {
            logger.debug(measuringMethod);
            logger.debug(" - expected  : " + marksToMeasureInExpectedOrder);
            logger.debug(" - markTSPCol: " + markSetPositionCollection);
        }

        // create a list with ordered mark positions
        List<Integer> markSelects = new ArrayList<Integer>();

        // for each mark of the mark sequence
        for (IMark mark : marksToMeasureInExpectedOrder) {
            // find the position indexes for the mark in question
            Integer markSetPositionIndex = markToSetPositionIndexMap.get(mark);
            // when that index is not already in the mark selects
            if (!markSelects.contains(markSetPositionIndex)) {
                // add it to the mark selects
                markSelects.add(markSetPositionIndex);
            }

            // For web-cylinder the first select slot is reserved and fixed at 0, so measurand
            // numbering starts at 2. Example: selects [5, 7] and a mark at position 7 give 1 + 2 =
            // 3 for web-cylinder and 2 for the other methods.
            int methodAddition = MeasuringMethod.WEB_CYLINDER.equals(measuringMethod) ? 2 : 1;
            // Marks sharing one set position get the same measurand index, because only the first
            // occurrence of a position is added to markSelects.
            markToMarkSelectIndexMap.put(mark, markSelects.indexOf(markSetPositionIndex) + methodAddition);
        }

        int markSelect1, markSelect2, markSelect3;

        // Web-cylinder shifts the first two distinct positions into slots 2 and 3. Web-web-2 fills
        // only one slot: slot 1 gets the first position for a backward markfield, and slot 2 gets
        // the second position for a forward one. Every other method takes the first three
        // positions in order.
        if (MeasuringMethod.WEB_CYLINDER.equals(measuringMethod)) {
            markSelect1 = 0;
            markSelect2 = getMarkSelect(markSelects, 0);
            markSelect3 = getMarkSelect(markSelects, 1);
        } else if (MeasuringMethod.WEB_WEB_2.equals(measuringMethod)) {
            markSelect1 = requiredMarksForSensor.isForewardMarkfield() ? 0 : getMarkSelect(markSelects, 0);
            markSelect2 = requiredMarksForSensor.isForewardMarkfield() ? getMarkSelect(markSelects, 1) : 0;
            markSelect3 = 0;
        } else {
            markSelect1 = getMarkSelect(markSelects, 0);
            markSelect2 = getMarkSelect(markSelects, 1);
            markSelect3 = getMarkSelect(markSelects, 2);
        }

        if (logger.isInfoEnabled()) {
            logger.info(measuringMethod + " forward " + requiredMarksForSensor.isForewardMarkfield());
            logger.info("- markToMarkSelectIndexMap(" + SensorConfiguration.MaxNumberOfMeasurableMarks.THREE + ")   " + markToMarkSelectIndexMap);
            logger.info("- markToSetPositionIndexMap(" + SensorConfiguration.MaxNumberOfMeasurableMarks.TWENTY + ") " + markToSetPositionIndexMap);
            // Each select is mapped back to its mark only for logging. For a select of 0 or an
            // unmatched select, getMeasuredType receives null.
            logger.info("- markSelect1: " + markSelect1 + " " +
                    requiredMarksForSensor.getMeasuredType(getMarkFromMarkSelect(markToSetPositionIndexMap, markSelect1)));
            logger.info("- markSelect2: " + markSelect2 + " " +
                    requiredMarksForSensor.getMeasuredType(getMarkFromMarkSelect(markToSetPositionIndexMap, markSelect2)));
            logger.info("- markSelect3: " + markSelect3 + " " +
                    requiredMarksForSensor.getMeasuredType(getMarkFromMarkSelect(markToSetPositionIndexMap, markSelect3)));
        }

        // Only the first three sync marks are used, each for one of the three sync slots. Any
        // further sync marks are ignored, and slots without a sync mark get (0, 0).
        MarkSetPositions markSetPositions = new MarkSetPositions(
                (syncMarks.length > 0) ? createMarkSetPositionFromMark(syncMarks[0]) : new MarkSetPosition(0, 0),
                (syncMarks.length > 1) ? createMarkSetPositionFromMark(syncMarks[1]) : new MarkSetPosition(0, 0),
                (syncMarks.length > 2) ? createMarkSetPositionFromMark(syncMarks[2]) : new MarkSetPosition(0, 0),
                markSetPositionCollection, markSelect1, markSelect2, markSelect3);

        // For sensors limited to three marks, measurands are numbered by select slot (1 to 3).
        // Otherwise they use the raw set-position indexes.
        Map<IMark, Integer> measuredMarksToIndexOfMeasurandMap =
                maxNumberOfMeasurableMarks.equals(SensorConfiguration.MaxNumberOfMeasurableMarks.THREE)
                ? markToMarkSelectIndexMap : markToSetPositionIndexMap;

        boolean webCylOnMarkThree =
                MeasuringMethod.WEB_CYLINDER.equals(measuringMethod) &&
                SensorConfiguration.MaxNumberOfMeasurableMarks.THREE.equals(maxNumberOfMeasurableMarks);
        int indexOfMeasurandForSerialAbsoluteEncoder = webCylOnMarkThree ? 1 : 0;
        MeasurandSequence measurandSequence =
                new MeasurandSequence(measuredMarksToIndexOfMeasurandMap,
                        indexOfMeasurandForSerialAbsoluteEncoder);

        return new MarkSetPositionsAndMeasurandSequence(markSetPositions, measurandSequence);
    }

    private static int getPositionInMicrometer(double positionInMillimeter) {
        // The cast truncates toward zero: 12.3456 mm becomes 12345.6, which becomes 12345 µm.
        // Values beyond the int range are clamped to Integer.MIN_VALUE or Integer.MAX_VALUE.
        return (int) (positionInMillimeter * 1000);
    }

    /**
     * Create a collection of MarkSetPositions
     * @param markToSetPositionIndexMap map mark to index
     * @return collection of MarkSetPositions
     */
    private static Collection<MarkSetPosition> createMarkSetPositions(Map<IMark, Integer> markToSetPositionIndexMap) {

        // The array has one slot per distinct index, so the indexes must run from 1 to that count
        // without gaps. Example: the indexes {2, 3} give size 2, and writing index 3 to slot 2
        // throws ArrayIndexOutOfBoundsException.
        int sizeOfArray = new HashSet<Integer>(markToSetPositionIndexMap.values()).size();
        MarkSetPosition[] markSetPositions = new MarkSetPosition[sizeOfArray];
        for (IMark mark : markToSetPositionIndexMap.keySet()) {
            MarkSetPosition markSetPosition;
            // Sync marks get (0, 0) here, because their real positions are carried in the separate
            // sync slots of MarkSetPositions.
            if (mark.isSyncMark()) {
                markSetPosition = new MarkSetPosition(0, 0);
            }
            else {
                markSetPosition = createMarkSetPositionFromMark(mark);
            }

            // When marks share an index, each one overwrites the slot, so the last mark in HashMap
            // iteration order wins.
            markSetPositions[markToSetPositionIndexMap.get(mark) - 1] = markSetPosition;
        }
        // Arrays.asList returns a fixed-size list backed by the array.
        return Arrays.asList(markSetPositions);
    }

    private static MarkSetPosition createMarkSetPositionFromMark(IMark mark) {
        return new MarkSetPosition(
                getPositionInMicrometer(mark.getSetPosXMm()),
                getPositionInMicrometer(mark.getSetPosYMm()));
    }

    MarkSetPositions getMarkSetPositions() {
        return markSetPositions;
    }

    MeasurandSequence getMeasurandSequence() {
        return measurandSequence;
    }
}
