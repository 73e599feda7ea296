/*
 * Builds the parameter set that configures one measuring sensor for a print job. The result is
 * either an invalid set that carries a cause or a fully populated valid set. Both paths first
 * gather per-print-unit values (measuring method, mark field, mounted rotation, required and
 * printed marks, gate tracking, flash, brightness and initial distance) into
 * PrintUnitSpecificParameterCollections. The set is valid only when those values agree across all
 * units and pass the mark-count and mark-position checks. The valid path then numbers the printed
 * marks into set positions, picks the controlled print unit and its mark center gates, and merges
 * all of it with the sensor-wide format, gear, scale and trigger data from ParameterSetBuilder.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.machine.component.sensor.impl.BrightnessConverter;
import de.melvelor.register.machine.component.sensor.api.AutomaticGateTracking;
import de.melvelor.register.machine.component.sensor.api.CylinderPosSettings;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration;
import de.melvelor.register.machine.component.sensor.api.SensorConfigurationVariant;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.domain.config.GatePresettingEnabledness;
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
import de.melvelor.register.machine.cameramountedsettings.MountedRotation;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.machine.measuring.MeasuringMethodConverter;
import de.melvelor.register.machine.measuring.SensorVariantRepository;
import de.melvelor.register.machine.processor.api.measurement.commands.MarkCenterGate;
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
 * Keeps no mutable state of its own; every build call recomputes from the job's mark assignments
 * and the given sensor, so one instance can serve several sensors of the same job.
 */
class SensorParameterSetBuilder {

	private static final Logger logger = Logger.getLogger(SensorParameterSetBuilder.class);

	/**
	 * Captured once from the constructor's job context. The job context passed to
	 * buildSensorParameterSet is used only for the parameter lookup calls, while these fields
	 * supply the printed, measured and reference mark assignments.
	 */
	private final IPrintUnitContainerFacade printUnitContainerFacade;
	private final PrintedMarksAssignment printedMarksAssignment;
	private final MeasuredMarksAssignment measuredMarksAssignment;
	private final ReferenceMarkAssignment referenceMarkAssignment;
	/**
	 * Read only by calculateInitialDistanceZeroToFirstMarkMm, where DISABLED stops the distance
	 * from being calculated for a unit that has no stored value.
	 */
	private final GatePresettingEnabledness gatePresettingEnabledness;

	SensorParameterSetBuilder(IJobContext jobContext, GatePresettingEnabledness gatePresettingEnabledness) {
		this.printUnitContainerFacade = jobContext.getPrintUnitContainerFacade();
		this.printedMarksAssignment = jobContext.getPrintedMarksAssignment();
		this.measuredMarksAssignment = jobContext.getMeasuredMarkAssignment();
		this.referenceMarkAssignment = jobContext.getReferenceMarkAssignment();
		this.gatePresettingEnabledness = gatePresettingEnabledness;
	}

	/**
	 * Returns the invalid set as soon as any consistency check fails. Otherwise it builds the
	 * valid set, which recomputes the partial set and parameter collections from the same inputs.
	 */
	SensorParameterSet buildSensorParameterSet(Sensor sensor, ParameterLookupForSensor parameterLookup,
			ModelElementAccess modelElementAccess, Collection<IPrintUnitFacade> controlledUnitsMeasuredBySensor,
			IncrementalEncoderConfiguration incrementalEncoderConfiguration,
			IJobContext jobContext) {

		InvalidSensorParameterSet invalidSensorParameterSet = getInvalidSensorParameterSet(modelElementAccess,
				sensor, parameterLookup, controlledUnitsMeasuredBySensor, incrementalEncoderConfiguration, jobContext);
		if (invalidSensorParameterSet != null) {
			return invalidSensorParameterSet;
		}

		return getValidSensorParameterSet(modelElementAccess, sensor, parameterLookup, controlledUnitsMeasuredBySensor,
				incrementalEncoderConfiguration, jobContext);
	}

	private InvalidSensorParameterSet getInvalidSensorParameterSet(ModelElementAccess modelElementAccess,
			Sensor sensor,
			ParameterLookupForSensor parameterLookup, Collection<IPrintUnitFacade> controlledUnitsMeasuredBySensor,
			IncrementalEncoderConfiguration incrementalEncoderConfiguration, IJobContext jobContext) {
		// The partial set is needed here only for its Y format size, which the initial-distance
		// calculation uses as its modulus.
		final ParameterSetBuilder parameterSetBuilder = new ParameterSetBuilder(printUnitContainerFacade);
		PartialSensorParameterSet partialSensorParameterSet = parameterSetBuilder.createSensorParameterSet(sensor,
				modelElementAccess, incrementalEncoderConfiguration);
		PrintUnitSpecificParameterCollections printUnitSpecificParameterCollections =
				getPrintUnitSpecificParameterCollections(sensor, parameterLookup, controlledUnitsMeasuredBySensor,
						partialSensorParameterSet.getFormatSettings().getFormatSizeYMicrometer(), jobContext);

		// Null means every check passed; buildSensorParameterSet relies on this null to go on with
		// the valid set.
		final InvalidSensorParameterSetCause invalidReason = getReasonIfInvalid(sensor, printUnitSpecificParameterCollections);
		if (invalidReason != null) {
			// Anonymous result whose only content is the cause; invalidReason is final so that the
			// inner class can capture it.
			return new InvalidSensorParameterSet() {
				@Override
				public InvalidSensorParameterSetCause getCause() {
					return invalidReason;
				}
			};
		}
		return null;
	}

	/**
	 * Disabled pair: the enabled flag is false and a single NONE/0 gate object is passed for both
	 * the fix and the sequential slot.
	 */
	private MarkCenterGatesImpl createDisabledMarkCenterGates(IPrintUnitFacade printUnit) {
		MarkCenterGate nullMarkCenterGate = new MarkCenterGate(MarkCenterGate.CenterGateIndexType.NONE, 0);
		MarkCenterGatesImpl markCenterGates = new MarkCenterGatesImpl(printUnit.getIndex(), false, nullMarkCenterGate,
				nullMarkCenterGate);
		return markCenterGates;
	}

	/**
	 * Fallback used whenever no gate can be determined: the main gate is NONE/0 and the
	 * fix/sequential pair is disabled.
	 */
	private MarkCenterGateParameterHolder createDisabledMarkCenterGateParameterHolder(IPrintUnitFacade printUnit) {
		MarkCenterGateParameterHolder holder = new MarkCenterGateParameterHolder();
		holder.markCenterGate = new MarkCenterGate(MarkCenterGate.CenterGateIndexType.NONE, 0);
		holder.markCenterGates = createDisabledMarkCenterGates(printUnit);
		return holder;
	}

	private MarkCenterGate createMarkCenterGateForMarkIndex(IMark mark, Map<IMark, Integer> markToSetPositionIndexMap) {
		MarkCenterGate markCenterGate;

		// Looking up before the null test is harmless, since HashMap accepts a null key and the
		// numbering map never contains one. Example: a mark mapped to 3 yields MARK_INDEX 3, while
		// a null mark or one missing from the map yields NONE 0.
		Integer markCenterGateIndex = markToSetPositionIndexMap.get(mark);
		if (mark == null || markCenterGateIndex == null) {
			markCenterGate = new MarkCenterGate(MarkCenterGate.CenterGateIndexType.NONE, 0);
		} else {
			markCenterGate = new MarkCenterGate(MarkCenterGate.CenterGateIndexType.MARK_INDEX, markCenterGateIndex);
		}
		return markCenterGate;
	}

	private Collection<IMark> getPrintedMarks(IPartialMarkFieldFacade partialMarkFieldFacade,
			IPrintUnitFacade fixColourPrintUnit) {
		Collection<IMark> fixColourPrintingMarks;
		// Handles both an absent listenable and an absent current value by returning an empty
		// list, so callers can iterate and call isEmpty without null checks.
		Listenable<PrintedMarksChangedEvent> printedMarksChangedEventListenable = printedMarksAssignment
				.getPrintedMarksListenable(fixColourPrintUnit, partialMarkFieldFacade);
		if (printedMarksChangedEventListenable == null || printedMarksChangedEventListenable
				.readAdmitNullValue() == null) {
			fixColourPrintingMarks = Collections.emptyList();
		} else {
			fixColourPrintingMarks = printedMarksChangedEventListenable
					.readAdmitNullValue().getPrintedMarksList();
		}
		return fixColourPrintingMarks;
	}

	/**
	 * Determines the mark center gate (and, for web/cylinder measurement, the fix and sequential
	 * mark center gates) which is passed on to the sensor configuration.
	 *
	 * The mark indices are taken from the given set position index map. If a sync mark is
	 * printed, it has index 1 there and the other marks are shifted by one.
	 *
	 * @param markToSetPositionIndexMap
	 * @param sensorDelegate
	 * @param printUnit
	 * @param controlledUnitsMeasuredBySensor
	 * @param measuringMethod
	 * @param partialMarkFieldFacade
	 * @return the holder with the mark center gate and the mark center gates; disabled gates if
	 * none can be determined.
	 */
	private MarkCenterGateParameterHolder determineMarkCenterGate(Map<IMark, Integer> markToSetPositionIndexMap,
			Sensor sensorDelegate,
			IPrintUnitFacade printUnit, Collection<IPrintUnitFacade> controlledUnitsMeasuredBySensor,
			MeasuringMethod measuringMethod,
			IPartialMarkFieldFacade partialMarkFieldFacade) {
		// RSH_CAM sensors always get disabled gates, whatever the mark capacity or measuring
		// method.
		if (sensorDelegate.getVariant().getSensorVariant()
				.equals(SensorVariantRepository.SensorVariant.RSH_CAM)) {
			return createDisabledMarkCenterGateParameterHolder(printUnit);
		}

		final MarkCenterGatesImpl markCenterGates;
		final MarkCenterGate markCenterGate;

		// Branches on the sensor's mark capacity. THREE supports three measuring methods, TWENTY
		// sets a gate only for WEB_WEB_1, and any other capacity is rejected with an exception.
		if (sensorDelegate.getMaxNumberOfMeasurableMarks()
				.equals(SensorConfiguration.MaxNumberOfMeasurableMarks.THREE)) {
			if (measuringMethod.equals(MeasuringMethod.WEB_WEB_1)) {
				// For WEB_WEB_1 and WEB_WEB_2 on a three-mark sensor, only the main gate is set
				// and the fix/sequential pair stays disabled.
				markCenterGates = createDisabledMarkCenterGates(printUnit);

				IMark measuredMark = null;
				// The gate follows the first mark the unit is assigned to measure, and an empty
				// list leaves the mark null, which yields a NONE gate. The listenable's value is
				// dereferenced directly, so it must be present.
				final MeasuringMarks measuringMarks = measuredMarksAssignment.getMeasuredMarkListenable(printUnit).readAdmitNullValue();
				if (!measuringMarks.getMeasuringMarks().isEmpty()) {
					measuredMark = measuringMarks.getMeasuringMarks().get(0);
				}
				markCenterGate = createMarkCenterGateForMarkIndex(measuredMark, markToSetPositionIndexMap);
			} else if (measuringMethod.equals(MeasuringMethod.WEB_WEB_2)) {

				markCenterGates = createDisabledMarkCenterGates(printUnit);
				// WEB_WEB_2 addresses the gate by channel instead of by set position, always
				// channel 1.
				markCenterGate = new MarkCenterGate(MarkCenterGate.CenterGateIndexType.CHANNEL_INDEX, 1);

			} else if (measuringMethod.equals(MeasuringMethod.WEB_CYLINDER)) {
				// Needs both a fix and a sequential reference mark, and uses only the first entry
				// of each list.
				final List<IMark> fixReferenceMarksList = referenceMarkAssignment.getFixReferenceMarksListenable(printUnit).readAdmitNullValue().getReferenceMarks();
				IMark fixMark = !fixReferenceMarksList.isEmpty() ? fixReferenceMarksList.get(0) : null;
				final List<IMark> seqReferenceMarksList = referenceMarkAssignment.getSequentialReferenceMarksListenable(printUnit).readAdmitNullValue().getReferenceMarks();
				IMark seqMark = !seqReferenceMarksList.isEmpty() ? seqReferenceMarksList.get(0) : null;
				// A missing reference mark is logged as a job parameter error but not thrown, so
				// the sensor still receives a set, only with disabled gates.
				if (seqMark == null || fixMark == null) {
					logger.error("Assertion: Bad job parameter for print unit " + printUnit + " and sensor "
							+ sensorDelegate + ". For measuringMethod either seqMark or fixMark is null.");
					return createDisabledMarkCenterGateParameterHolder(printUnit);
				}

				// fetch data for finding reference mark in measuring line:
				PrintUnitMeasurandSelection measurandSelectionMode = printUnit.getDefaultMeasurandSelectionMode();
				// The unit's default measurand selection decides which reference mark the main
				// gate follows: FIX picks the fix mark and any other mode picks the sequential
				// mark.
				IMark refMark = measurandSelectionMode.equals(PrintUnitMeasurandSelection.FIX) ? fixMark : seqMark;
				markCenterGate = createMarkCenterGateForMarkIndex(refMark, markToSetPositionIndexMap);

				MarkCenterGate fixMarkCenterGate = createMarkCenterGateForMarkIndex(fixMark, markToSetPositionIndexMap);
				MarkCenterGate sequentialMarkCenterGate = createMarkCenterGateForMarkIndex(seqMark,
						markToSetPositionIndexMap);
				// This is the only branch that enables the fix/sequential pair, with each gate
				// pointing at its own mark's set position.
				markCenterGates = new MarkCenterGatesImpl(printUnit.getIndex(), true, fixMarkCenterGate,
						sequentialMarkCenterGate);
			} else {
				String message = "Unknown measuringMethod:" + measuringMethod;
				logger.error(message);
				throw new IllegalArgumentException(message);
			}
		} else if (sensorDelegate.getMaxNumberOfMeasurableMarks()
				.equals(SensorConfiguration.MaxNumberOfMeasurableMarks.TWENTY)) {
			// Twenty-mark sensors never use the fix/sequential pair.
			markCenterGates = createDisabledMarkCenterGates(printUnit);

			if (measuringMethod.equals(MeasuringMethod.WEB_WEB_1)) {
				// First choice is the marks of this partial mark field printed by the fix colour
				// unit, and the first one in iteration order becomes the gate.
				Collection<IMark> fixColourPrintedMarks =
						getPrintedMarks(partialMarkFieldFacade, printUnitContainerFacade.getFixColourPrintUnitFacade());

				if (!fixColourPrintedMarks.isEmpty()) {
					markCenterGate = createMarkCenterGateForMarkIndex(fixColourPrintedMarks.iterator().next(),
							markToSetPositionIndexMap);
				} else if (!controlledUnitsMeasuredBySensor.isEmpty()) {
					// Otherwise the gate follows the first fix reference mark of the controlled
					// unit with the lowest index, found by sorting a copy ascending by index so
					// that the caller's collection keeps its order.
					Comparator<IPrintUnitFacade> comparator = new Comparator<IPrintUnitFacade>() {
						@Override
						public int compare(IPrintUnitFacade printUnitLeft, IPrintUnitFacade printUnitRight) {
							return printUnitLeft.getIndex() - printUnitRight.getIndex();
						}
					};

					List<IPrintUnitFacade> sortedPrintUnits = new ArrayList<IPrintUnitFacade>(
							controlledUnitsMeasuredBySensor);
					Collections.sort(sortedPrintUnits, comparator);

					final List<IMark> fixReferenceMarksList = referenceMarkAssignment.getFixReferenceMarksListenable(sortedPrintUnits.get(0)).readAdmitNullValue().getReferenceMarks();
					IMark mark = !fixReferenceMarksList.isEmpty() ? fixReferenceMarksList.get(0) : null;
					markCenterGate = createMarkCenterGateForMarkIndex(mark, markToSetPositionIndexMap);
				} else {
					// With no fix colour marks and no controlled units, the main gate is NONE.
					markCenterGate = createMarkCenterGateForMarkIndex(null, markToSetPositionIndexMap);
				}
			} else {
				// Every other measuring method on a twenty-mark sensor gets disabled gates.
				return createDisabledMarkCenterGateParameterHolder(printUnit);
			}
		} else {
			String message = "Unknown MaxNumberOfMeasurableMarks:" + sensorDelegate.getMaxNumberOfMeasurableMarks();
			logger.error(message);
			throw new IllegalArgumentException(message);
		}

		MarkCenterGateParameterHolder holder = new MarkCenterGateParameterHolder();
		holder.markCenterGate = markCenterGate;
		holder.markCenterGates = markCenterGates;
		return holder;
	}

	/**
	 * The set positions must be numbered before determineMarkCenterGate runs, because the gate
	 * indices are looked up in that numbering map.
	 */
	private ValidSensorParameterSet getValidSensorParameterSet(ModelElementAccess modelElementAccess,
			Sensor sensor, ParameterLookupForSensor parameterLookup,
			Collection<IPrintUnitFacade> controlledUnitsMeasuredBySensor,
			IncrementalEncoderConfiguration incrementalEncoderConfiguration,
			IJobContext jobContext) {
		final ParameterSetBuilder parameterSetBuilder = new ParameterSetBuilder(printUnitContainerFacade);
		PartialSensorParameterSet partialSensorParameterSet = parameterSetBuilder.createSensorParameterSet(sensor,
				modelElementAccess, incrementalEncoderConfiguration);
		PrintUnitSpecificParameterCollections printUnitSpecificParameterCollections =
				getPrintUnitSpecificParameterCollections(sensor, parameterLookup, controlledUnitsMeasuredBySensor,
						partialSensorParameterSet.getFormatSettings().getFormatSizeYMicrometer(),
						jobContext);

		final boolean isOnSuccessfulAmrSetAuto = isOnSuccessfulAmrSetAuto(controlledUnitsMeasuredBySensor);
		final CylinderPosSettings cylinderPosSettings = determineCylinderPosSettings(sensor);

		// getContentIfUnique is reached only after getReasonIfInvalid has confirmed that all units
		// agree, since buildSensorParameterSet returns early otherwise.
		final MeasuringMethod measuringMethod =
				printUnitSpecificParameterCollections.getMeasuringMethods().getContentIfUnique();
		RequiredMarksForSensor requiredMarksForSensor =
				printUnitSpecificParameterCollections.getRequiredMarksForSensor();
		final Collection<IMark> marksToMeasureInExpectedOrder;
		// WEB_WEB_2 uses the order shared by all units, which the invalid check requires to be
		// unique. Every other method sorts a copy of the measured marks, which relies on IMark's
		// natural ordering.
		if (measuringMethod.equals(MeasuringMethod.WEB_WEB_2)) {
			marksToMeasureInExpectedOrder = printUnitSpecificParameterCollections
					.getMeasuredMarksInExpectedOrders().getContentIfUnique();
		} else {
			/*
			 * For all other measuring methods, the measured marks
			 * are taken in their natural order
			 */
			marksToMeasureInExpectedOrder = new ArrayList<IMark>(
					printUnitSpecificParameterCollections.getMeasuredMarks());
			Collections.sort((List<IMark>) marksToMeasureInExpectedOrder);
		}

		if (logger.isDebugEnabled()) {
			logger.debug("");
			logger.debug(sensor);
		}

		// Ensure the marks to measure are contained in printedMarks
		SortedSet<IMark> printedMarks = printUnitSpecificParameterCollections.getPrintedMarks();
		// Every mark to be measured needs a set position, so measured marks missing from the
		// printed set are merged into it; the set from the collections is changed in place.
		// Example: printed {A, B} and measured [B, C] give delta {C}, and the printed set becomes
		// {A, B, C}.
		if (!printedMarks.containsAll(marksToMeasureInExpectedOrder)) {

			Set<IMark> deltaMarks = new HashSet<IMark>(marksToMeasureInExpectedOrder);
			deltaMarks.removeAll(printedMarks);

			logger.debug("The following marks are to be measured but are not printed. Add them to the printed marks: " +
					deltaMarks);

			printedMarks.addAll(deltaMarks);
			// The marks to measure might contain a null mark; remove it again.
			printedMarks.remove(null);
		}

		// Set positions count from 1 in the sorted set's order, with position 1 reserved for a
		// sync mark. The first loop only detects whether any sync mark exists; if one does, the
		// other marks start at 2. Example: {S(sync), A, B} gives S=1, A=2, B=3, while {A, B}
		// without a sync mark gives A=1, B=2. If there are several sync marks, all of them map to
		// 1.
		Map<IMark, Integer> markToSetPositionIndexMap = new HashMap<IMark, Integer>();
		int index = 0;
		for (IMark mark : printedMarks) {
			if (mark.isSyncMark()) {
				index = 1; // so the next index will be 2
				break;
			}
		}
		for (IMark mark : printedMarks) {
			if (mark.isSyncMark()) {
				markToSetPositionIndexMap.put(mark, 1);
			} else {
				index++;
				markToSetPositionIndexMap.put(mark, index);
			}
		}

		// Turns the numbering, the partial mark field's sync marks, the expected measuring order,
		// the required marks, the sensor's mark capacity and the method into the mark selects and
		// the measurand sequence.
		MarkSetPositionsAndMeasurandSequence markSetPositionsAndMeasurandSequence =
				MarkSetPositionsAndMeasurandSequence.create(
						markToSetPositionIndexMap,
						printUnitSpecificParameterCollections.getPartialMarkFields()
								.getContentIfUnique().getSyncMarks(),
						marksToMeasureInExpectedOrder,
						requiredMarksForSensor,
						sensor.getConfiguration().getMaxNumberOfMeasurableMarks(),
						measuringMethod);

		// The gate is taken from the unit the sensor is mounted at if that unit is active and
		// controlled. Otherwise it comes from the first active, controlled unit among the measured
		// units, in the collection's iteration order; if there is none, the mounted unit is kept.
		IPrintUnitFacade controlledPrintUnit = printUnitContainerFacade
				.getPrintUnitFacade(sensor.getMountedAtPrintUnitIndex());
		if (!controlledPrintUnit.isActiveAndControlled()) {
			for (IPrintUnitFacade printUnit : controlledUnitsMeasuredBySensor) {
				if (printUnit.isActiveAndControlled()) {
					controlledPrintUnit = printUnit;
					break;
				}
			}
			logger.debug("controlledPrintUnit changed to " + controlledPrintUnit);
		}

		// Passes the partial mark field shared by all units, which the invalid check has confirmed
		// to be unique.
		final MarkCenterGateParameterHolder markCenterGateParameterHolder =
				determineMarkCenterGate(markToSetPositionIndexMap, sensor,
						controlledPrintUnit, controlledUnitsMeasuredBySensor,
						measuringMethod, printUnitSpecificParameterCollections.getPartialMarkFields().getContentIfUnique());

		InitialParameters initialParameters = printUnitSpecificParameterCollections.getInitialParameters();

		if (logger.isDebugEnabled()) {
			logger.debug(controlledPrintUnit + " " + measuringMethod);
			logger.debug("measuredMarksSorted: " +
					markSetPositionsAndMeasurandSequence.getMeasurandSequence().getMeasuredMarksSorted());
			logger.debug("markSetPositions   : " +
					markSetPositionsAndMeasurandSequence.getMarkSetPositions().getMarkSetPositions());
			logger.debug("markSelect1 : " +
					markSetPositionsAndMeasurandSequence.getMarkSetPositions().getMarkSelect1()
					+ "    markSelect2: " +
					markSetPositionsAndMeasurandSequence.getMarkSetPositions().getMarkSelect2()
					+ "    markSelect3: "
					+
					markSetPositionsAndMeasurandSequence.getMarkSetPositions().getMarkSelect3());
			logger.debug("markCenterGate : " + markCenterGateParameterHolder.markCenterGate);
		}

		// The values are passed by position, so their order must follow the
		// ValidSensorParameterSetImpl constructor exactly.
		ValidSensorParameterSet validSensorParameterSet =
				new ValidSensorParameterSetImpl(
						partialSensorParameterSet.getFormatSettings(),
						partialSensorParameterSet.getGear(),
						partialSensorParameterSet.getScaleValues(),
						// @formatter:off
						partialSensorParameterSet.getMountedRotation(),
						partialSensorParameterSet.getIncrementalEncoderSettings(),
						partialSensorParameterSet.getTrigger(),
						printUnitSpecificParameterCollections.getPartialMarkFields().getContentIfUnique(),
						printUnitSpecificParameterCollections.getMeasuringMethods().getContentIfUnique(),
						markSetPositionsAndMeasurandSequence.getMeasurandSequence(),
						markSetPositionsAndMeasurandSequence.getMarkSetPositions(),
						markCenterGateParameterHolder.markCenterGate,
						markCenterGateParameterHolder.markCenterGates,
						printUnitSpecificParameterCollections
								.getAutomaticGateTrackings().getContentIfUnique(),
						cylinderPosSettings,
						initialParameters.getDistanceZeroPositionToFirstMarkMm(),
						initialParameters.getGateSizeMm(),
						initialParameters.getInitialFlash(),
						initialParameters.getInitialBrightnessFlashOne(),
						initialParameters.getInitialBrightnessFlashTwo(),
						initialParameters.getInitialBrightnessAutomatic(),
						isOnSuccessfulAmrSetAuto);
		// @formatter:on

		return validSensorParameterSet;
	}

	/**
	 * Adds one entry per considered unit. The collections then report through isContentUnique
	 * whether a value is the same for all units, and getReasonIfInvalid checks exactly that.
	 */
	private PrintUnitSpecificParameterCollections getPrintUnitSpecificParameterCollections(Sensor sensor,
			ParameterLookupForSensor parameterLookup, Collection<IPrintUnitFacade> controlledUnitsMeasuredBySensor,
			int formatSizeMicrometer,
			IJobContext jobContext) {
		PrintUnitSpecificParameterCollections printUnitSpecificParameterCollections =
				new PrintUnitSpecificParameterCollections();

		Collection<IPrintUnitFacade> unitsToConsiderForParameters;
		// A sensor with no controlled units to measure still gets parameters, taken from the unit
		// it is mounted at alone.
		if (controlledUnitsMeasuredBySensor.isEmpty()) {
			unitsToConsiderForParameters = new ArrayList<IPrintUnitFacade>();
			unitsToConsiderForParameters
					.add(printUnitContainerFacade.getPrintUnitFacade(sensor.getMountedAtPrintUnitIndex()));
		} else {
			unitsToConsiderForParameters = controlledUnitsMeasuredBySensor;
		}

		for (IPrintUnitFacade printUnit : unitsToConsiderForParameters) {
			/*
			 * Find initial distance zero position to first mark in mm:
			 */
			final double calculatedInitialDistanceZeroPositionToFirstMarkMm =
					calculateInitialDistanceZeroToFirstMarkMm(sensor, printUnit, formatSizeMicrometer);

			Integer mountedRotation = MountedRotation.convert(printUnit.getPrintUnitEntity().getPropertiesEntity().getCameraMountedSettingsEntity().getMountedRotationItem().getValueListenable().readAdmitNullValue());

			// These values unbox into int locals, so the selected-flash and both brightness items
			// must hold a value.
			int selectedFlash = printUnit.getPrintUnitEntity().getMeasurementEntity().getSelectedFlashItem().getValueListenable().readAdmitNullValue();
			int brightnessFlashOne = printUnit.getPrintUnitEntity().getMeasurementEntity().getBrightnessFlashOneItem().getValueListenable().readAdmitNullValue();
			int brightnessFlashTwo = printUnit.getPrintUnitEntity().getMeasurementEntity().getBrightnessFlashTwoItem().getValueListenable().readAdmitNullValue();

			SensorConfigurationVariant sensorConfigurationVariant =
					sensor.getConfiguration().getSensorConfigurationVariant();

			// Camera values are corrected for each unit before they are collected: a flash the
			// camera setup does not offer, and a brightness off the converter's step grid, are
			// both replaced.
			selectedFlash = getFlash(selectedFlash, sensorConfigurationVariant.getCameraSetup().getFlashList());

			BrightnessConverter brightnessConverter =
					new BrightnessConverter(sensorConfigurationVariant.getCameraSetup().getBrightnessMax());
			brightnessFlashOne = getBrightness(brightnessFlashOne, brightnessConverter);
			brightnessFlashTwo = getBrightness(brightnessFlashTwo, brightnessConverter);

			final IPartialMarkFieldFacade markField;
			final RequiredMarksForSensor requiredMarksForSensor;
			final MeasuringMethod measuringMethod;
			final AutomaticGateTracking automaticGateTracking;

			if (printUnit.isActiveAndControlled()) {
				// For controlled units, take parameters from the parameter lookup:
				markField = parameterLookup.getPartialMarkField(printUnit, jobContext);
				requiredMarksForSensor = parameterLookup.getRequiredMarksInExpectedOrder(printUnit, jobContext);
				measuringMethod = parameterLookup.getMeasuringMethod(printUnit);
				automaticGateTracking = parameterLookup.getAutomaticGateTracking(printUnit);
			} else {
				// For uncontrolled units, find out required marks & their order etc. from printed
				// marks:
				markField = determineMarkFieldForUncontrolledUnit(sensor, printUnit);
				requiredMarksForSensor = determineRequiredMarksForUncontrolledUnit(printUnit, markField);
				// Uncontrolled units are fixed to WEB_WEB_1 with gate tracking OFF, so combining
				// them with controlled units that use another method or tracking makes the set
				// ambiguous.
				measuringMethod = MeasuringMethod.WEB_WEB_1;
				automaticGateTracking = AutomaticGateTracking.OFF;
			}

			// Each unit contributes the marks printed by all units up to and including its own
			// index, not only the marks it prints itself.
			printUnitSpecificParameterCollections.addPrintUnitSpecificParameter(measuringMethod, mountedRotation,
					requiredMarksForSensor, getMarksPrintedUpToUnit(markField, printUnit),
					automaticGateTracking, calculatedInitialDistanceZeroPositionToFirstMarkMm,
					printUnit.getPrintUnitEntity().getMeasurementEntity().getGateWidthMmItem().getValueListenable().readAdmitNullValue(), selectedFlash,
					brightnessFlashOne, brightnessFlashTwo,
					printUnit.getPrintUnitEntity().getMeasurementEntity().getAutomaticFlashItem().getValueListenable().readAdmitNullValue());
		}

		return printUnitSpecificParameterCollections;
	}

	/**
	 * Truncates toward zero: 12.5 mm gives 12500 and 0.0015 mm gives 1.
	 */
	private long millimeterToMicrometer(double millimeter) {
		return (long) (millimeter * 1000D);
	}

	/**
	 * Checks only PLANE mark fields that the sensor variant can measure; empty input, other field
	 * types and fields it cannot measure all pass. The field type is read from the first mark
	 * alone.
	 */
	private boolean
			eachMarkHasValidPosition(Sensor sensorDelegate, int mountedRotation, Collection<IMark> printedMarks) {
		boolean ok = true;
		if (printedMarks.isEmpty()) {
			return ok;
		}
		MarkFieldType markFieldType = printedMarks.iterator().next().getMarkFieldFacade().getMarkFieldType();
		if (!markFieldType.equals(MarkFieldType.PLANE)) {
			return ok;
		}
		if (!sensorDelegate.getVariant().getSensorVariant().canMeasureMarkFieldType(markFieldType)) {
			return ok;
		}

		long viewSizeVertical;
		long viewSizeHorizontal;

		CameraSetup cameraSetup = sensorDelegate.getConfiguration().getSensorConfigurationVariant().getCameraSetup();
		// At rotation 0 or 180 the camera's two view sizes are swapped before the comparison, and
		// any other rotation value uses them as configured.
		if (mountedRotation == 0 || mountedRotation == 180) {
			viewSizeVertical = cameraSetup.getViewSizeHorizontal();
			viewSizeHorizontal = cameraSetup.getViewSizeVertical();
		} else {
			viewSizeVertical = cameraSetup.getViewSizeVertical();
			viewSizeHorizontal = cameraSetup.getViewSizeHorizontal();
		}

		for (IMark dotMark : printedMarks) {
			long setPosX = millimeterToMicrometer(dotMark.getSetPosXMm());
			long setPosY = millimeterToMicrometer(dotMark.getSetPosYMm());
			// A single mark outside the view fails the whole set. Example: with a vertical limit
			// of 20000, a mark at X 21.0 mm becomes 21000, which is greater, so the result is
			// false.
			if (setPosX > viewSizeVertical || setPosY > viewSizeHorizontal) {
				ok = false;
				break;
			}
		}
		return ok;
	}

	/**
	 * The checks run in a fixed order and stop at the first failure. The order matters because
	 * later checks call getContentIfUnique on the methods and rotations, which are known to be
	 * unique only after the earlier checks passed. The mark limit is the sensor's capacity for the
	 * sensor measuring method converted from the job's method.
	 */
	private InvalidSensorParameterSetCause
			getReasonIfInvalid(Sensor sensorDelegate, PrintUnitSpecificParameterCollections parameterCollections) {
		InvalidSensorParameterSetCause invalidReason = null;
		if (!parameterCollections.getAutomaticGateTrackings().isContentUnique()) {
			invalidReason = InvalidSensorParameterSetCause.AMBIGUOUS_AUTOMATIC_GATE_TRACKING;
		} else if (!parameterCollections.getMeasuringMethods().isContentUnique()) {
			invalidReason = InvalidSensorParameterSetCause.AMBIGUOUS_MEASURING_METHOD;
		} else if (!parameterCollections.getPartialMarkFields().isContentUnique()) {
			invalidReason = InvalidSensorParameterSetCause.AMBIGUOUS_PARTIAL_MARK_FIELD;
		} else if (!parameterCollections.getMountedRotations().isContentUnique()) {
			invalidReason = InvalidSensorParameterSetCause.AMBIGUOUS_MOUNTED_ROTATION;
		} else if (parameterCollections.getMeasuredMarks().size() >
				sensorDelegate.getMaxNumberOfMeasurableMarks().getBySensorMeasuringMethod(MeasuringMethodConverter
						.getSensorMeasuringMethod(parameterCollections.getMeasuringMethods().getContentIfUnique()))) {
			invalidReason = InvalidSensorParameterSetCause.TOO_MANY_MARKS_TO_MEASURE;
		} else if (!eachMarkHasValidPosition(sensorDelegate, parameterCollections.getMountedRotations()
				.getContentIfUnique(), parameterCollections.getPrintedMarks())) {
			invalidReason = InvalidSensorParameterSetCause.INVALID_DOTMARK_POSITIONS;
		} else
		/*
		 * In case of MeasuringMethod.WEB_WEB_2, the measured marks must be in a well defined order
		 */
		if (parameterCollections.getMeasuringMethods().getContentIfUnique().equals(MeasuringMethod.WEB_WEB_2)
				&&
				!parameterCollections.getMeasuredMarksInExpectedOrders().isContentUnique()) {
			invalidReason = InvalidSensorParameterSetCause.NO_WELL_DEFINED_MARK_ORDER;
		}
		return invalidReason;
	}

	/**
	 * Calculate the initial distance between zero position and first mark.
	 *
	 * The distance is taken modulo the format size of the sensor.
	 *
	 * @param measuredPrintUnit - the print unit measured by the sensor.
	 * @param formatSizeMicrometer - the size of the format which is
	 *            expected for the sensor.
	 * @return the calculated distance in millimeter, or the value set at the print unit if gate
	 * presetting is disabled or the print unit has such a value.
	 */
	private double calculateInitialDistanceZeroToFirstMarkMm(Sensor sensor,
			IPrintUnitFacade measuredPrintUnit, int formatSizeMicrometer) {

		// The result defaults to 0, which is also returned when there is no sequential reference
		// mark or no unit prints any mark of its field.
		double initialDistanceZeroPositionToFirstMarkMm = 0D;

		// A value carried by the unit is used as is. Without one, the distance is calculated
		// unless gate presetting is disabled, which leaves it at 0.
		final Integer distanceZeroToFirstMarkMm = measuredPrintUnit.getPrintUnitEntity().getMeasurementEntity().getDistanceZeroToFirstMarkMmItem().getValueListenable().readAdmitNullValue();
		if (distanceZeroToFirstMarkMm != null) {

			initialDistanceZeroPositionToFirstMarkMm = distanceZeroToFirstMarkMm;

		} else if (!GatePresettingEnabledness.DISABLED.equals(gatePresettingEnabledness)) {
			int initialDistanceMicrometer;

			SensorConfiguration sensorConfiguration = sensor.getConfiguration();

			final List<IMark> seqReferenceMarksList = referenceMarkAssignment.getSequentialReferenceMarksListenable(measuredPrintUnit).readAdmitNullValue().getReferenceMarks();
			IMark refMarkSequential = !seqReferenceMarksList.isEmpty() ? seqReferenceMarksList.get(0) : null;

			if (refMarkSequential == null) {
				return 0;
			}

			// The reference unit is the first one found, in the field's mark array order, that has
			// any mark of the sequential reference mark's field assigned to it.
			IMark[] marks = refMarkSequential.getMarkFieldFacade().getMarks();

			IPrintUnitFacade unitPrintingFirstMark = null;

			for (IMark mark : marks) {
				unitPrintingFirstMark = printedMarksAssignment
						.getMarkPrintUnitAssignmentChangedListenable(mark).readAdmitNullValue();

				if (unitPrintingFirstMark != null) {
					break;
				}
			}

			if (unitPrintingFirstMark == null) {
				return 0;
			}

			// The distance is the measuring point to printing line distance, minus the measured
			// unit's gate presetting, plus the gate presetting of the unit printing the first
			// mark, taken modulo the format size and divided by 1000. Example: 500000 − 20000 +
			// 5000 = 485000, and with a format of 400000 this gives 85000, which is 85.0. Java's %
			// keeps the dividend's sign, and a format size of 0 throws ArithmeticException.
			initialDistanceMicrometer = sensorConfiguration.getMeasuringPointToPrintingLineMicrometer()
					- measuredPrintUnit.getPrintUnitEntity().getPropertiesEntity().getCylinderEntity().getGatePresettingItem().getValueListenable().readAdmitNullValue() +
					unitPrintingFirstMark.getPrintUnitEntity().getPropertiesEntity().getCylinderEntity().getGatePresettingItem().getValueListenable().readAdmitNullValue();

			initialDistanceZeroPositionToFirstMarkMm = (initialDistanceMicrometer % formatSizeMicrometer)
					/ 1000D;
		}

		return initialDistanceZeroPositionToFirstMarkMm;
	}

	/**
	 * Collects the marks of the given mark field which are printed by the print units up to and
	 * including the given unit, regardless of whether these units are active and controlled.
	 *
	 * @param upToUnit
	 * @return all marks of the mark field printed up to the given unit; empty if no mark field is
	 * given.
	 */
	private Collection<IMark> getMarksPrintedUpToUnit(IPartialMarkFieldFacade markField, IPrintUnitFacade upToUnit) {
		// A HashSet drops duplicates when several units print the same mark, and its iteration
		// order is unspecified.
		Collection<IMark> marksPrintedUpToUnit = new HashSet<IMark>();
		if (markField != null) {
			// Walks unit indices from 0 up to and including the given unit's index, skipping any
			// index for which the container returns no facade.
			for (int index = 0; index <= upToUnit.getIndex(); index++) {
				IPrintUnitFacade printUnitFacade = printUnitContainerFacade.getPrintUnitFacade(index);
				if (printUnitFacade != null) {
					Collection<IMark> printedMarks = getPrintedMarks(markField, printUnitFacade);
					marksPrintedUpToUnit.addAll(printedMarks);
				}
			}
		}
		return marksPrintedUpToUnit;
	}

	private IPartialMarkFieldFacade
			determineMarkFieldForUncontrolledUnit(Sensor sensorDelegate, IPrintUnitFacade printUnit) {
		// The first printed mark, in list order, whose field type the sensor variant can measure
		// decides the field; the result is null if no mark qualifies.
		Collection<IMark> printedMarks = printedMarksAssignment.getPrintedMarksListenable(printUnit)
				.readAdmitNullValue().getPrintedMarksList();
		for (IMark printedMark : printedMarks) {
			if (sensorDelegate.getVariant().canMeasureMarkFieldType(printedMark.getMarkFieldFacade()
					.getMarkFieldType())) {
				return printedMark.getMarkFieldFacade();
			}
		}

		return null;
	}

	private RequiredMarksForSensor
			determineRequiredMarksForUncontrolledUnit(IPrintUnitFacade unit, IPartialMarkFieldFacade markField) {
		Collection<IMark> printedMarks = printedMarksAssignment.getPrintedMarksListenable(unit, markField)
				.readAdmitNullValue().getPrintedMarksList();
		Collection<IMark> requiredMarks = new ArrayList<IMark>();
		// only the first printed mark is required
		Iterator iterator = printedMarks.iterator();
		if (iterator.hasNext()) {
			IMark printedMark = (IMark) iterator.next();
			requiredMarks.add(printedMark);
		}

		// For uncontrolled units the required marks form a forward mark field and every mark
		// counts as PRINTED. The list is empty if the unit prints no mark of the field.
		RequiredMarksForSensor requiredMarksForSensor = new RequiredMarksForSensor() {

			@Override
			public boolean isForewardMarkfield() {
				return true;
			}

			@Override
			public Collection<IMark> getRequiredMarksInExpectedOrderCollection() {
				return requiredMarks;
			}

			@Override
			public MeasuredType getMeasuredType(IMark mark) {
				return MeasuredType.PRINTED;
			}
		};

		return requiredMarksForSensor;
	}

	/**
	 * Keeps the selected flash if the camera setup offers it and otherwise takes the first offered
	 * flash. Example: offered [2, 3] with 1 selected gives 2, while an empty list keeps the
	 * selection.
	 */
	private int getFlash(int selectedFlash, List<Integer> flashes) {
		int flash = selectedFlash;
		if (!flashes.contains(selectedFlash) && flashes.size() > 0) {
			flash = flashes.get(0);
		}
		return flash;
	}

	/**
	 * A brightness that is a multiple of the converter's step size is kept, and any other value
	 * falls back to getAsPercent(1). Example with step size 5: 40 stays and 37 is replaced. A step
	 * size of 0 makes the % throw ArithmeticException.
	 */
	private int getBrightness(int initialBrightness, BrightnessConverter brightnessConverter) {
		int brightness = initialBrightness;
		boolean valid = initialBrightness % brightnessConverter.getStepsize() == 0;
		if (!valid) {
			brightness = brightnessConverter.getAsPercent(1);
		}
		return brightness;
	}

	/**
	 * ORs the flag over all measured units: true if any unit has isAutoAfterAmeEnabled set, and
	 * false for an empty collection.
	 */
	private boolean isOnSuccessfulAmrSetAuto(Collection<IPrintUnitFacade> units) {

		boolean result = false;

		for (IPrintUnitFacade unit : units) {
			result |= unit.isAutoAfterAmeEnabled();
		}

		return result;
	}

	/**
	 * The configured cycle time applies only when at least one active, controlled unit measures
	 * cylinder-cylinder; otherwise 0 is passed.
	 */
	private CylinderPosSettings determineCylinderPosSettings(Sensor sensor) {
		boolean isCylinderCylinder = printUnitContainerFacade
				.isAtLeastOnePrintUnitInCylinderCylinderMeasurement(
						IPrintUnitContainerFacade.ACTIVE_CONTROLLED);
		long cycleTime = isCylinderCylinder ? sensor.getConfiguration().getCylinderPosSettings().getCycleTime() : 0L;

		return new CylinderPosSettings(cycleTime);
	}
}
