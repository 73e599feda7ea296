/*
 * Builds the parameter set a measuring sensor needs for the current job. It first gathers
 * per-print-unit parameters for every controlled unit the sensor measures, or for the unit it is
 * mounted at when there are none. If those parameters disagree or break a limit, it returns an
 * invalid set with a cause. Otherwise it numbers the printed marks with set position indexes,
 * picks the mark center gates and assembles a ValidSensorParameterSetImpl. The job assignments
 * captured in the constructor and the gate presetting flag are shared by every build call.
 * Validation always runs before assembly.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domain.config.IncrementalEncoderConfiguration;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.PrintUnitMeasurandSelection;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuredMarksAssignment;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuringMarks;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksChangedEvent;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarkAssignment;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarks;
import de.melvelor.register.machine.cameramountedsettings.MountedRotation;
import de.melvelor.register.machine.component.sensor.api.AmrDefinitions;
import de.melvelor.register.machine.component.sensor.api.AutomaticGateTracking;
import de.melvelor.register.machine.component.sensor.api.CylinderPosSettings;
import de.melvelor.register.machine.component.sensor.api.MarkDefinition;
import de.melvelor.register.machine.component.sensor.api.Parametrize;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration;
import de.melvelor.register.machine.component.sensor.api.SensorConfigurationVariant;
import de.melvelor.register.machine.component.sensor.impl.BrightnessConverter;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.machine.measuring.MeasuringMethodConverter;
import de.melvelor.register.machine.measuring.SensorVariantRepository;
import de.melvelor.register.machine.processor.api.measurement.commands.MarkCenterGate;
import de.melvelor.register.machine.processor.api.measurement.feedback.RequestImageType;
import de.melvelor.register.measurementnetwork.InvalidSensorParameterSet;
import de.melvelor.register.measurementnetwork.InvalidSensorParameterSetCause;
import de.melvelor.register.measurementnetwork.ParameterLookupForSensor;
import de.melvelor.register.measurementnetwork.SensorParameterSet;
import de.melvelor.register.measurementnetwork.ValidSensorParameterSet;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;
import de.melvelor.register.persistence.camerasetup.CameraSetup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

import org.apache.log4j.Logger;

/**
 * Keeps the facades and mark assignments of one job context and reads their current content on
 * each build call, so one builder can serve several sensors of the same job.
 */
class SensorParameterSetBuilder {
    private static final Logger logger = Logger.getLogger(SensorParameterSetBuilder.class);

    private final IPrintUnitContainerFacade printUnitContainerFacade;
    private final PrintedMarksAssignment printedMarksAssignment;
    private final MeasuredMarksAssignment measuredMarksAssignment;
    private final ReferenceMarkAssignment referenceMarkAssignment;
    /**
     * Decides how calculateInitialDistanceZeroToFirstMarkMm gets its result: when false, the
     * distance stored at the print unit is used; when true, it is computed from gate presetting
     * values.
     */
    private final boolean gatePresettingEnabled;

    /**
     * Only the facade and assignment objects are kept; the job context passed to
     * buildSensorParameterSet is forwarded separately to the parameter lookup.
     */
    SensorParameterSetBuilder(final IJobContext jobContext, final boolean gatePresettingEnabled) {
        printUnitContainerFacade = jobContext.getPrintUnitContainerFacade();
        printedMarksAssignment = jobContext.getPrintedMarksAssignment();
        measuredMarksAssignment = jobContext.getMeasuredMarkAssignment();
        referenceMarkAssignment = jobContext.getReferenceMarkAssignment();
        this.gatePresettingEnabled = gatePresettingEnabled;
    }

    /**
     * Returns either an InvalidSensorParameterSet carrying the first failing cause or a fully
     * assembled ValidSensorParameterSet; both steps receive the same arguments.
     */
    SensorParameterSet buildSensorParameterSet(final Sensor sensor, final ParameterLookupForSensor parameterLookup, final ModelElementAccess modelElementAccess, final Collection<IPrintUnitFacade> controlledUnitsMeasuredBySensor, final IncrementalEncoderConfiguration incrementalEncoderConfiguration, final IJobContext jobContext) {

        // Validation must come first. getValidSensorParameterSet calls getContentIfUnique on
        // measuring methods, mark fields, rotations and gate trackings, and getReasonIfInvalid is
        // where their uniqueness is checked.
        final InvalidSensorParameterSet invalidSensorParameterSet = getInvalidSensorParameterSet(modelElementAccess, sensor, parameterLookup, controlledUnitsMeasuredBySensor, incrementalEncoderConfiguration, jobContext);
        if (invalidSensorParameterSet != null) {
            return invalidSensorParameterSet;
        }

        return getValidSensorParameterSet(modelElementAccess, sensor, parameterLookup, controlledUnitsMeasuredBySensor, incrementalEncoderConfiguration, jobContext);
    }

    /**
     * Builds the partial sensor parameter set here only to get the format size Y, which the
     * per-unit initial distance calculation needs as its modulus. Returns null when every check
     * passes.
     */
    private InvalidSensorParameterSet getInvalidSensorParameterSet(final ModelElementAccess modelElementAccess, final Sensor sensor, final ParameterLookupForSensor parameterLookup, final Collection<IPrintUnitFacade> controlledUnitsMeasuredBySensor, final IncrementalEncoderConfiguration incrementalEncoderConfiguration, final IJobContext jobContext) {
        final ParameterSetBuilder parameterSetBuilder = new ParameterSetBuilder(printUnitContainerFacade);
        final PartialSensorParameterSet partialSensorParameterSet = parameterSetBuilder.createSensorParameterSet(sensor, modelElementAccess, incrementalEncoderConfiguration);

        // Compute print unit specific parameters like measuring methods, mark fields...
        final PrintUnitSpecificParameterCollections printUnitSpecificParameterCollections = getPrintUnitSpecificParameterCollections(
                sensor, parameterLookup, controlledUnitsMeasuredBySensor, partialSensorParameterSet.getFormatSettings().getFormatSizeYMicrometer(), jobContext);

        // getReasonIfInvalid checks its conditions in a fixed order, so when several problems
        // exist only the first one found is reported.
        final InvalidSensorParameterSetCause invalidReason = getReasonIfInvalid(sensor, printUnitSpecificParameterCollections);
        if (invalidReason != null) {
            // The anonymous subclass only carries the cause; no other parameter is computed for an
            // invalid set.
            return new InvalidSensorParameterSet() {

                @Override
                public InvalidSensorParameterSetCause getCause() {
                    return invalidReason;
                }

            };
        }
        // Null means valid; buildSensorParameterSet relies on this to go on to the full assembly.
        return null;
    }

    /**
     * A disabled pair has both the fix and the sequential gate set to NONE with index 0 and no
     * sequential center gate. It is still tagged with the unit's index so the receiver knows which
     * unit the pair belongs to.
     */
    private MarkCenterGatesImpl createDisabledMarkCenterGates(final IPrintUnitFacade printUnit) {
        final MarkCenterGate nullMarkCenterGate = new MarkCenterGate(MarkCenterGate.CenterGateIndexType.NONE, 0);
        final MarkCenterGatesImpl markCenterGates = new MarkCenterGatesImpl(printUnit.getIndex(), false /* hasSequentialCenterGate */, nullMarkCenterGate, nullMarkCenterGate);
        return markCenterGates;
    }

    /**
     * Used whenever no center gate applies: for RSH_CAM sensors, for WEB_CYLINDER when a reference
     * mark is missing, and for TWENTY-mark sensors with any method other than WEB_WEB_1.
     */
    private MarkCenterGateParameterHolder createDisabledMarkCenterGateParameterHolder(final IPrintUnitFacade printUnit) {
        final MarkCenterGateParameterHolder markCenterGateParameterHolder = new MarkCenterGateParameterHolder();
        markCenterGateParameterHolder.markCenterGate = new MarkCenterGate(MarkCenterGate.CenterGateIndexType.NONE, 0);
        markCenterGateParameterHolder.markCenterGates = createDisabledMarkCenterGates(printUnit);
        return markCenterGateParameterHolder;
    }

    /**
     * Creates a mark center gate for a mark. The center gate index is taken from
     * the specified markToSetPositionIndexMap.
     *
     * @param mark IMark for which to create a mark center gate
     * @param markToSetPositionIndexMap Map mapping marks to set position indexes (starting at 1),
     *                                  required to assign the center gate
     * @return the mark center gate for the specified mark.
     */
    private MarkCenterGate createMarkCenterGateForMarkIndex(final IMark mark, final Map<IMark, Integer> markToSetPositionIndexMap) {
        // The map built in getValidSensorParameterSet holds every printed mark with indexes from
        // 1. If that mark is, say, the third non-sync mark of a job with a sync mark, it has index
        // 4 and the gate becomes MARK_INDEX 4.
        final Integer markCenterGateIndex = markToSetPositionIndexMap.get(mark);
        // Without a mark or without a set position index for it, no center gate is used.
        final MarkCenterGate markCenterGate;
        if ((mark == null) || (markCenterGateIndex == null)) {
            markCenterGate = new MarkCenterGate(MarkCenterGate.CenterGateIndexType.NONE, 0 /* markIndex */);
        } else {
            markCenterGate = new MarkCenterGate(MarkCenterGate.CenterGateIndexType.MARK_INDEX, markCenterGateIndex);
        }
        return markCenterGate;
    }

    /**
     * Returns an empty list when either the listenable or its current event is null, so callers
     * can iterate and call isEmpty without null checks.
     */
    private Collection<IMark> getPrintedMarks(final IPartialMarkFieldFacade partialMarkFieldFacade, final IPrintUnitFacade fixColourPrintUnit) {
        Collection<IMark> fixColourPrintingMarks;
        final Listenable<PrintedMarksChangedEvent> printedMarksChangedEventListenable = printedMarksAssignment.getPrintedMarksListenable(fixColourPrintUnit, partialMarkFieldFacade);
        if ((printedMarksChangedEventListenable == null) || (printedMarksChangedEventListenable.readAdmitNullValue() == null)) {
            fixColourPrintingMarks = Collections.emptyList();
        } else {
            fixColourPrintingMarks = printedMarksChangedEventListenable.readAdmitNullValue().getPrintedMarksList();
        }
        return fixColourPrintingMarks;
    }

    /**
     * Chooses the current center gate and the fix/sequential gate pair from the sensor variant,
     * the sensor's maximum number of measurable marks and the measuring method. Mark gates are
     * expressed as set position indexes from the given map, so the map must already contain the
     * marks the gates refer to.
     */
    private MarkCenterGateParameterHolder determineMarkCenterGate(final Map<IMark, Integer> markToDotMarkPositionIndexMap, final Sensor sensorDelegate, final IPrintUnitFacade printUnit, final Collection<IPrintUnitFacade> controlledUnitsMeasuredBySensor, final MeasuringMethod measuringMethod, final IPartialMarkFieldFacade partialMarkFieldFacade) {
        // RSH_CAM has no mark center gates
        if (sensorDelegate.getVariant().getSensorVariant().equals(SensorVariantRepository.SensorVariant.RSH_CAM)) {
            return createDisabledMarkCenterGateParameterHolder(printUnit);
        }

        final MarkCenterGatesImpl markCenterGates;
        final MarkCenterGate markCenterGate;
        // THREE-mark sensors support WEB_WEB_1, WEB_WEB_2 and WEB_CYLINDER; any other method with
        // this mark limit throws below.
        if (sensorDelegate.getMaxNumberOfMeasurableMarks().equals(SensorConfiguration.MaxNumberOfMeasurableMarks.THREE)) {

            if (measuringMethod.equals(MeasuringMethod.WEB_WEB_1)) {
                // Center gate on the first measured mark of the print unit

                markCenterGates = createDisabledMarkCenterGates(printUnit);

                IMark mark = null;
                // The gate is on the first mark in the unit's measuring mark list. An empty list
                // leaves mark null, which createMarkCenterGateForMarkIndex turns into a NONE gate.
                final MeasuringMarks measuringMarks = measuredMarksAssignment.getMeasuredMarkListenable(printUnit).readAdmitNullValue();
                if (!measuringMarks.getMeasuringMarks().isEmpty()) {
                    mark = measuringMarks.getMeasuringMarks().get(0);
                }

                markCenterGate = createMarkCenterGateForMarkIndex(mark, markToDotMarkPositionIndexMap);
            } else if (measuringMethod.equals(MeasuringMethod.WEB_WEB_2)) {
                // Center gate on channel 1

                markCenterGates = createDisabledMarkCenterGates(printUnit);
                // WEB_WEB_2 gates on a channel rather than a mark index, so the mark-to-index map
                // is not consulted here.
                markCenterGate = new MarkCenterGate(MarkCenterGate.CenterGateIndexType.CHANNEL_INDEX, 1 /* channel */);
            } else if (measuringMethod.equals(MeasuringMethod.WEB_CYLINDER)) {
                // Set up both the FIX and the SEQ mark center gates; the default measurand selection
                // of the print unit decides which one is the current center gate.
                final List<IMark> fixReferenceMarksList = referenceMarkAssignment.getFixReferenceMarksListenable(printUnit).readAdmitNullValue().getReferenceMarks();
                // Only the first fix reference mark is used; an empty list gives null, which the
                // check below treats as bad job data.
                final IMark fixMark = !fixReferenceMarksList.isEmpty() ? fixReferenceMarksList.get(0) : null;
                final List<IMark> seqReferenceMarksList = referenceMarkAssignment.getSequentialReferenceMarksListenable(printUnit).readAdmitNullValue().getReferenceMarks();
                final IMark seqMark = !seqReferenceMarksList.isEmpty() ? seqReferenceMarksList.get(0) : null;
                // Both reference marks are needed for the gate pair. When one is missing, the
                // problem is logged and the gates are disabled, so the build still produces a
                // valid set.
                if ((seqMark == null) || (fixMark == null)) {
                    String msg = "Assertion: Bad job parameter for print unit " + printUnit + " and sensor " + sensorDelegate + ". For measuringMethod either seqMark or fixMark is null.";
                    logger.error(msg);
                    return createDisabledMarkCenterGateParameterHolder(printUnit);
                }
                // The default measurand selection picks the current gate: FIX selects the fix
                // reference mark, and every other selection falls back to the sequential mark.
                final IMark refMark = printUnit.getDefaultMeasurandSelectionMode().equals(PrintUnitMeasurandSelection.FIX) ? fixMark : seqMark;
                markCenterGate = createMarkCenterGateForMarkIndex(refMark, markToDotMarkPositionIndexMap);

                final MarkCenterGate fixMarkCenterGate = createMarkCenterGateForMarkIndex(fixMark, markToDotMarkPositionIndexMap);
                final MarkCenterGate sequentialMarkCenterGate = createMarkCenterGateForMarkIndex(seqMark, markToDotMarkPositionIndexMap);
                // Only this branch sets hasSequentialCenterGate to true and fills both gates of
                // the pair with real mark indexes.
                markCenterGates = new MarkCenterGatesImpl(printUnit.getIndex(), true /* hasSequentialCenterGate */, fixMarkCenterGate, sequentialMarkCenterGate);
            } else {
                // Throwing here propagates out of buildSensorParameterSet; no parameter set is
                // returned for an unsupported method.
                String msg = "Unknown measuringMethod:" + measuringMethod;
                logger.error(msg);
                throw new IllegalArgumentException(msg);
            }
        } else if (sensorDelegate.getMaxNumberOfMeasurableMarks().equals(SensorConfiguration.MaxNumberOfMeasurableMarks.TWENTY)) {

            // TWENTY-mark sensors never get a fix/sequential gate pair; only the current center
            // gate may be set.
            markCenterGates = createDisabledMarkCenterGates(printUnit);

            if (measuringMethod.equals(MeasuringMethod.WEB_WEB_1)) {
                // The first mark printed by the fix colour print unit defines the center gate.
                final Collection<IMark> fixColourPrintedMarks = getPrintedMarks(partialMarkFieldFacade, printUnitContainerFacade.getFixColourPrintUnitFacade());
                if (!fixColourPrintedMarks.isEmpty()) {
                    // Uses the first mark in the order of the fix colour unit's printed marks
                    // list, looked up in the sensor's partial mark field.
                    markCenterGate = createMarkCenterGateForMarkIndex(fixColourPrintedMarks.iterator().next(), markToDotMarkPositionIndexMap);
                } else if (!controlledUnitsMeasuredBySensor.isEmpty()) {
                    // Otherwise use the first fix reference mark of the measured unit with the lowest index.

                    final Comparator<IPrintUnitFacade> comparator = new Comparator<IPrintUnitFacade>() {

                        @Override
                        public int compare(final IPrintUnitFacade printUnitLeft, final IPrintUnitFacade printUnitRight) {
                            // Orders units by ascending index. For units with indices 4, 2 and 7,
                            // unit 2 comes first and its first fix reference mark defines the
                            // gate.
                            return printUnitLeft.getIndex() - printUnitRight.getIndex();
                        }

                    };

                    // Sorts a new ArrayList so the caller's collection keeps its own order.
                    final List<IPrintUnitFacade> sortedPrintUnits = new ArrayList<>(controlledUnitsMeasuredBySensor);
                    Collections.sort(sortedPrintUnits, comparator);

                    // If the lowest-index unit has no fix reference marks, mark becomes null and
                    // the gate below is NONE.
                    final List<IMark> fixReferenceMarksList = referenceMarkAssignment.getFixReferenceMarksListenable(sortedPrintUnits.get(0)).readAdmitNullValue().getReferenceMarks();
                    final IMark mark = !fixReferenceMarksList.isEmpty() ? fixReferenceMarksList.get(0) : null;
                    markCenterGate = createMarkCenterGateForMarkIndex(mark, markToDotMarkPositionIndexMap);
                } else {
                    // With neither printed fix colour marks nor measured units, passing null
                    // yields a NONE gate while still keeping the disabled pair set above.
                    markCenterGate = createMarkCenterGateForMarkIndex(null, markToDotMarkPositionIndexMap);
                }

            } else {
                // For TWENTY-mark sensors only WEB_WEB_1 gets a center gate; every other method
                // returns a fully disabled holder.
                return createDisabledMarkCenterGateParameterHolder(printUnit);
            }
        } else {
            // Any other mark limit value is rejected the same way as an unknown measuring method.
            String msg = "Unknown MaxNumberOfMeasurableMarks:" + sensorDelegate.getMaxNumberOfMeasurableMarks();
            logger.error(msg);
            throw new IllegalArgumentException(msg);
        }
        final MarkCenterGateParameterHolder markCenterGateParameterHolder = new MarkCenterGateParameterHolder();
        markCenterGateParameterHolder.markCenterGate = markCenterGate;
        markCenterGateParameterHolder.markCenterGates = markCenterGates;
        return markCenterGateParameterHolder;
    }

    /**
     * Assembles the full set in this order: per-unit collections, the mark order to measure, set
     * position indexes for all printed marks, the controlling unit, the center gates, and then the
     * mark and AMR definitions.
     */
    private ValidSensorParameterSet getValidSensorParameterSet(final ModelElementAccess modelElementAccess, final Sensor sensor, final ParameterLookupForSensor parameterLookup, final Collection<IPrintUnitFacade> controlledUnitsMeasuredBySensor, final IncrementalEncoderConfiguration incrementalEncoderConfiguration, final IJobContext jobContext) {
        final ParameterSetBuilder parameterSetBuilder = new ParameterSetBuilder(printUnitContainerFacade);
        final PartialSensorParameterSet partialSensorParameterSet = parameterSetBuilder.createSensorParameterSet(sensor, modelElementAccess, incrementalEncoderConfiguration);

        // Compute print unit specific parameters like measuring methods, mark fields...
        final PrintUnitSpecificParameterCollections printUnitSpecificParameterCollections = getPrintUnitSpecificParameterCollections(
                sensor, parameterLookup, controlledUnitsMeasuredBySensor, partialSensorParameterSet.getFormatSettings().getFormatSizeYMicrometer(), jobContext);

        // True if any of the measured units has auto after AME enabled; an empty collection gives
        // false.
        final boolean isOnSuccessfulAmrSetAuto = isOnSuccessfulAmrSetAuto(controlledUnitsMeasuredBySensor);

        final CylinderPosSettings cylinderPosSettings = determineCylinderPosSettings(sensor);
        final Parametrize.RshCamRequestImageType rshCamRequestImageType = determineRshCamRequestImageType(sensor);

        // Compute MarkSetPositionsAndMeasurandSequence, required for MarkSetPositions and MeasurandSequence
        final MeasuringMethod measuringMethod = printUnitSpecificParameterCollections.getMeasuringMethods().getContentIfUnique();
        final RequiredMarksForSensor requiredMarksForSensor = printUnitSpecificParameterCollections.getRequiredMarksForSensor();

        final Collection<IMark> marksToMeasureInExpectedOrder;
        // WEB_WEB_2 keeps the unique expected order checked by getReasonIfInvalid. Every other
        // method sorts the measured marks by their natural ordering.
        if (measuringMethod.equals(MeasuringMethod.WEB_WEB_2)) {
            // Keep the expected mark order
            marksToMeasureInExpectedOrder = printUnitSpecificParameterCollections.getMeasuredMarksInExpectedOrders().getContentIfUnique();
        } else {
            // Copying into an ArrayList makes the cast on the next line valid and leaves the
            // collection's own set unsorted.
            marksToMeasureInExpectedOrder = new ArrayList<IMark>(printUnitSpecificParameterCollections.getMeasuredMarks());
            Collections.sort((List<IMark>) marksToMeasureInExpectedOrder);
        }

        if (logger.isDebugEnabled()) {
            logger.debug("");
            logger.debug(sensor);
        }

        final SortedSet<IMark> printedMarks = printUnitSpecificParameterCollections.getPrintedMarks();
        // Any mark that is measured but not printed is added to the printed marks, so it also
        // receives a set position index below.
        if (!printedMarks.containsAll(marksToMeasureInExpectedOrder)) {
            final Set<IMark> deltaMarks = new HashSet<>(marksToMeasureInExpectedOrder);
            deltaMarks.removeAll(printedMarks);
            logger.debug("The following marks are to be measured but are not printed. Add them to the printed marks: " + deltaMarks);
            printedMarks.addAll(deltaMarks);
            // Removing null leaves only real marks, because both loops below call isSyncMark on
            // every entry.
            printedMarks.remove(null);
        }
        // Set position indexes start at 1. If any sync mark exists, index 1 is reserved for all
        // sync marks and other marks start at 2. Example: sorted printed marks A, S (sync), B give
        // S→1, A→2, B→3; without a sync mark, A→1 and B→2.
        final Map<IMark, Integer> markToSetPositionIndexMap = new HashMap<IMark, Integer>();
        int index = 0;
        // If there is any sync mark, set position index 1 is reserved for the sync marks.
        for (final IMark mark : printedMarks) {
            // This first pass only detects whether a sync mark exists; it must finish before
            // numbering starts so that non-sync marks skip index 1.
            if (mark.isSyncMark()) {
                index = 1;
                break;
            }
        }
        for (final IMark mark : printedMarks) {
            if (mark.isSyncMark()) {
                // All sync marks share the set position index 1.
                markToSetPositionIndexMap.put(mark, 1);
                continue;
            }
            // The counter only advances for non-sync marks, so the numbering has no gaps apart
            // from the reserved index 1.
            ++index;
            markToSetPositionIndexMap.put(mark, index);
        }

        // Combines the index map with the mark field's sync marks, the marks in measuring order,
        // the required marks, the sensor's mark limit and the method to produce the mark set
        // positions, the mark selects and the measurand sequence.
        final MarkSetPositionsAndMeasurandSequence markSetPositionsAndMeasurandSequence = MarkSetPositionsAndMeasurandSequence.create(
                markToSetPositionIndexMap, printUnitSpecificParameterCollections.getPartialMarkFields().getContentIfUnique().getSyncMarks(), marksToMeasureInExpectedOrder,
                requiredMarksForSensor, sensor.getConfiguration().getMaxNumberOfMeasurableMarks(), measuringMethod);

        // Starts with the unit the sensor is mounted at.
        IPrintUnitFacade controlledPrintUnit = printUnitContainerFacade.getPrintUnitFacade(sensor.getMountedAtPrintUnitIndex());
        final boolean controlledPrintUnitIsCurrentlyControlling = controlledPrintUnit.getPrintUnitEntity().getControlledItem().getValueListenable().readAdmitNullValue();
        // If the mounted unit is not controlling, the first controlling unit in the caller's
        // iteration order is used. If no unit qualifies, the mounted unit stays in place.
        if (!controlledPrintUnitIsCurrentlyControlling) {
            // The print unit the sensor is mounted at is not controlled:
            // use the first controlled unit measured by this sensor instead.
            for (final IPrintUnitFacade printUnit : controlledUnitsMeasuredBySensor) {
                if (printUnit.getPrintUnitEntity().getControlledItem().getValueListenable().readAdmitNullValue()) {
                    controlledPrintUnit = printUnit;
                    break;
                }
            }
            logger.debug("controlledPrintUnit changed to " + controlledPrintUnit);
        }

        // The center gate is computed for the chosen controlling unit, using the same index map as
        // the mark set positions so both refer to the same numbering.
        final MarkCenterGateParameterHolder markCenterGateParameterHolder = determineMarkCenterGate(markToSetPositionIndexMap, sensor, controlledPrintUnit, controlledUnitsMeasuredBySensor,
                measuringMethod, printUnitSpecificParameterCollections.getPartialMarkFields().getContentIfUnique());

        final InitialParameters initialParameters = printUnitSpecificParameterCollections.getInitialParameters();
        final IPartialMarkFieldFacade markFieldFacade = printUnitSpecificParameterCollections.getPartialMarkFields().getContentIfUnique();
        final MarkDefinitionBuilder markDefinitionBuilder = new MarkDefinitionBuilder();
        // The mark definition is built from the single partial mark field shared by all measured
        // units.
        final MarkDefinition markDefinition = markDefinitionBuilder.createMarkDefinition(markFieldFacade);

        final AmrDefinitionBuilder amrDefinitionBuilder = new AmrDefinitionBuilder();
        // Two AMR definitions are built, one from the field's AMR and one from its
        // separate-print-unit AMR.
        final AmrDefinitions amrDefinitions = new AmrDefinitions(amrDefinitionBuilder.buildAmrDefinition(markFieldFacade.getAmr()), amrDefinitionBuilder.buildAmrDefinition(markFieldFacade.getAmrSeparatePrintunit()));

        if (logger.isDebugEnabled()) {
            logger.debug(controlledPrintUnit + " " + measuringMethod);
            logger.debug("measuredMarksSorted: " + markSetPositionsAndMeasurandSequence.getMeasurandSequence().getMeasuredMarksSorted());
            logger.debug("markSetPositions   : " + markSetPositionsAndMeasurandSequence.getMarkSetPositions().getMarkSetPositions());
            logger.debug("markSelect1 : " + markSetPositionsAndMeasurandSequence.getMarkSetPositions().getMarkSelect1() +
                    "    markSelect2: " + markSetPositionsAndMeasurandSequence.getMarkSetPositions().getMarkSelect2() +
                    "    markSelect3: " + markSetPositionsAndMeasurandSequence.getMarkSetPositions().getMarkSelect3());
            logger.debug("markCenterGate : " + markCenterGateParameterHolder.markCenterGate);
        }

        // The measuring method, automatic gate tracking and initial parameters come from the
        // per-unit collections, which validation has reduced to one consistent value.
        return new ValidSensorParameterSetImpl(partialSensorParameterSet.getFormatSettings(), partialSensorParameterSet.getGear(), rshCamRequestImageType,
                partialSensorParameterSet.getScaleValues(),
                partialSensorParameterSet.getMountedRotation(),
                partialSensorParameterSet.getIncrementalEncoderSettings(), partialSensorParameterSet.getTrigger(), markDefinition, amrDefinitions, printUnitSpecificParameterCollections.getMeasuringMethods().getContentIfUnique(), markSetPositionsAndMeasurandSequence.getMeasurandSequence(),
                markSetPositionsAndMeasurandSequence.getMarkSetPositions(), markCenterGateParameterHolder.markCenterGate, markCenterGateParameterHolder.markCenterGates, printUnitSpecificParameterCollections.getAutomaticGateTrackings()
                .getContentIfUnique(), cylinderPosSettings, initialParameters.getDistanceZeroPositionToFirstMarkMm(), initialParameters.getGateSizeMm(),
                initialParameters.getInitialFlash(), initialParameters.getInitialBrightnessFlashOne(), initialParameters.getInitialBrightnessFlashTwo(), initialParameters.getInitialBrightnessAutomatic(), isOnSuccessfulAmrSetAuto);
    }

    /**
     * Builds one parameter entry per unit: all controlled units measured by the sensor, or only
     * the mounted unit when that collection is empty. The collections are never empty for the
     * later uniqueness checks.
     */
    private PrintUnitSpecificParameterCollections getPrintUnitSpecificParameterCollections(final Sensor sensor,
                                                                                          final ParameterLookupForSensor parameterLookup,
                                                                                          final Collection<IPrintUnitFacade> controlledUnitsMeasuredBySensor,
                                                                                          final int formatSizeMicrometer,
                                                                                          final IJobContext jobContext) {
        final PrintUnitSpecificParameterCollections printUnitSpecificParameterCollections = new PrintUnitSpecificParameterCollections();

        final Collection<IPrintUnitFacade> unitsToConsiderForParameters;
        if (controlledUnitsMeasuredBySensor.isEmpty()) {
            unitsToConsiderForParameters = new ArrayList<>();
            unitsToConsiderForParameters.add(printUnitContainerFacade.getPrintUnitFacade(sensor.getMountedAtPrintUnitIndex()));
        } else {
            unitsToConsiderForParameters = controlledUnitsMeasuredBySensor;
        }

        for (final IPrintUnitFacade printUnit : unitsToConsiderForParameters) {
            // The initial distance depends on gatePresettingEnabled; see
            // calculateInitialDistanceZeroToFirstMarkMm.
            final double calculatedInitialDistanceZeroPositionToFirstMarkMm = calculateInitialDistanceZeroToFirstMarkMm(sensor, printUnit, formatSizeMicrometer);

            final Integer mountedRotation = MountedRotation.convert(printUnit.getPrintUnitEntity().getPropertiesEntity().getCameraMountedSettingsEntity().getMountedRotationItem().getValueListenable().readAdmitNullValue());

            // Flash and brightness are read from the unit and then adjusted below to values the
            // sensor's camera setup accepts.
            int selectedFlash = printUnit.getPrintUnitEntity().getMeasurementEntity().getSelectedFlashItem().getValueListenable().readAdmitNullValue();
            int brightnessFlashOne = printUnit.getPrintUnitEntity().getMeasurementEntity().getBrightnessFlashOneItem().getValueListenable().readAdmitNullValue();
            int brightnessFlashTwo = printUnit.getPrintUnitEntity().getMeasurementEntity().getBrightnessFlashTwoItem().getValueListenable().readAdmitNullValue();

            IPartialMarkFieldFacade markField;
            RequiredMarksForSensor requiredMarksForSensor;
            MeasuringMethod measuringMethod;
            AutomaticGateTracking automaticGateTracking;

            final SensorConfigurationVariant sensorConfigurationVariant = sensor.getConfiguration().getSensorConfigurationVariant();
            // If the camera does not offer the stored flash, the first one in its list is used.
            // For example, stored 3 with offered [1, 2] gives 1. An empty list keeps the stored
            // value.
            selectedFlash = getFlash(selectedFlash, sensorConfigurationVariant.getCameraSetup().getFlashList());
            // The converter is built from the camera's maximum brightness; its step size decides
            // whether a stored brightness is kept.
            final BrightnessConverter brightnessConverter = new BrightnessConverter(sensorConfigurationVariant.getCameraSetup().getBrightnessMax());
            brightnessFlashOne = getBrightness(brightnessFlashOne, brightnessConverter);
            brightnessFlashTwo = getBrightness(brightnessFlashTwo, brightnessConverter);


            // Controlled units take their parameters from the lookup. Uncontrolled units get
            // derived values so the sensor can still be parametrized for them.
            if (printUnit.getPrintUnitEntity().getControlledItem().getValueListenable().readAdmitNullValue()) {
                markField = parameterLookup.getPartialMarkField(printUnit, jobContext);
                requiredMarksForSensor = parameterLookup.getRequiredMarksInExpectedOrder(printUnit, jobContext);
                measuringMethod = parameterLookup.getMeasuringMethod(printUnit);
                automaticGateTracking = parameterLookup.getAutomaticGateTracking(printUnit);
            } else {
                // For uncontrolled units, the mark field is derived from the marks the unit prints
                // and the sensor is set up as if the unit was measuring that field.
                markField = determineMarkFieldForUncontrolledUnit(sensor, printUnit);

                // Only the first mark the unit prints in that field is required.
                requiredMarksForSensor = determineRequiredMarksForUncontrolledUnit(printUnit, markField);

                // Uncontrolled units are always measured web-to-web with automatic gate tracking
                // off.
                measuringMethod = MeasuringMethod.WEB_WEB_1;
                automaticGateTracking = AutomaticGateTracking.OFF;
            }
            // The printed marks passed in are those of the unit's mark field printed by all units
            // from index 0 up to and including this one.
            printUnitSpecificParameterCollections.addPrintUnitSpecificParameter(
                    measuringMethod,
                    mountedRotation,
                    requiredMarksForSensor,
                    getMarksPrintedUpToUnit(markField, printUnit),
                    automaticGateTracking,
                    calculatedInitialDistanceZeroPositionToFirstMarkMm,
                    printUnit.getPrintUnitEntity().getMeasurementEntity().getGateWidthMmItem().getValueListenable().readAdmitNullValue(),
                    selectedFlash,
                    brightnessFlashOne,
                    brightnessFlashTwo,
                    printUnit.getPrintUnitEntity().getMeasurementEntity().getAutomaticFlashItem().getValueListenable().readAdmitNullValue());
        }
        return printUnitSpecificParameterCollections;
    }

    /**
     * The cast truncates toward zero: 12.3456 mm becomes 12345.6 and then 12345 µm.
     */
    private long millimeterToMicrometer(final double millimeter) {
        return (long) (millimeter * 1000.0);
    }

    /**
     * Returns 'true' if each mark has a valid dot mark position
     *
     * @param sensorDelegate            the sensor
     * @param printUnitMountedRotation  mounted rotation of the print unit
     * @param printedMarks              collection of printed marks
     */
    private boolean eachMarkHasValidPosition(final Sensor sensorDelegate, final int printUnitMountedRotation, final Collection<IMark> printedMarks) {
        // An empty collection counts as valid.
        boolean ok = true;
        if (printedMarks.isEmpty()) {
            return ok;
        }

        // The mark field type of the first printed mark stands for the whole collection.
        final de.melvelor.register.machine.measuring.MarkFieldType markFieldType = printedMarks.iterator().next().getMarkFieldFacade().getMarkFieldType();
        if (!markFieldType.equals(MarkFieldType.PLANE)) {
            // Only PLANE mark fields are checked
            return ok;
        }

        // When the variant cannot measure PLANE fields, the positions are accepted unchecked.
        if (!sensorDelegate.getVariant().getSensorVariant().canMeasureMarkFieldType(markFieldType)) {
            // The sensor variant cannot measure PLANE mark fields; the positions are not checked
            return ok;
        }

        final CameraSetup cameraSetup = sensorDelegate.getConfiguration().getSensorConfigurationVariant().getCameraSetup();
        long viewSizeX;
        long viewSizeY;
        // At 0 or 180 degrees the horizontal view size bounds X. At any other rotation the axes
        // swap; for example, a 2000 × 1500 view rotated 90 degrees limits X to 1500 and Y to 2000,
        // compared against set positions in micrometres.
        if ((printUnitMountedRotation == 0) || (printUnitMountedRotation == 180)) {
            viewSizeX = cameraSetup.getViewSizeHorizontal();
            viewSizeY = cameraSetup.getViewSizeVertical();
        } else {
            viewSizeX = cameraSetup.getViewSizeVertical();
            viewSizeY = cameraSetup.getViewSizeHorizontal();
        }

        // For all marks: Verify that they are positioned within the camera view
        for (final IMark dotMark : printedMarks) {
            final long setPosX = millimeterToMicrometer(dotMark.getSetPosXMm());
            final long setPosY = millimeterToMicrometer(dotMark.getSetPosYMm());

            // Only positions beyond the view size fail; a position equal to it passes. The first
            // failing mark ends the loop.
            if ((setPosX > viewSizeX) || (setPosY > viewSizeY)) {
                ok = false;
                break;
            }
        }

        return ok;
    }

    /**
     * The checks run in a fixed order, and later ones call getContentIfUnique on measuring methods
     * and rotations that earlier checks have confirmed as unique. The WEB_WEB_2 mark order check
     * runs only when every other check passes.
     */
    private InvalidSensorParameterSetCause getReasonIfInvalid(final Sensor sensorDelegate, final PrintUnitSpecificParameterCollections parameterCollections) {
        if (!parameterCollections.getAutomaticGateTrackings().isContentUnique()) {
            return InvalidSensorParameterSetCause.AMBIGUOUS_AUTOMATIC_GATE_TRACKING;
        } else if (!parameterCollections.getMeasuringMethods().isContentUnique()) {
            return InvalidSensorParameterSetCause.AMBIGUOUS_MEASURING_METHOD;
        } else if (!parameterCollections.getPartialMarkFields().isContentUnique()) {
            return InvalidSensorParameterSetCause.AMBIGUOUS_PARTIAL_MARK_FIELD;
        } else if (!parameterCollections.getMountedRotations().isContentUnique()) {
            return InvalidSensorParameterSetCause.AMBIGUOUS_MOUNTED_ROTATION;
        } else if (parameterCollections.getMeasuredMarks().size() > sensorDelegate.getMaxNumberOfMeasurableMarks().getBySensorMeasuringMethod(MeasuringMethodConverter.getSensorMeasuringMethod(parameterCollections.getMeasuringMethods().getContentIfUnique()))) {
            return InvalidSensorParameterSetCause.TOO_MANY_MARKS_TO_MEASURE;
        } else if (!eachMarkHasValidPosition(sensorDelegate, parameterCollections.getMountedRotations().getContentIfUnique(), parameterCollections.getPrintedMarks())) {
            return InvalidSensorParameterSetCause.INVALID_DOTMARK_POSITIONS;
        } else if (parameterCollections.getMeasuringMethods().getContentIfUnique().equals(MeasuringMethod.WEB_WEB_2)) {
            if (!parameterCollections.getMeasuredMarksInExpectedOrders().isContentUnique()) {
                return InvalidSensorParameterSetCause.NO_WELL_DEFINED_MARK_ORDER;
            }
        }
        return null;
    }

    private double calculateInitialDistanceZeroToFirstMarkMm(final Sensor sensor, final IPrintUnitFacade measuredPrintUnit, final int formatSizeMicrometer) {
        if (!gatePresettingEnabled) {
            // Without gate presetting, the distance is the value stored at the measured unit.
            return measuredPrintUnit.getPrintUnitEntity().getMeasurementEntity().getDistanceZeroToFirstMarkMmItem().getValueListenable().readAdmitNullValue();
        }

        final SensorConfiguration sensorConfiguration = sensor.getConfiguration();

        // Find the print unit printing the first printed mark of the sequential reference mark's mark field
        final List<IMark> seqReferenceMarksList = referenceMarkAssignment.getSequentialReferenceMarksListenable(measuredPrintUnit).readAdmitNullValue().getReferenceMarks();
        final IMark refMarkSequential = !seqReferenceMarksList.isEmpty() ? seqReferenceMarksList.get(0) : null;
        // Without a sequential reference mark there is no mark field to search, so the distance is
        // 0.
        if (refMarkSequential == null) {
            return 0;
        }

        IPrintUnitFacade unitPrintingFirstMark = null;
        // Searches the sequential reference mark's mark field in its mark order and stops at the
        // first mark that some print unit is assigned to print.
        for (final IMark mark : refMarkSequential.getMarkFieldFacade().getMarks()) {
            unitPrintingFirstMark = printedMarksAssignment.getMarkPrintUnitAssignmentChangedListenable(mark).readAdmitNullValue();
            if (unitPrintingFirstMark  != null) {
                break;
            }
        }
        // If no mark of that field is printed by any unit, the distance is 0.
        if (unitPrintingFirstMark == null) {
            return 0;
        }

        /*
         *	initialDistanceMicrometer =
         * 	+ SensorDev.MeasuringPointToPrintingLine
         *  - MeasuringPU.GatePresetting
         *  + PrintingLineMarkRecording.GatePresetting
         *  modulo format size
         */

        final int initialDistanceMicrometer = (sensorConfiguration.getMeasuringPointToPrintingLineMicrometer()
                - measuredPrintUnit.getPrintUnitEntity().getPropertiesEntity().getCylinderEntity().getGatePresettingItem().getValueListenable().readAdmitNullValue()
                + unitPrintingFirstMark.getPrintUnitEntity().getPropertiesEntity().getCylinderEntity().getGatePresettingItem().getValueListenable().readAdmitNullValue())
                % formatSizeMicrometer;

        return initialDistanceMicrometer / 1000.0;
    }

    /**
     * Returns the union of the field's marks printed by units with index 0 through upToUnit's
     * index. Unknown indexes are skipped, a null field gives an empty set, and the HashSet drops
     * duplicates.
     */
    private Collection<IMark> getMarksPrintedUpToUnit(final IPartialMarkFieldFacade markField, final IPrintUnitFacade upToUnit) {
        final Collection<IMark> marksPrintedUpToUnit = new HashSet<IMark>();

        if (markField != null) {
            for (int index = 0; index <= upToUnit.getIndex(); index++) {
                final IPrintUnitFacade printUnitFacade = printUnitContainerFacade.getPrintUnitFacade(index);
                if (printUnitFacade != null) {
                    Collection<IMark> printedMarks = getPrintedMarks(markField, printUnitFacade);
                    marksPrintedUpToUnit.addAll(printedMarks);
                }
            }
        }
        return marksPrintedUpToUnit;
    }

    /**
     * Returns the field of the first mark printed by the unit whose field type the sensor variant
     * can measure. Null means the unit prints nothing the sensor can measure, and
     * getMarksPrintedUpToUnit then yields no marks.
     */
    private IPartialMarkFieldFacade determineMarkFieldForUncontrolledUnit(final Sensor sensorDelegate, final IPrintUnitFacade printUnit) {
        for (final IMark printedMark : printedMarksAssignment.getPrintedMarksListenable(printUnit).readAdmitNullValue().getPrintedMarksList()) {
            if (sensorDelegate.getVariant().canMeasureMarkFieldType(printedMark.getMarkFieldFacade().getMarkFieldType())) {
                return printedMark.getMarkFieldFacade();
            }
        }
        return null;
    }

    /**
     * Builds required marks for an uncontrolled unit from only the first mark it prints in the
     * field. The result reports a forward mark field and treats every mark as PRINTED.
     */
    private RequiredMarksForSensor determineRequiredMarksForUncontrolledUnit(final IPrintUnitFacade unit, final IPartialMarkFieldFacade markField) {
        final Collection<IMark> printedMarks = printedMarksAssignment.getPrintedMarksListenable(unit, markField).readAdmitNullValue().getPrintedMarksList();

        final Collection<IMark> requiredMarks = new ArrayList<IMark>();
        final Iterator<IMark> iterator = printedMarks.iterator();
        if (iterator.hasNext()) {
            final IMark printedMark = iterator.next();
            requiredMarks.add(printedMark);
        }

        final RequiredMarksForSensor requiredMarksForSensor = new RequiredMarksForSensor() {
            @Override
            public boolean isForewardMarkfield() {
                return true;
            }

            @Override
            public Collection<IMark> getRequiredMarksInExpectedOrderCollection() {
                return requiredMarks;
            }

            @Override
            public MeasuredType getMeasuredType(final IMark mark) {
                return MeasuredType.PRINTED;
            }
        };
        return requiredMarksForSensor;
    }

    /**
     * Keeps selectedFlash if the list offers it or the list is empty; otherwise falls back to the
     * list's first entry.
     */
    private int getFlash(final int selectedFlash, final List<Integer> flashes) {
        int flash = selectedFlash;
        if (!flashes.contains(selectedFlash) && flashes.size() > 0) {
            flash = flashes.get(0);
        }
        return flash;
    }

    /**
     * A brightness that is a multiple of the converter's step size, including 0, is kept. For
     * example, with step size 5, the value 42 is replaced by the converter's value for 1.
     */
    private int getBrightness(final int initialBrightness, final BrightnessConverter brightnessConverter) {
        int brightness = initialBrightness;
        final boolean valid = (initialBrightness % brightnessConverter.getStepsize()) == 0;
        if (!valid) {
            brightness = brightnessConverter.getAsPercent(1);
        }
        return brightness;
    }

    /**
     * Check whether at least one of the units has auto after AME enabled.
     *
     * @param units     the units to check
     * @return true if one unit is configured for automatic setAuto
     */
    private boolean isOnSuccessfulAmrSetAuto(final Collection<IPrintUnitFacade> units) {
        // Uses a non-short-circuit OR, so every unit is visited; the result is true as soon as any
        // unit has auto after AME enabled.
        boolean result = false;
        for (final IPrintUnitFacade unit : units) {
            result |= unit.isAutoAfterAmeEnabled();
        }
        return result;
    }

    private CylinderPosSettings determineCylinderPosSettings(final Sensor sensor) {
        // The sensor's configured cycle time is sent only if at least one controlled unit measures
        // cylinder-to-cylinder; otherwise the cycle time is 0.
        final boolean isCylinderCylinder = printUnitContainerFacade.isAtLeastOnePrintUnitInCylinderCylinderMeasurement(IPrintUnitContainerFacade.CONTROLLED);
        final long cycleTime = isCylinderCylinder ? sensor.getConfiguration().getCylinderPosSettings().getCycleTime() : 0;
        return new CylinderPosSettings(cycleTime);
    }

    private Parametrize.RshCamRequestImageType determineRshCamRequestImageType(final Sensor sensor) {
        final Parametrize.RshCamRequestImageType rshCamRequestImageType;
        // RSH sensors always get UNKNOWN. Other variants map their configured BMP or JPEG request
        // image type, and any other type also becomes UNKNOWN.
        if (sensor.getVariant().getSensorVariant().equals(SensorVariantRepository.SensorVariant.RSH)) {
            rshCamRequestImageType = Parametrize.RshCamRequestImageType.UNKNOWN;
        } else {
            final RequestImageType requestImageType = sensor.getConfiguration().getRequestImageProperties().getRequestImageType();
            if (requestImageType.equals(RequestImageType.BMP)) {
                rshCamRequestImageType = Parametrize.RshCamRequestImageType.BMP;
            } else if (requestImageType.equals(RequestImageType.JPEG)) {
                rshCamRequestImageType = Parametrize.RshCamRequestImageType.JPEG;
            } else {
                rshCamRequestImageType = Parametrize.RshCamRequestImageType.UNKNOWN;
            }
        }
        return rshCamRequestImageType;
    }

}
