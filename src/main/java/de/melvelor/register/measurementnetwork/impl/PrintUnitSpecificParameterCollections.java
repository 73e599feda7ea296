/*
 * Merges the sensor-relevant settings of several print units into collections that show whether
 * the units agree. Each addPrintUnitSpecificParameter call feeds one unit. The measuring method,
 * expected mark order, mark fields, gate tracking and rotation go into UniqueContentCollections,
 * while measured and printed marks build up in sets. The required-marks object and the initial
 * parameters are overwritten, so after several calls they hold the last unit's values. The getters
 * return the live collections.
 */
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
 * Collects parameters and provides a {@link RequiredMarksForSensor} for a ModelElementAccess and a {@link IPrintUnitFacade}.
 */
class PrintUnitSpecificParameterCollections {
	
	/** Helper for {@link IMark} comparison. */
	private final Comparator<IMark> printedMarksComparator = new Comparator<IMark>() {
		// Orders nulls first, then by mark field ID, then by mark ID. Two distinct mark objects
		// with equal IDs therefore count as one element in the TreeSet.
		public int compare(IMark markOne, IMark markTwo) {
			if(markOne == null && markTwo == null){
				return 0;
			}
			if(markOne == null ){
				return -1;
			}
			if(markTwo == null ){
				return 1;
			}
			if(markOne.getMarkFieldId() < markTwo.getMarkFieldId()){
				return -1;
			}
			if(markOne.getMarkFieldId() > markTwo.getMarkFieldId()){
				return 1;
			}
			if(markOne.getMarkId() < markTwo.getMarkId()){
				return -1;
			}
			if(markOne.getMarkId() > markTwo.getMarkId()){
				return 1;
			}
			return 0;
		}
	};

	private final UniqueContentCollection<MeasuringMethod> measuringMethods = new MeasuringMethodCollection();
	private final UniqueContentCollection<Collection<IMark>> measuredMarksInExpectedOrders = new UniqueContentCollection<Collection<IMark>>();
	private final Set<IMark> measuredMarks = new HashSet<IMark>();
	/**
	 * Sorted by the comparator above: marks given as (field 2, mark 1), (field 1, mark 3) and
	 * (field 1, mark 1) iterate as (1,1), (1,3), (2,1).
	 */
	private final SortedSet<IMark> printedMarks = new TreeSet<IMark>(printedMarksComparator);
	private final UniqueContentCollection<IPartialMarkFieldFacade> partialMarkFields = new UniqueContentCollection<IPartialMarkFieldFacade>();
	private final UniqueContentCollection<AutomaticGateTracking> automaticGateTrackings = new UniqueContentCollection<AutomaticGateTracking>();
	private final UniqueContentCollection<Integer> mountedRotations = new UniqueContentCollection<Integer>();
	private RequiredMarksForSensor requiredMarksForSensor;
	/**
	 * Defaults used while no print unit has been added: distance 0.0 mm, gate size 20.0 mm, flash
	 * 1, both brightness values 50 and automatic brightness off.
	 */
	private InitialParameters initialParameters = 
			new InitialParameters(0.0d, 20.0d, 1, 50, 50, false);

	/**
	 * Adds the parameters of one print unit.
	 * If sensor parameters from previous calls and the given parameters don't match
	 * the {@link #getMeasuringMethods()}, {@link #getPartialMarkFields()}, {@link #getAutomaticGateTrackings()}
	 * and {@link #getMountedRotations()} will not return a unique parameter value.
	 */
	void addPrintUnitSpecificParameter(
			MeasuringMethod measuringMethod, 
			Integer mountedRotation, 
			RequiredMarksForSensor newRequiredMarksForSensor,
			Collection<IMark> printUnitPrintedMarks,
			AutomaticGateTracking automaticGateTracking,
			double initialDistanceZeroPositionToFirstMarkMm,
			double initialGateSizeYMm,
			int initialFlash,
			int initialBrightnessFashOne,
			int initialBrightnessFashTwo,
			boolean initialBrightnessAutomatic) {
		this.measuringMethods.addToContent(measuringMethod);
		// Replaced rather than merged. Its whole expected-order collection is still added to
		// measuredMarksInExpectedOrders, so units with differing orders make that collection
		// non-unique.
		this.requiredMarksForSensor = newRequiredMarksForSensor;
		this.measuredMarksInExpectedOrders.addToContent(requiredMarksForSensor.getRequiredMarksInExpectedOrderCollection());
		for(IMark requiredMark : requiredMarksForSensor.getRequiredMarksInExpectedOrderCollection()){
			// Null entries stay in the expected-order collection but are skipped for measured
			// marks and mark fields.
			if(requiredMark != null){
				measuredMarks.add(requiredMark);
				partialMarkFields.addToContent(requiredMark.getMarkFieldFacade());
			}
		}
		// addAll throws NullPointerException when printUnitPrintedMarks is null. Marks with IDs
		// already present are not added again.
		printedMarks.addAll(printUnitPrintedMarks);
		automaticGateTrackings.addToContent(automaticGateTracking);
		mountedRotations.addToContent(mountedRotation);
		initialParameters = new InitialParameters(
				initialDistanceZeroPositionToFirstMarkMm, 
				initialGateSizeYMm, 
				initialFlash, 
				initialBrightnessFashOne, 
				initialBrightnessFashTwo, 
				initialBrightnessAutomatic);
	}

	UniqueContentCollection<MeasuringMethod> getMeasuringMethods() {
		return measuringMethods;
	}

	RequiredMarksForSensor getRequiredMarksForSensor() {
		return requiredMarksForSensor;
	}

	Collection<IMark> getMeasuredMarks() {
		return measuredMarks;
	}
	
	SortedSet<IMark> getPrintedMarks() {
		return printedMarks;
	}

	UniqueContentCollection<IPartialMarkFieldFacade> getPartialMarkFields() {
		return partialMarkFields;
	}
	
	UniqueContentCollection<Collection<IMark>> getMeasuredMarksInExpectedOrders(){
		return measuredMarksInExpectedOrders;
	}

	UniqueContentCollection<AutomaticGateTracking> getAutomaticGateTrackings() {
		return automaticGateTrackings;
	}

	UniqueContentCollection<Integer> getMountedRotations() {
		return mountedRotations;
	}

	InitialParameters getInitialParameters() {
		return initialParameters;
	}

}
