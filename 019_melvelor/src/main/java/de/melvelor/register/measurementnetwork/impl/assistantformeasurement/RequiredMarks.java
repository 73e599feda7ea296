/*
 * Holds a fixed set of required marks given at construction, so callers can build mark
 * requirements that do not come from a print unit.
 */
package de.melvelor.register.measurementnetwork.impl.assistantformeasurement;

import de.melvelor.register.business.IRequiredMarks;
import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;

import java.util.Collection;
import java.util.Iterator;

class RequiredMarks implements IRequiredMarks {

	private final IMark sequentialReferenceMark;

	/**
	 * May be null; the web-web-n assistant passes no fixed reference mark.
	 */
	private final IMark fixReferenceMark;

	private final IMark measuringMark;

	private final Collection<IMark> requiredMarksInExpectedOrder;

	RequiredMarks(IMark sequentialReferenceMark, IMark fixReferenceMark,
			IMark measuringMark,
			Collection<IMark> requiredMarksInExpectedOrder) {
		this.sequentialReferenceMark = sequentialReferenceMark;
		this.fixReferenceMark = fixReferenceMark;
		this.measuringMark = measuringMark;
		this.requiredMarksInExpectedOrder = requiredMarksInExpectedOrder;
	}

	public IMark getSequentialReferenceMark() {
		return sequentialReferenceMark;
	}

	public IMark getFixReferenceMark() {
		return fixReferenceMark;
	}

	public IMark getMeasuringMark() {
		return measuringMark;
	}

	/**
	 * The loop returns on its first pass. The result is the mark field of the first mark in
	 * expected order, or null when the collection is empty; for the web-web-n list, that first
	 * mark is the fake reference mark.
	 */
	public IPartialMarkFieldFacade getPartialMarkField() {
		for (Iterator<IMark> iterator = requiredMarksInExpectedOrder.iterator(); iterator
				.hasNext();) {
			IMark mark = (IMark) iterator.next();
			return mark.getMarkFieldFacade();
		}

		return null;
	}

	/**
	 * Returned without copying, so the caller gets the same list instance that was passed in.
	 */
	public Collection<IMark> getRequiredMarksInExpectedOrder() {
		return requiredMarksInExpectedOrder;
	}
}
