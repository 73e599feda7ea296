/*
 * Chooses a fallback measuring mark for one print unit and passes it to the shared
 * MeasuredMarksHandler. The caller supplies the assignables event and the multiple-marks mode.
 * Both supported modes run the same single-mark selection. It takes the first mark of the first
 * non-empty collection among the event's map values.
 */
package de.melvelor.register.job.markassignment.measuredmarkassignment.impl;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.MultipleMarks;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Zustaendig, wenn keine gueltige Messmarkenkonstellation vorhanden ist. Dann
 * wird die erste verfuegbare Marke als StandardMessmarke gesetzt.
 */
class PrintUnitMeasuredMarkDefaultAssignment {

	private static final Logger logger = Logger
			.getLogger(PrintUnitMeasuredMarkDefaultAssignment.class);

	/**
	 * Built once in the constructor from the print unit index, e.g.
	 * "PrintUnitMeasuredMarkDefaultAssignment[2]", and used as the prefix of every log message.
	 */
	private final String stringRepresentation;

	private final MeasuredMarksHandler measuredMarksHandler;

	PrintUnitMeasuredMarkDefaultAssignment(final IPrintUnitFacade printUnit,
			final MeasuredMarksHandler measuredMarksHandler) {
		stringRepresentation = PrintUnitMeasuredMarkDefaultAssignment.class.getSimpleName()
				+ "[" + printUnit.getIndex() + "]";
		this.measuredMarksHandler = measuredMarksHandler;
	}

	/**
	 * Setzt die erste Marke der ersten nicht leeren Assignable-Liste als
	 * Messmarke.
	 */
	private void doDefaultAssignmentSingleStrategy(
			final PrintUnitAssignablesEvent event) {

		IMark defaultMark = null;

		// Values are visited in the map's own iteration order, so "first" depends on that order;
		// empty collections are skipped until one with at least one mark is found.
		for (final Collection<IMark> assignableMarks : event.getMarkfieldAssignablesMap()
				.values()) {
			if (assignableMarks.size() > 0) {
				defaultMark = assignableMarks.iterator().next();
				break;
			}
		}

		if (logger.isDebugEnabled()) {
			logger.debug(this + " setting new default mark " + defaultMark);
		}
		// If the map is empty or every collection is empty, defaultMark is still null here and
		// null is handed to the handler.
		measuredMarksHandler.putMeasuringMark(defaultMark);

	}

	/**
	 * Verwendet derzeit dieselbe Logik wie die Single-Strategy.
	 */
	private void doDefaultAssignmentMultipleStrategy(
			final PrintUnitAssignablesEvent event) {
		if (logger.isDebugEnabled()) {
			logger.debug(this + " setting new default marks ...");
		}
		doDefaultAssignmentSingleStrategy(event);
	}

	void doDefaultAssignment(final PrintUnitAssignablesEvent event,
			final MultipleMarks multipleMarks) {
		// Any value other than the two handled constants only logs an error; no mark is set in
		// that case.
		if (multipleMarks.equals(MultipleMarks.MULTIPLE_MARKS_UNSUPPORTED)) {
			doDefaultAssignmentSingleStrategy(event);
		}
		else if (multipleMarks.equals(MultipleMarks.MULTIPLE_MARKS_SUPPORTED)) {
			doDefaultAssignmentMultipleStrategy(event);
		}
		else {
			logger.error(this + " " + multipleMarks + " unallowed.");
		}
	}

	@Override
	public String toString() {
		return stringRepresentation;
	}
}
