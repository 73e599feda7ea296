/*
 * Value pairing a MultipleMarks setting with the list of marks measured under it, used as the
 * payload of the measured-mark properties.
 */
package de.melvelor.register.job.markassignment.measuredmarkassignment.api;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.job.markassignment.MultipleMarks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MeasuringMarks {
	
	private final MultipleMarks multipleMarks;
	private final List<IMark> measuringMarks;
	
	public MeasuringMarks(MultipleMarks multipleMarks) {
		this(multipleMarks, new ArrayList<IMark>());
	}
	
	public MeasuringMarks(MultipleMarks multipleMarks, IMark measuringMark) {
		// A null mark yields an empty list rather than a list holding null.
		this(multipleMarks, measuringMark == null ? new ArrayList<IMark>() : Collections.singletonList(measuringMark));
	}
	
	public MeasuringMarks(MultipleMarks multipleMarks, List<IMark> measuringMarks) {
		super();
		this.multipleMarks = multipleMarks;
		// The list is copied and then wrapped, so it cannot be changed afterwards, either through
		// the list passed in or through getMeasuringMarks.
		this.measuringMarks = Collections.unmodifiableList(new ArrayList<IMark>(measuringMarks));
	}
	
	public MultipleMarks getMultipleMarks() {
		return multipleMarks;
	}
	
	public List<IMark> getMeasuringMarks() {
		return measuringMarks;
	}
	
	@Override
	public String toString() {
		return MeasuringMarks.class.getSimpleName() + "[" + multipleMarks + ", " + measuringMarks + "]";
	}
}
