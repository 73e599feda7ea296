package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.measuringmethod.MeasuringMethod;
import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;
import de.melvelor.register.business.partialmarkfield.MarkFieldType;
import de.melvelor.register.business.proxy.impl.sensor.BrightnessConverter;
import de.melvelor.register.business.proxy.impl.sensor.MeasuringMethodConverter;
import de.melvelor.register.business.proxy.impl.sensor.api.AutomaticGateTracking;
import de.melvelor.register.business.proxy.impl.sensor.api.CameraSetup;
import de.melvelor.register.business.proxy.impl.sensor.api.CylinderPosSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfigurationVariant;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.service.GatePresettingEnabledness;
import de.melvelor.register.business.service.IncrementalEncoderConfiguration;
import de.melvelor.register.measurementnetwork.InvalidSensorParameterSet;
import de.melvelor.register.measurementnetwork.InvalidSensorParameterSetCause;
import de.melvelor.register.measurementnetwork.ParameterLookupForSensor;
import de.melvelor.register.measurementnetwork.SensorParameterSet;
import de.melvelor.register.measurementnetwork.ValidSensorParameterSet;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

import org.apache.log4j.Logger;

/**
 * The SensorParameterSet is a collection of data that a sensor controller needs
 * to operate a sensor. This builder creates on basis of the current state of
 * the model what kind of data the controller of a specific sensor has to get to
 * configure the sensor in a correct way. In particular a registration system
 * can be controlled by multiple sensors. This builder summarizes all parameters
 * to configure a sensor considering all control units.
 * 
 */
class SensorParameterSetBuilder {

	/** Logger for this class */
	private static final Logger log = Logger.getLogger(SensorParameterSetBuilder.class);


	/** Print unit container */
	private final IPrintUnitContainerFacade printUnitContainerFacade;
	
	/** Enabledness for gate preset to current gate position. */
	private final GatePresettingEnabledness gatePresettingEnabledness;
	

	SensorParameterSetBuilder(final IPrintUnitContainerFacade printUnitContainerFacade, final GatePresettingEnabledness gatePresettingEnabledness) {
		
		this.printUnitContainerFacade = printUnitContainerFacade;
		this.gatePresettingEnabledness = gatePresettingEnabledness;
	}
	
	/**
	 * Builds the sensor parameter set for the given model facade. 
	 * 
	 * @param sensor
	 *            the sensor delegate facade. Should not be <code>null</code>.
	 * @param parameterLookup
	 * @param modelElementAccess
	 * 				The model element access to use. Must be internal or read only.
	 * @param controlledUnitsMeasuredBySensor 
	 * 		      All controlled units where the sensor measures. Empty Collection 
	 * 			  passed, if not controlled unit is measured by the sensor. Should not be<code>null</code>.
	 * @param backsidePrintunitMechanicalOffset
	 *            The mechanical offset in µm of the passed parameter sensor.
	 * @return the valid or invalid sensor parameter set. Never <code>null</code>.
	 */
	SensorParameterSet buildSensorParameterSet(final SensorDelegate sensor,
											   final ParameterLookupForSensor parameterLookup,
											   final ModelElementAccess modelElementAccess,
											   final Collection<IPrintUnitFacade> controlledUnitsMeasuredBySensor,
											   final IncrementalEncoderConfiguration incrementalEncoderConfiguration,
											   final int backsidePrintunitMechanicalOffset) {
		
		
		
		// The invalid check runs first because getValidSensorParameterSet calls getContentIfUnique
		// on each collection and relies on getReasonIfInvalid having found every one of them
		// unique.
		final InvalidSensorParameterSet invalidSensorParameterSet = getInvalidSensorParameterSet(
													modelElementAccess, sensor, parameterLookup,
													controlledUnitsMeasuredBySensor, incrementalEncoderConfiguration,
													backsidePrintunitMechanicalOffset);
		
		if (invalidSensorParameterSet != null) {
			
			return invalidSensorParameterSet;
		}
		else {
			
			return getValidSensorParameterSet(
					modelElementAccess, sensor, parameterLookup,
					controlledUnitsMeasuredBySensor, incrementalEncoderConfiguration, backsidePrintunitMechanicalOffset);
		}
	}
	
	private InvalidSensorParameterSet getInvalidSensorParameterSet(final ModelElementAccess modelElementAccess,
			final SensorDelegate sensor,
			final ParameterLookupForSensor parameterLookup,
			final Collection<IPrintUnitFacade> controlledUnitsMeasuredBySensor, 
			final IncrementalEncoderConfiguration incrementalEncoderConfiguration,
			final int backsidePrintunitMechanicalOffset) {

		final ParameterSetBuilder parameterSetBuilder = new ParameterSetBuilder(printUnitContainerFacade);
		
		final PartialSensorParameterSet partialSensorParameterSet = parameterSetBuilder.createSensorParameterSet(
				sensor, modelElementAccess, incrementalEncoderConfiguration);
		
		// The Y format size in µm becomes the modulus for the initial distance to the first mark.
		final PrintUnitSpecificParameterCollections printUnitSpecificParameterCollections =
				getPrintUnitSpecificParameterCollections(sensor, parameterLookup, 
								controlledUnitsMeasuredBySensor, 
								partialSensorParameterSet.getFormatSettings().getFormatSizeYMicrometer(),
								backsidePrintunitMechanicalOffset);
		
		final InvalidSensorParameterSetCause invalidReason = getReasonIfInvalid(sensor, printUnitSpecificParameterCollections);
		
		if (invalidReason != null) {
			// The anonymous set only carries the cause found by getReasonIfInvalid.
			return new InvalidSensorParameterSet() {
				
				@Override
				public InvalidSensorParameterSetCause getCause() {
					
					return invalidReason; 
				}
			};
		}
		return null;
	}
	
	private ValidSensorParameterSet getValidSensorParameterSet(final ModelElementAccess modelElementAccess,
			final SensorDelegate sensor, final ParameterLookupForSensor parameterLookup,
			final Collection<IPrintUnitFacade> controlledUnitsMeasuredBySensor, final IncrementalEncoderConfiguration incrementalEncoderConfiguration,
			final int backsidePrintunitMechanicalOffset) {

		final ParameterSetBuilder parameterSetBuilder = new ParameterSetBuilder(printUnitContainerFacade);
		
		final PartialSensorParameterSet partialSensorParameterSet = parameterSetBuilder.createSensorParameterSet(
				sensor, modelElementAccess, incrementalEncoderConfiguration);
		
		final PrintUnitSpecificParameterCollections printUnitSpecificParameterCollections = getPrintUnitSpecificParameterCollections(
				sensor, parameterLookup, controlledUnitsMeasuredBySensor, 
				partialSensorParameterSet.getFormatSettings().getFormatSizeYMicrometer(),
				backsidePrintunitMechanicalOffset);
		
		
        final boolean isOnSuccessfulAmrSetAuto = isOnSuccessfulAmrSetAuto(controlledUnitsMeasuredBySensor);
        final boolean isEnableCanChangeGatePosition = isEnableCanChangeGatePosition(controlledUnitsMeasuredBySensor);
		final CylinderPosSettings cylinderPosSettings = determineCylinderPosSettings(sensor);
		
		// Extend the measured marks to the printed marks
		Collection<IMark> marksToMeasureInExpectedOrder;
		
		// This is safe only after getReasonIfInvalid returned null, which proves that the
		// measuring method is unique.
		MeasuringMethod measuringMethod = printUnitSpecificParameterCollections.getMeasuringMethods().getContentIfUnique();
		// WEB_WEB_2 takes the single expected order checked in getReasonIfInvalid. Every other
		// method measures the marks in their natural sort order.
		if (measuringMethod.equals(MeasuringMethod.WEB_WEB_2)) {
			
			marksToMeasureInExpectedOrder = printUnitSpecificParameterCollections.getMeasuredMarksInExpectedOrders().getContentIfUnique();
		}
		else {
			
			marksToMeasureInExpectedOrder = new ArrayList<IMark>(printUnitSpecificParameterCollections.getMeasuredMarks());
			// The cast holds because the collection was just created as an ArrayList.
			Collections.sort((List<IMark>) marksToMeasureInExpectedOrder);
		}

		
		// Any measured mark that is not printed is added here, so that every measured mark is also
		// among the printed marks passed to MarkSetPositionsAndMeasurandSequence.create.
		final SortedSet<IMark> printedMarks = printUnitSpecificParameterCollections.getPrintedMarks();
		final boolean isEveryMarkOfMarksToMeasurePrinted = printedMarks.containsAll(marksToMeasureInExpectedOrder);
		if (!isEveryMarkOfMarksToMeasurePrinted) {
			
			final Set<IMark> deltaMarks = new HashSet<IMark>(marksToMeasureInExpectedOrder);
			deltaMarks.removeAll(printedMarks);
			
			log.debug("The following marks are to be measured but are not printed. " +
					"Add them to the printed marks: " + deltaMarks);
			printedMarks.addAll(deltaMarks);
		}
		else {
			
			log.debug("The marks to be measured form a subset of the printed marks.");
		}
		
		final MarkSetPositionsAndMeasurandSequence markSetPositionsAndMeasurandSequence =
			MarkSetPositionsAndMeasurandSequence.create(printedMarks,
					printUnitSpecificParameterCollections.getPartialMarkFields().getContentIfUnique().getSyncMarks(),
					marksToMeasureInExpectedOrder,
					sensor.getConfiguration().getMaxNumberOfMeasurableMarks(), measuringMethod);
		
		final InitialParameters initialParameters = printUnitSpecificParameterCollections.getInitialParameters();
		
		return new ValidSensorParameterSetImpl(
				partialSensorParameterSet.getFormatSettings(),
				partialSensorParameterSet.getGear(),
				partialSensorParameterSet.getScaleValues(),
				partialSensorParameterSet.getMountedRotation(),
				partialSensorParameterSet.getIncrementalEncoderSettings(),
				partialSensorParameterSet.getTrigger(),
				printUnitSpecificParameterCollections.getPartialMarkFields().getContentIfUnique(),
				printUnitSpecificParameterCollections.getMeasuringMethods().getContentIfUnique(),
				markSetPositionsAndMeasurandSequence.getMeasurandSequence(), 
				markSetPositionsAndMeasurandSequence.getMarkSetPositions(),
				printUnitSpecificParameterCollections.getAutomaticGateTrackings().getContentIfUnique(),
				cylinderPosSettings,
				initialParameters.getDistanceZeroPositionToFirstMarkMm(),
				initialParameters.getDistanceZeroPositionToFirstMarkOffsetMm(),
				initialParameters.getGateSizeMm(),
				initialParameters.getInitialFlash(),
				initialParameters.getInitialBrightnessFlashOne(),
				initialParameters.getInitialBrightnessFlashTwo(),
				initialParameters.getInitialBrightnessAutomatic(),
				isOnSuccessfulAmrSetAuto,
                isEnableCanChangeGatePosition);
	}

	/**
	 * @param sensor the (virtual) sensor for which to create the sensor parameter set.
	 * @param controlledUnitsMeasuredBySensor the list of (controlled) units where sensor measures.
	 * @param backsidePrintunitMechanicalOffsetMicrometer the backside printunit mechanical offset in µm.
	 * @return the PrintUnitSpecific parameters for the given sensor (filter out rate relevant data from
	 *           controlled units measured by sensor)
	 */
	private PrintUnitSpecificParameterCollections getPrintUnitSpecificParameterCollections(
	        																 final SensorDelegate sensor,
	        																 final ParameterLookupForSensor parameterLookup,
	        																 final Collection<IPrintUnitFacade> controlledUnitsMeasuredBySensor,
	        																 final int formatSizeMicrometer,
	        																 final int backsidePrintunitMechanicalOffsetMicrometer) {
		
		final PrintUnitSpecificParameterCollections printUnitSpecificParameterCollections = new PrintUnitSpecificParameterCollections();
		
		final Collection<IPrintUnitFacade> unitsToConsiderForParameters;
		// When no controlled unit is measured, the unit the sensor is mounted at is used instead.
		// This way the collections always hold at least one entry for the getContentIfUnique
		// calls.
		if (controlledUnitsMeasuredBySensor.isEmpty()) {
		    
		    unitsToConsiderForParameters = new ArrayList<IPrintUnitFacade>();
		    unitsToConsiderForParameters.add(printUnitContainerFacade.getPrintUnitFacade(sensor.getMountedAtPrintUnitIndex()));
		}
		else {
            unitsToConsiderForParameters = controlledUnitsMeasuredBySensor;
		}
		
		for (final IPrintUnitFacade printUnit: unitsToConsiderForParameters) {
			
			// The offset applies only to backside SLAVE units and is 0.0 for all others. It is the
			// design offset in mm plus the mechanical offset in µm divided by 1000. For example,
			// 1.5 mm plus 250 µm gives 1.75 mm.
			double calculatedInitialDistanceZeroPositionToFirstMarkMm = calculateInitialDistanceZeroToFirstMarkMm(
					sensor, printUnit, formatSizeMicrometer);
			double calculatedInitialDistanceZeroPositionToFirstMarkOffsetMm = 0.00;
			
			// only add backside printunit offset for backside printunits
            if (printUnit.getBacksidePrintunitRole().equals(IPrintUnitFacade.BacksidePrintUnitRole.SLAVE)) {
                // add theoretical design offset
                calculatedInitialDistanceZeroPositionToFirstMarkOffsetMm += printUnit.getConfigurationLength().getRegisterControlConfiguration()
                        .getBacksidePrintunitParameter().getDesignOffsetMm();
                // add mechanical backside printunit offset
                calculatedInitialDistanceZeroPositionToFirstMarkOffsetMm += (backsidePrintunitMechanicalOffsetMicrometer / 1000.0);
                // Truncate to 3 decimal places (offset is assigned in mm, but input is in µm)
                final int calculatedInitialDistanceZeroPositionToFirstMarkOffsetInMicrometer = (int) (calculatedInitialDistanceZeroPositionToFirstMarkOffsetMm * 1000.0);
                // The int cast truncates toward zero to whole µm. For example, 1.23456 mm becomes
                // 1234 µm and then 1.234 mm, and -1.2345 mm becomes -1.234 mm.
                calculatedInitialDistanceZeroPositionToFirstMarkOffsetMm = calculatedInitialDistanceZeroPositionToFirstMarkOffsetInMicrometer / 1000.0;
            }
			final Integer mountedRotation = printUnit.getMountedRotationAsInt();

			int selectedFlash = printUnit.getInitialSelectedFlash();
			int brightnessFlashOne = printUnit.getInitialBrightnessFlashOne();
			int brightnessFlashTwo = printUnit.getInitialBrightnessFlashTwo();
			
			final SensorConfigurationVariant sensorConfigurationVariant = sensor.getConfiguration().getSensorConfigurationVariant();

			// check if currently selected flash is available from the sensor's flash list
			selectedFlash = getFlash(selectedFlash, sensorConfigurationVariant.getCameraSetup().getFlashList());

			// check if currently selected brightness values fit the sensor's expectations
			final BrightnessConverter brightnessConverter = new BrightnessConverter(sensorConfigurationVariant.getCameraSetup().getBrightnessMax());
			// A brightness that is not a multiple of the converter's step size is replaced by the
			// value getAsPercent(1) returns.
			brightnessFlashOne = getBrightness(brightnessFlashOne, brightnessConverter);
			brightnessFlashTwo = getBrightness(brightnessFlashTwo, brightnessConverter);

			final IPartialMarkFieldFacade markField;
			final Collection<IMark> requiredMarksInExpectedOrder;
			final MeasuringMethod measuringMethod;
			final AutomaticGateTracking automaticGateTracking;

			// Active controlled units take their data from the parameter lookup. Other units get
			// fixed values, WEB_WEB_1 and gate tracking OFF, plus a mark field taken from their
			// own printed marks.
			if (printUnit.isActiveAndControlled()) {
			    
			    // get data via parameter lookup
	            markField = parameterLookup.getPartialMarkField(printUnit);
				requiredMarksInExpectedOrder = parameterLookup.getRequiredMarksInExpectedOrder(printUnit);
				measuringMethod = parameterLookup.getMeasuringMethod(printUnit);
				automaticGateTracking = parameterLookup.getAutomaticGateTracking(printUnit);
			}
			else {
			    
			    // get data from the (un-controlled!) printed marks
			    markField = determineMarkFieldForUncontrolledUnit(sensor, printUnit);
			    // markField is null when no printed mark has a field type this sensor can measure.
			    // getMarksPrintedUpToUnit then returns an empty set.
			    requiredMarksInExpectedOrder = determineRequiredMarksForUncontrolledUnit(printUnit, markField);
			    measuringMethod = MeasuringMethod.WEB_WEB_1;
                automaticGateTracking = AutomaticGateTracking.OFF;
			}
			
			printUnitSpecificParameterCollections.addPrintUnitSpecificParameter(
					measuringMethod,
					mountedRotation,
					requiredMarksInExpectedOrder,
					getMarksPrintedUpToUnit(markField, printUnit),
					automaticGateTracking,
					calculatedInitialDistanceZeroPositionToFirstMarkMm,
					calculatedInitialDistanceZeroPositionToFirstMarkOffsetMm,
					printUnit.getInitialGateWidthMm(),
					selectedFlash,
					brightnessFlashOne,
					brightnessFlashTwo,
					printUnit.isInitialAutomaticBrightness());
		}

		return printUnitSpecificParameterCollections;
	}

	/**
	 * The cast truncates toward zero. For example, 12.3456 mm becomes 12345 µm.
	 */
	private long millimeterToMicrometer(final double millimeter) {
		
		return (long) (millimeter * 1000d);
	}

    /**
     * Checks whether the given dot-marks are placed within the camera view of the sensor.
     * 
     * @param mountedRotation
     *            The mounted-rotation of the sensor.
     * @param printedMarks
     *            {@link IMark}s which are typically a group of marks printed as a measurand. Only marks of a
     *            plane mark field are checked.
     * @return
     * 		<code>true</code> if all marks are in the defined area, otherwise <code>false</code>.
     */
	private boolean eachMarkHasValidPosition(final SensorDelegate sensorDelegate, final int mountedRotation, final Collection<IMark> printedMarks) {
		// The method returns true without checking positions when there are no marks, when the
		// field is not PLANE, or when the sensor variant cannot measure that field type. Only the
		// first mark's field type is examined.
		boolean ok = true;
		if (printedMarks.isEmpty()) {
			
			return ok;
		}
		
		final IMark firstMark = printedMarks.iterator().next();
		final MarkFieldType markFieldType = firstMark.getMarkFieldFacade().getMarkFieldType();
		if (!markFieldType.equals(MarkFieldType.PLANE)) {
			
			return ok;
		}

		if (!sensorDelegate.getVariant().getSensorVariant().canMeasureMarkFieldType(markFieldType)) {
			
			return ok;
		}
		
		final CameraSetup cameraSetup = sensorDelegate.getConfiguration().getSensorConfigurationVariant().getCameraSetup();
		
		final long viewSizeVertical;
		final long viewSizeHorizontal;
		// At 0 or 180 degrees the camera's horizontal and vertical view sizes are swapped before
		// the positions are compared.
		if (mountedRotation == 0 || mountedRotation == 180) {
			
			viewSizeVertical = cameraSetup.getViewSizeHorizontal();
			viewSizeHorizontal = cameraSetup.getViewSizeVertical();
		}
		else {
			
			viewSizeVertical = cameraSetup.getViewSizeVertical();
			viewSizeHorizontal = cameraSetup.getViewSizeHorizontal();
		}
		
		for (final IMark dotMark : printedMarks) {
			
			final long setPosX = millimeterToMicrometer(dotMark.getSetPosXMm());
			final long setPosY = millimeterToMicrometer(dotMark.getSetPosYMm());
			
			// Positions are converted to µm before the comparison. A mark is rejected only when a
			// position exceeds the view size, so a position equal to the size still passes.
			if ((setPosX > viewSizeVertical) || (setPosY > viewSizeHorizontal)) {
				
				ok = false;
				break;
			}
		}
		
		return ok;
	}
	
	/**
	 * The order of the checks matters. The uniqueness checks come first because the later checks
	 * call getContentIfUnique on the measuring methods and mounted rotations. The first failing
	 * check decides the cause, and null means the set is valid.
	 */
	private InvalidSensorParameterSetCause getReasonIfInvalid(final SensorDelegate sensorDelegate, final PrintUnitSpecificParameterCollections parameterCollections) {
		
		if (!parameterCollections.getAutomaticGateTrackings().isContentUnique()) {
			
			return InvalidSensorParameterSetCause.AMBIGUOUS_AUTOMATIC_GATE_TRACKING;
		}
		if (!parameterCollections.getMeasuringMethods().isContentUnique()) {
			
			return InvalidSensorParameterSetCause.AMBIGUOUS_MEASURING_METHOD;
		}
		if (!parameterCollections.getPartialMarkFields().isContentUnique()) {
			
			return InvalidSensorParameterSetCause.AMBIGUOUS_PARTIAL_MARK_FIELD;
		}
		if (!parameterCollections.getMountedRotations().isContentUnique()) {
			
			return InvalidSensorParameterSetCause.AMBIGUOUS_MOUNTED_ROTATION;
		}
		// The mark limit depends on the measuring method, so the unique method is converted to the
		// sensor's measuring method before the limit is looked up.
		if (parameterCollections.getMeasuredMarks().size() > sensorDelegate.getMaxNumberOfMeasurableMarks()
				.getBySensorMeasuringMethod(MeasuringMethodConverter.getSensorMeasuringMethod(
						parameterCollections.getMeasuringMethods().getContentIfUnique()))) {
			
			return InvalidSensorParameterSetCause.TOO_MANY_MARKS_TO_MEASURE;
		}

		if (!eachMarkHasValidPosition(sensorDelegate, parameterCollections.getMountedRotations().getContentIfUnique(), parameterCollections.getPrintedMarks())) {

			return InvalidSensorParameterSetCause.INVALID_DOTMARK_POSITIONS;
		}

		// Only WEB_WEB_2 needs one agreed mark order across all units. Other methods sort the
		// measured marks instead.
		if (parameterCollections.getMeasuringMethods().getContentIfUnique().equals(MeasuringMethod.WEB_WEB_2) &&
			!parameterCollections.getMeasuredMarksInExpectedOrders().isContentUnique()) {

			return InvalidSensorParameterSetCause.NO_WELL_DEFINED_MARK_ORDER;
		}
		
		
		return null;
	}

	/**
	 * @param sensor the current sensor delegate for which to calculate the initialDistanceZeroPositionToFirstMarkMm.
	 * @param measuredPrintUnit the controlled print unit measured by the current sensor.
	 * @param formatSizeMicrometer the current format size on the measurement side in micrometer.
	 * @return the initial distance from the zero position to the first mark in mm. The value of the unit if gate
	 *				presetting is disabled or the unit has this value set; otherwise the distance calculated from
	 *				the sequential reference mark, or 0 if no reference mark or printing unit is found.
	 */
	private double calculateInitialDistanceZeroToFirstMarkMm(final SensorDelegate sensor,
			                                                 final IPrintUnitFacade measuredPrintUnit,
			                                                 final int formatSizeMicrometer) {

		// Only calculate the initial distance to the first mark if:
		//        - Gate preset is not disabled AND
		//        - if the model does not have parameter initialDistanceZeroPositionToFirstMarkMm set
		if (!GatePresettingEnabledness.DISABLED.equals(gatePresettingEnabledness) &&
			!measuredPrintUnit.hasInitialDistanceZeroPositionToFirstMarkMm()) {
		
			// The distance is the measuring point to printing line, minus the measured unit's
			// cylinder distance, plus the cylinder distance of the unit printing the first mark,
			// all in µm, reduced modulo the format size. For example, 500000 - 300000 + 100000 =
			// 300000, and 300000 % 250000 = 50000 µm, giving 50.0 mm. Java's % keeps the sign of
			// the dividend, so a negative sum such as -30000 gives -30.0 mm. A format size of 0
			// makes the int modulo throw ArithmeticException.
			final SensorConfiguration sensorConfiguration = sensor.getConfiguration();
			
			final IMark refMarkSequential = measuredPrintUnit.getMeasuredMarksAssignmentProperty()
					.getSeqReferenceMarkAssignmentProperty().getAssignedMark();
			if (refMarkSequential == null) {
				
				return 0.0d;
			}
			final IMark[] marks = refMarkSequential.getMarkFieldFacade().getMarks();
			
			IPrintUnitFacade unitPrintingFirstMark = null;
			// The loop stops at the first mark of the reference mark's field that some unit
			// prints. If the reference mark is missing or no unit prints any mark of its field,
			// the result is 0.0.
			for (final IMark mark : marks) {
				
				unitPrintingFirstMark = printUnitContainerFacade.getPrintedMarksPropertyManager().getMarkPrintingPrintUnit(mark);
				if (unitPrintingFirstMark != null) {
					
					break;
				}
			}
			if (unitPrintingFirstMark == null) {
				
				return 0.0d;
			}
			int initialDistanceMicrometer =
					sensorConfiguration.getMeasuringPointToPrintingLineMicrometer() -
					measuredPrintUnit.getCylinderDistanceFromZeroLineMicrometer() +
					unitPrintingFirstMark.getCylinderDistanceFromZeroLineMicrometer();
			
			initialDistanceMicrometer = initialDistanceMicrometer % formatSizeMicrometer;
			return initialDistanceMicrometer / 1000d;
		}
		else {
			
		    return measuredPrintUnit.getInitialDistanceZeroPositionToFirstMarkMm();
		}
	}
	
	/**
	 * @return IMarks that have to be printed by upToUnit and all units before him.
	 */
	private Collection<IMark> getMarksPrintedUpToUnit(final IPartialMarkFieldFacade markField, final IPrintUnitFacade upToUnit) {
		
		final Collection<IMark> marksPrintedUpToUnit = new HashSet<IMark>();
		if (markField != null) {
			// The index runs from 0 up to and including upToUnit's index. Indexes without a print
			// unit are skipped, and a null mark field yields an empty set.
			for (int index = 0; index <= upToUnit.getIndex(); index++) {
				
				final IPrintUnitFacade printUnitFacade = printUnitContainerFacade.getPrintUnitFacade(index);
				if (printUnitFacade != null) {
					
					marksPrintedUpToUnit.addAll(printUnitFacade.getPrintedMarksProperty().getPrintedMarks(markField));
				}
			}
		}
		return marksPrintedUpToUnit;
	}

    /**
	 * Walk thru printed-marks of un-controlled printUnit and returns the mark-field of the first printed mark that 
	 * can be measured by the given sensorDelegate.
	 * 
	 * @param sensorDelegate
	 *            model delegate for the sensor.
	 * @param printUnit
	 *            an un-controlled(!) print unit.
	 * @return the determined mark-field or <code>null</code> if none is found
	 */
	private IPartialMarkFieldFacade determineMarkFieldForUncontrolledUnit(final SensorDelegate sensorDelegate,
			final IPrintUnitFacade printUnit) {
	    
        IPartialMarkFieldFacade ret = null;
		// The result is the field of the first printed mark, in iteration order, whose field type
		// the sensor variant can measure.
		for (IMark printedMark : printUnit.getPrintedMarksProperty().getPrintedMarks()) {
	        
		    if (sensorDelegate.getVariant().canMeasureMarkFieldType(printedMark.getMarkFieldFacade().getMarkFieldType())) {
		        
		        ret = printedMark.getMarkFieldFacade();
                break;
		    }
		}
		return ret;
    }

    /**
     * @return the first printed dot-mark from the given markField and the given printUnit.
     */
    private Collection<IMark> determineRequiredMarksForUncontrolledUnit(final IPrintUnitFacade printUnit,
            final IPartialMarkFieldFacade markField) {
		final Collection<IMark> printedMarks = printUnit.getPrintedMarksProperty().getPrintedMarks(markField);
		final Collection<IMark> requiredMarks = new ArrayList<IMark>();
		
		// Only the first printed mark of the field is taken. An empty collection gives an empty
		// list.
		for (IMark printedMark : printedMarks) {
			
			requiredMarks.add(printedMark);
			break;
		}
		
        return requiredMarks;
    }

    /**
     * @param selectedFlash
     *            The flash of the printUnitFacade that should be set as initialFlash for the current sensor.
     * @param flashes
     *            The flashes the current sensor supports.
     * @return the current selected flash as defined on the print unit facade or the first flash out of the set of
     *         possible flashes for this sensor if they conflict with each other.
     */
    private int getFlash(final int selectedFlash, final List<Integer> flashes) {

        int flash = selectedFlash;

        // If the sensor lists no flashes, the selected flash is returned unchanged.
        if (!flashes.contains(selectedFlash) && flashes.size() > 0) {

            flash = flashes.get(0);
        }

        return flash;
    }

    /**
     * @param initialBrightness
     *            The brightness of the printUnitFacade that should be set as initialBrightness for the current sensor.
     * @param brightnessConverter
     *            the unit converter for the brightness values.
     * @return the current selected brightness value as defined on the print unit facade or 1
     *         (converted to percentage) if it is not a multiple of the brightness step size.
     */
    private int getBrightness(final int initialBrightness, final BrightnessConverter brightnessConverter) {

        int brightness = initialBrightness;

        final boolean valid = initialBrightness % brightnessConverter.getStepsize() == 0;
        if (!valid) {

            brightness = brightnessConverter.getAsPercent(1);
        }

        return brightness;
    }

    /**
     * @param units
     *            The list of controlled units measured by the current sensor.
     * @return true if one of the unit controlled by the sensor enabled auto-adjust after amr actions
     */
    private boolean isOnSuccessfulAmrSetAuto(final Collection<IPrintUnitFacade> units) {
        
        // This is true if any unit enables it, and false for an empty collection. Only the
        // controlled units passed in are considered, not the mounted-unit fallback.
        boolean result = false;
        
        for (final IPrintUnitFacade unit : units) {
            
            result |= unit.isAutoAfterAmeEnabled();
        }

        return result;
    }

    /**
     * @param units
     *            The list of controlled units measured by the current sensor.
     * @return false if at least one of the units is a backside slave unit, otherwise true.
     */
    private boolean isEnableCanChangeGatePosition(final Collection<IPrintUnitFacade> units) {
        // This is true for an empty collection. A single SLAVE unit makes it false.
        boolean result = true;
        
        for (final IPrintUnitFacade printUnitFacade : units) {
            
            if (printUnitFacade.getBacksidePrintunitRole().equals(IPrintUnitFacade.BacksidePrintUnitRole.SLAVE)) {
                
                result = false;
            }
         }
        return result;
    }
    
    /**
     * @param sensor the sensor for which to determine the 'CylinderPosSettings'.
     * @return the cylinder pos settings depending on whether or not at least on printUnit is in 
     *          'measurement type' cylinder-cylinder (Zylinderbetrieb) and of the given sensors configuration.
     */
    private CylinderPosSettings determineCylinderPosSettings(final SensorDelegate sensor) {
    	
        // The check covers all active controlled units of the container, not only those measured
        // by this sensor. The cycle time is 0 when none of them uses cylinder-cylinder
        // measurement.
        final boolean isCylinderCylinder = printUnitContainerFacade.isAtLeastOnePrintUnitInCylinderCylinderMeasurement(IPrintUnitContainerFacade.ACTIVE_CONTROLLED);
        final long cycleTime = isCylinderCylinder ? sensor.getConfiguration().getCylinderPosSettings().getCycleTime() : 0L;
        
        return new CylinderPosSettings(cycleTime);
    }
}
