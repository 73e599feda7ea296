/*
 * Derives two things from the marks' set position indexes and the order in which marks must be
 * returned: the positions and mark selects a sensor receives, and the mapping from each mark to
 * the index of its measurand. create is the only way to build an instance. It converts set
 * positions to micrometres and collects the distinct set position indexes in expected order. It
 * then chooses up to three mark selects by measuring method, and takes either that slot mapping or
 * the plain set position mapping, depending on how many marks the sensor can measure.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.machine.component.sensor.api.MarkSetPosition;
import de.melvelor.register.machine.component.sensor.api.MarkSetPositions;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration.MaxNumberOfMeasurableMarks;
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
 * <p>
 * The mark set positions and the measured marks have a common sequence.
 * </p>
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
     * Used only for logging. Scans the entries and returns the first mark whose set position index
     * equals the given value, or null if none does, as for a select of 0; with several marks on
     * one index, HashMap iteration order decides which one is returned.
     */
    private static IMark getMarkFromMarkSelect(Map<IMark, Integer> markToSetPositionIndexMap, int markSelectionIndex) {
        IMark mark = null;
        for (Map.Entry<IMark, Integer> entry : markToSetPositionIndexMap.entrySet()) {
            if (entry.getValue() == markSelectionIndex) {
                mark = entry.getKey();
                break;
            }
        }
        return mark;
    }

    /**
     * Returns 0 when the list is shorter than index or the entry is null, so 0 stands for an
     * unused select slot; for [5, 3], index 2 gives 0.
     */
    private static int getMarkSelect(List<Integer> markSelects, int index) {
        Integer markSelect = markSelects.size() > index ? markSelects.get(index) : null;
        return markSelect == null ? 0 : markSelect;
    }

    /**
     * @param markToSetPositionIndexMap
     *            mark to setposition map
     * @param syncMarks
     *            sync marks
     * @param marksToMeasureInExpectedOrder
     *            marks that the measurement network controlled by mount point has to return in the expected order
     * @param requiredMarksForSensor
     *            given required marks for sensor
     * @param maxNumberOfMeasurableMarks
     *            the maxNumberOfMeasureableMarks
     * @param measuringMethod
     *            measuring method definition
     * @return new instance.
     */
    static MarkSetPositionsAndMeasurandSequence create(Map<IMark, Integer> markToSetPositionIndexMap,
            IMark[] syncMarks, Collection<IMark> marksToMeasureInExpectedOrder,
            RequiredMarksForSensor requiredMarksForSensor,
            MaxNumberOfMeasurableMarks maxNumberOfMeasurableMarks, MeasuringMethod measuringMethod) {

        Collection<MarkSetPosition> markSetPositionCollection = createMarkSetPositions(markToSetPositionIndexMap);

        /*
         * The first 3 marks that will be measured by serial absolute encoder are freely defined here. These are no "setting marks", but the actual
         * marks, that will later be measured by the sensor. So an order is defined, which marks are anchor marks or markfield marks. There's no
         * such thing for "setting marks".
         */
        Map<IMark, Integer> markToMarkSelectIndexMap = new HashMap<IMark, Integer>();
        if (logger.isDebugEnabled()) {
            logger.debug(measuringMethod);
            logger.debug(" - expected  : " + marksToMeasureInExpectedOrder);
            logger.debug(" - markTSPCol: " + markSetPositionCollection);
        }
        // Keeps each distinct set position index once, in order of first appearance; a mark's
        // select index is its position in this list plus 1, or plus 2 for WEB_CYLINDER. Example: A
        // (5), B (3), C (5) gives [5, 3] and A→1, B→2, C→1, or A→2, B→3, C→2 for WEB_CYLINDER. A
        // mark absent from the map adds a null entry.
        List<Integer> markSelects = new ArrayList<Integer>();
        for (IMark mark : marksToMeasureInExpectedOrder) {
            Integer markSetPositionIndex = markToSetPositionIndexMap.get(mark);
            if (!markSelects.contains(markSetPositionIndex)) {
                markSelects.add(markSetPositionIndex);
            }
            int methodAddition = MeasuringMethod.WEB_CYLINDER.equals(measuringMethod) ? 2 : 1;
            markToMarkSelectIndexMap.put(mark, markSelects.indexOf(markSetPositionIndex) + methodAddition);
        }
        int markSelect1;
        int markSelect2;
        int markSelect3;
        // WEB_CYLINDER leaves select 1 at 0 and fills selects 2 and 3, matching the offset of 2
        // above. WEB_WEB_2 fills select 2 with the second distinct index for a forward markfield
        // and otherwise fills select 1 with the first. Any other method takes the first three
        // indexes in order.
        if (MeasuringMethod.WEB_CYLINDER.equals(measuringMethod)) {
            // reliance anchor in second position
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
            logger.info("- markToMarkSelectIndexMap(" + MaxNumberOfMeasurableMarks.THREE + ")   " + markToMarkSelectIndexMap);
            logger.info("- markToSetPositionIndexMap(" + MaxNumberOfMeasurableMarks.TWENTY + ") " + markToSetPositionIndexMap);
            logger.info("- markSelect1: " + markSelect1 + " "
                    + requiredMarksForSensor.getMeasuredType(getMarkFromMarkSelect(markToSetPositionIndexMap, markSelect1)));
            logger.info("- markSelect2: " + markSelect2 + " "
                    + requiredMarksForSensor.getMeasuredType(getMarkFromMarkSelect(markToSetPositionIndexMap, markSelect2)));
            logger.info("- markSelect3: " + markSelect3 + " "
                    + requiredMarksForSensor.getMeasuredType(getMarkFromMarkSelect(markToSetPositionIndexMap, markSelect3)));
        }

        // Sync positions come from the first three sync marks, with (0, 0) for any missing one;
        // sync marks past the third are ignored.
        MarkSetPositions markSetPositions = new MarkSetPositions(
                syncMarks.length > 0 ? createMarkSetPositionFromMark(syncMarks[0]) : new MarkSetPosition(0, 0),
                syncMarks.length > 1 ? createMarkSetPositionFromMark(syncMarks[1]) : new MarkSetPosition(0, 0),
                syncMarks.length > 2 ? createMarkSetPositionFromMark(syncMarks[2]) : new MarkSetPosition(0, 0),
                markSetPositionCollection, markSelect1, markSelect2, markSelect3);

        // With a limit of THREE, measurands are indexed by the select-slot mapping built above;
        // with any other limit, they are indexed by the set position indexes directly.
        Map<IMark, Integer> measuredMarksToIndexOfMeasurandMap = maxNumberOfMeasurableMarks.equals(MaxNumberOfMeasurableMarks.THREE)
                ? markToMarkSelectIndexMap : markToSetPositionIndexMap;

        // Only WEB_CYLINDER with a limit of THREE puts the serial absolute encoder measurand at
        // index 1; every other case uses 0.
        boolean webCylOnMarkThree = MeasuringMethod.WEB_CYLINDER.equals(measuringMethod)
                && MaxNumberOfMeasurableMarks.THREE.equals(maxNumberOfMeasurableMarks);
        int indexOfMeasurandForSerialAbsoluteEncoder = webCylOnMarkThree ? 1 : 0;
        MeasurandSequence measurandSequence = new MeasurandSequence(measuredMarksToIndexOfMeasurandMap, indexOfMeasurandForSerialAbsoluteEncoder);
        return new MarkSetPositionsAndMeasurandSequence(markSetPositions, measurandSequence);
    }

    /**
     * The cast truncates toward zero, so 12.3456 mm gives 12345 and -0.0015 mm gives -1.
     */
    private static int getPositionInMicrometer(double positionInMillimeter) {
        return (int) (positionInMillimeter * 1000);
    }

    /**
     * Indexes are 1-based: a mark with index n fills slot n-1 of an array as long as the count of
     * distinct indexes, so indexes must run from 1 without gaps. Sync marks get (0, 0). If several
     * marks share an index, the last one iterated wins. The returned list is fixed-size and backed
     * by the array.
     */
    private static Collection<MarkSetPosition> createMarkSetPositions(Map<IMark, Integer> markToSetPositionIndexMap) {
        MarkSetPosition[] markSetPositions = new MarkSetPosition[new HashSet<Integer>(markToSetPositionIndexMap.values()).size()];
        for (IMark mark : markToSetPositionIndexMap.keySet()) {
            MarkSetPosition markSetPosition;
            if (mark.isSyncMark()) {
                markSetPosition = new MarkSetPosition(0, 0);
            } else {
                markSetPosition = createMarkSetPositionFromMark(mark);
            }
            markSetPositions[markToSetPositionIndexMap.get(mark) - 1] = markSetPosition;
        }
        return Arrays.asList(markSetPositions);
    }

    private static MarkSetPosition createMarkSetPositionFromMark(IMark mark) {
        return new MarkSetPosition(getPositionInMicrometer(mark.getSetPosXMm()), getPositionInMicrometer(mark.getSetPosYMm()));
    }

    MarkSetPositions getMarkSetPositions() {
        return markSetPositions;
    }

    MeasurandSequence getMeasurandSequence() {
        return measurandSequence;
    }
}
