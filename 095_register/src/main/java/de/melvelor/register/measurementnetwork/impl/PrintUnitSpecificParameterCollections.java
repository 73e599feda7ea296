package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.commons.collections.unique.UniqueContentCollection;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.machine.component.sensor.api.AutomaticGateTracking;
import de.melvelor.register.machine.measuring.MeasuringMethod;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Collection of data that has to be collected from all {@link IPrintUnitFacade}
 * s controlled by one {@link Sensor}.
 *
 */
class PrintUnitSpecificParameterCollections {

    /**
     * Orders nulls first, then by mark field id, then by mark id. For example, (field 1, mark 5)
     * comes before (field 2, mark 0). Two marks with equal field and mark ids compare as 0, so the
     * sorted set keeps only the first one added.
     */
    private final Comparator<IMark> printedMarksComparator = new Comparator<IMark>() {
        @Override
		public int compare(IMark markOne, IMark markTwo) {
            if (markOne == null && markTwo == null) {
                return 0;
            }
            if (markOne == null) {
                return -1;
            }
            if (markTwo == null) {
                return 1;
            }
            if (markOne.getMarkFieldId() < markTwo.getMarkFieldId()) {
                return -1;
            }
            if (markOne.getMarkFieldId() > markTwo.getMarkFieldId()) {
                return 1;
            }
            if (markOne.getMarkId() < markTwo.getMarkId()) {
                return -1;
            }
            if (markOne.getMarkId() > markTwo.getMarkId()) {
                return 1;
            }
            return 0;
        }
    };

    private final UniqueContentCollection<MeasuringMethod> measuringMethods;
    private final UniqueContentCollection<Collection<IMark>> measuredMarksInExpectedOrders;
    private final Set<IMark> measuredMarks;
    private final SortedSet<IMark> printedMarks;
    private final UniqueContentCollection<IPartialMarkFieldFacade> partialMarkFields;
    private final UniqueContentCollection<AutomaticGateTracking> automaticGateTrackings;
    private final UniqueContentCollection<Integer> mountedRotations;
    /**
     * Null until addPrintUnitSpecificParameter is called for the first time.
     */
    private RequiredMarksForSensor requiredMarksForSensor;

    private InitialParameters initialParameters;

    /**
     * Creates a new object.
     */
    PrintUnitSpecificParameterCollections() {
        measuringMethods = new MeasuringMethodCollection();
        measuredMarksInExpectedOrders = new UniqueContentCollection<Collection<IMark>>();
        measuredMarks = new HashSet<IMark>();
        printedMarks = new TreeSet<IMark>(printedMarksComparator);
        partialMarkFields = new UniqueContentCollection<IPartialMarkFieldFacade>();
        automaticGateTrackings = new UniqueContentCollection<AutomaticGateTracking>();
        mountedRotations = new UniqueContentCollection<Integer>();
        // These defaults apply until the first print unit is added. The arguments follow the same
        // order as in addPrintUnitSpecificParameter.
        initialParameters = new InitialParameters(0.0, 20.0, 1, 50, 50, false);
    }

    /**
     * Adds all given parameters to the internal collections.
     */
    void addPrintUnitSpecificParameter(MeasuringMethod measuringMethod, Integer mountedRotation,
            RequiredMarksForSensor newRequiredMarksForSensor, Collection<IMark> printUnitPrintedMarks,
            AutomaticGateTracking automaticGateTracking, double initialDistanceZeroPositionToFirstMarkMm,
            double initialGateSizeYMm, int initialFlash, int initialBrightnessFashOne, int initialBrightnessFashTwo,
            boolean initialBrightnessAutomatic) {

        measuringMethods.addToContent(measuringMethod);

        // Required marks and initial parameters are replaced on every call, so the last added
        // print unit wins. The other collections accumulate across all units.
        requiredMarksForSensor = newRequiredMarksForSensor;
        // The whole ordered collection is added as one element, including null entries for marks
        // that are not assigned.
        measuredMarksInExpectedOrders.addToContent(requiredMarksForSensor.getRequiredMarksInExpectedOrderCollection());
        for (IMark requiredMark : requiredMarksForSensor.getRequiredMarksInExpectedOrderCollection()) {
            // Unassigned marks appear as null among the required marks, so they are skipped for
            // the measured marks and the partial mark fields.
            if (requiredMark != null) {
                measuredMarks.add(requiredMark);
                partialMarkFields.addToContent(requiredMark.getMarkFieldFacade());
            }
        }

        // Marks that the comparator treats as equal are merged here. The given collection must not
        // be null.
        printedMarks.addAll(printUnitPrintedMarks);
        automaticGateTrackings.addToContent(automaticGateTracking);
        mountedRotations.addToContent(mountedRotation);
        initialParameters = new InitialParameters(initialDistanceZeroPositionToFirstMarkMm, initialGateSizeYMm,
                initialFlash, initialBrightnessFashOne, initialBrightnessFashTwo, initialBrightnessAutomatic);
    }

    /**
     * Returns a collection of all measuring methods of the controlled units
     * being measured by one sensor, with duplicates eliminated.
     */
    UniqueContentCollection<MeasuringMethod> getMeasuringMethods() {
        return measuringMethods;
    }

    /**
     * Returns the most recently added required {@link Mark}s.
     */
    RequiredMarksForSensor getRequiredMarksForSensor() {
        return requiredMarksForSensor;
    }

    /**
     * Returns a collection of all {@link Mark}s where measurements are needed,
     * with duplicates eliminated.
     */
    Collection<IMark> getMeasuredMarks() {
        return measuredMarks;
    }

    /**
     * Returns the printed marks, sorted by mark field id and mark id.
     */
    SortedSet<IMark> getPrintedMarks() {
        return printedMarks;
    }

    /**
     * Returns a collection of all partial {@link MarkField}s that contain a
     * {@link Mark} where measurements are needed, with duplicates eliminated.
     */
    UniqueContentCollection<IPartialMarkFieldFacade> getPartialMarkFields() {
        return partialMarkFields;
    }

    /**
     * Returns the required marks in expected order of each added print unit,
     * with duplicates eliminated.
     */
    UniqueContentCollection<Collection<IMark>> getMeasuredMarksInExpectedOrders() {
        return measuredMarksInExpectedOrders;
    }

    /**
     * Returns a collection of all {@link AutomaticGateTracking}s measured by
     * one sensor, with duplicates eliminated.
     */
    UniqueContentCollection<AutomaticGateTracking> getAutomaticGateTrackings() {
        return automaticGateTrackings;
    }

    /**
     * Returns a collection of all {@link MountedRotation}s measured by
     * one sensor, with duplicates eliminated.
     */
    UniqueContentCollection<Integer> getMountedRotations() {
        return mountedRotations;
    }

    /**
     * Returns the {@link InitialParameters}.
     */
    InitialParameters getInitialParameters() {
        return initialParameters;
    }
}
