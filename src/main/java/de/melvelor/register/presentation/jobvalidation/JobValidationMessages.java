/*
 * Turns a failed job-validation result into a localized error text for display.
 * getValidationErrorMessage switches on the kind of validation job, casts the failure cause to the
 * subtype that kind carries, and passes a message key with the failing print units, sensors or
 * mark fields to one of the private builders. Each builder renders its objects as a separated list
 * and inserts it as the only argument of an I18N formatted string. For invalid sensor parameter
 * sets, a shared prelude naming the measured print units is put before the specific text.
 */
package de.melvelor.register.presentation.jobvalidation;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedDueToInvalidSensorParameterSet;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnMarkFields;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnPrintUnits;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnSensors;
import de.melvelor.register.jobvalidation.IJobValidationTestResult;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.measurementnetwork.InvalidSensorParameterSetCause;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Holds only static methods and keeps no state of its own; every text comes from the I18N
 * singleton.
 */
public class JobValidationMessages {

	/**
	 * The print units are listed in the order the collection iterates them, not sorted.
	 */
	private static String createTestFailedOnPrintUnitsMessage(String msgKey, Collection<IPrintUnitFacade> failedPrintUnits) {
		return I18N.getInstance().getFormattedString(msgKey, new Object[] { getStringRepresentationAsPrintUnits(failedPrintUnits) });
	}

	/**
	 * Sensors are listed sorted by print unit and then by identification, so the same failure
	 * always reads the same way.
	 */
	private static String createTestFailedOnSensorDelegatesMessage(String msgKey, Collection<Sensor> sensors) {
		return I18N.getInstance().getFormattedString(msgKey, new Object[] { getStringRepresentationAsSortedSensors(sensors) });
	}

	/**
	 * For checks whose failure carries no objects, so the key is looked up without any format
	 * arguments.
	 */
	private static String createErrorMessage(String msgKey) {
		return I18N.getInstance().getString(msgKey);
	}
	
	/**
	 * Each mark field appears as its id with its name in parentheses, in iteration order.
	 */
	private static String createErrorForMarkFieldMessage(String msgKey, Collection<IPartialMarkFieldFacade> markFields) {
		return I18N.getInstance().getFormattedString(msgKey, new Object[] { getStringRepresentationForField(markFields) });
	}
	
	/**
	 * Two lookups are joined with one space: the fixed prelude key formatted with the sorted print
	 * units, then the cause-specific key unformatted, giving "<prelude with units> <specific
	 * text>".
	 */
	private static String createErrorMessageForFailedSensorParameter(String msgKey, Collection<IPrintUnitFacade> measuredPrintUnits) {
		return I18N.getInstance().getFormattedString("melvelor.register.jobmgr.transfer.error.measuringsensors.invalidparameters.prelude", new Object[] { getStringRepresentationAsSortedPrintUnits(measuredPrintUnits) })
			+ " " + I18N.getInstance().getString(msgKey);
	}

	private static String getStringRepresentationAsSortedPrintUnits(Collection<IPrintUnitFacade> printUnits) {
		StringBuffer buffer = new StringBuffer("");
		// Copied into a new list so that sorting does not reorder the caller's collection.
		List<IPrintUnitFacade> sortedPrintUnits = new ArrayList<IPrintUnitFacade>(printUnits);
		// Uses the natural ordering of IPrintUnitFacade.
		Collections.sort(sortedPrintUnits);
		for (IPrintUnitFacade printUnit : sortedPrintUnits) {
			buffer.append(printUnit.getDisplayName());
			buffer.append(", ");
		}
		// Strips the trailing ", " only when something was appended, so an empty collection yields
		// "" rather than a negative length; for units A and B, "A, B, " becomes "A, B".
		if (buffer.length() > 2) {
			buffer.setLength(buffer.length() - 2);
		}
		return buffer.toString();
	}

	private static String getStringRepresentationForField(Collection<IPartialMarkFieldFacade> markFields) {
		StringBuffer buffer = new StringBuffer();
		Iterator<IPartialMarkFieldFacade> markFieldsIterator = markFields.iterator();
		while (markFieldsIterator.hasNext()) {
			IPartialMarkFieldFacade markField = markFieldsIterator.next();
			// For example, id 3 with name X is rendered as "3(X)".
			buffer.append(markField.getId() + "(" + markField.getName() + ")");
			// Appending the separator only when another element follows avoids a trailing ", "; an
			// empty collection yields "".
			if (markFieldsIterator.hasNext()) {
				buffer.append(", ");
			}
		}
		return buffer.toString();
	}

	private static String getStringRepresentationAsSortedSensors(Collection<Sensor> sensors) {
		// Both labels are looked up once per call and reused for every sensor entry.
		String printUnitString = I18N.getInstance().getString("melvelor.register.jobmgr.transfer.error.printunit");
		String sensorString = I18N.getInstance().getString("melvelor.register.jobmgr.transfer.error.sensor");
		StringBuffer buffer = new StringBuffer();
		// Orders sensors by ascending print unit index; on the same index, identification ONE
		// comes before any other, and equal identifications compare as 0. If the indices match and
		// the identifications differ but neither is ONE, the comparison throws
		// IllegalArgumentException, which propagates out of the sort.
		final Comparator<Sensor> sensorComparator = new Comparator<Sensor>() {
			@Override
			public int compare(Sensor sensorDelegate1, Sensor sensorDelegate2) {
				int result = 0;
				if (sensorDelegate1.getMountedAtPrintUnitIndex() == sensorDelegate2.getMountedAtPrintUnitIndex()) {
					if (!sensorDelegate1.getSensorIdentification().equals(sensorDelegate2.getSensorIdentification())) {
						if (sensorDelegate1.getSensorIdentification().equals(Sensor.SensorIdentification.ONE)) {
							result = -1;
						} else if (sensorDelegate2.getSensorIdentification().equals(Sensor.SensorIdentification.ONE)) {
							result = 1;
						} else {
							throw new IllegalArgumentException("SensorIdentification " + sensorDelegate1.getSensorIdentification()
									+ " unknown.");
						}
					}
				} else {
					// Different indices never compare as 0; for indices 2 and 0 the result is 1,
					// so the sensor at index 0 is listed first.
					if (sensorDelegate1.getMountedAtPrintUnitIndex() < sensorDelegate2.getMountedAtPrintUnitIndex()) {
						result = -1;
					} else {
						result = 1;
					}
				}
				return result;
			}
		};
		List<Sensor> sortedSensors = new ArrayList<Sensor>(sensors);
		Collections.sort(sortedSensors, sensorComparator);
		for (Sensor sensor : sortedSensors) {
			buffer.append(printUnitString + " ");
			// Shows the index one-based, so a sensor at index 0 is shown with the print unit label
			// followed by 1.
			buffer.append(sensor.getMountedAtPrintUnitIndex() + 1);
			buffer.append(", ");
			buffer.append(sensorString + " ");
			buffer.append(sensor.getSensorIdentification().getIdentification());
			// Every entry, including the last, ends with "; ", which the step below removes.
			buffer.append("; ");
		}
		// Requires at least one sensor: with an empty collection the buffer is empty and
		// setLength(-2) throws StringIndexOutOfBoundsException.
		buffer.setLength(buffer.length() - 2); // cut off final "; "
		return buffer.toString();
	}

	/**
	 * Same separator handling as the mark-field list, but unsorted and without ids, in contrast to
	 * getStringRepresentationAsSortedPrintUnits.
	 */
	private static String getStringRepresentationAsPrintUnits(Collection<IPrintUnitFacade> pus) {
		StringBuffer buffer = new StringBuffer();
		Iterator<IPrintUnitFacade> printUnitIterator = pus.iterator();
		while (printUnitIterator.hasNext()) {
			IPrintUnitFacade printUnitFacade = printUnitIterator.next();
			buffer.append(printUnitFacade.getDisplayName());
			if (printUnitIterator.hasNext()) {
				buffer.append(", ");
			}
		}
		return buffer.toString();
	}

	/**
	 * Returns "" for a passed test; otherwise maps the job kind to its message key and to the
	 * failure-cause subtype that kind is expected to carry.
	 */
	public static String getValidationErrorMessage(IJobValidationTestResult result) {
		// Stays null when the nested sensor-parameter switch finds no matching cause, and that
		// null is returned.
		String message = null;
		// Checked first, so passed results never reach the casts below and need no failure cause.
		if (result.isTestOK()) {
			return "";
		}
		// Every cast below assumes the cause matches the job kind; a mismatch throws
		// ClassCastException instead of producing a message.
		switch (result.getValidationJob()) {
		case EACH_PRINT_UNIT_HAS_ACTIVE_MARK_FIELD:
			message = createTestFailedOnPrintUnitsMessage("melvelor.register.jobmgr.transfer.error.noactivemarks.text",
					((IJobValidationTestFailedOnPrintUnits) result.getTestFailedCause()).getFailedPrintUnits());
			break;
		case EACH_CONTROLLED_PRINT_UNIT_HAS_CORRECTLY_ACTIVATED_REGISTERS:
			message = createTestFailedOnPrintUnitsMessage("melvelor.register.jobmgr.transfer.error.registersnotcorrectlyactivated.text",
					((IJobValidationTestFailedOnPrintUnits) result.getTestFailedCause()).getFailedPrintUnits());
			break;
		case EACH_CONTROLLED_PRINT_UNIT_HAS_REF_PRINT_UNIT_FOR_SEQUENTIAL:
			message = createTestFailedOnPrintUnitsMessage("melvelor.register.jobmgr.transfer.error.noseqrefmarks.text",
					((IJobValidationTestFailedOnPrintUnits) result.getTestFailedCause()).getFailedPrintUnits());
			break;
		case EACH_PRINT_UNIT_CONTROLLED_BY_WEBWEB1_HAS_REF_PRINT_UNIT_FOR_FIX:
			message = createTestFailedOnPrintUnitsMessage("melvelor.register.jobmgr.transfer.error.nofixrefmarks.text",
					((IJobValidationTestFailedOnPrintUnits) result.getTestFailedCause()).getFailedPrintUnits());
			break;
		case EACH_SYMMETRIC_MARK_FIELD_INNERMOST_MARK_PAIR_IS_PRINTED_BY_FIRST_UNIT:
			// This failure names no print units, so only the plain text is used.
			message = createErrorMessage("melvelor.register.jobmgr.transfer.error.innermostnotfirstunit.text");
			break;
		case EACH_PRINT_UNIT_PRINTS_AT_LEAST_ONE_MARK:
			message = createTestFailedOnPrintUnitsMessage("melvelor.register.jobmgr.transfer.error.nomark.text",
					((IJobValidationTestFailedOnPrintUnits) result.getTestFailedCause()).getFailedPrintUnits());
			break;
		case MORE_THAN_ONE_PRINT_UNIT:
			// Also a fixed text without a list of objects.
			message = createErrorMessage("melvelor.register.jobmgr.transfer.error.wrongprintunitallocation.text");
			break;
		case EACH_ACTIVE_SENSOR_IS_READY:
			// Sensor failures go through the sorted sensor listing, which throws if the
			// failed-sensor collection is empty.
			message = createTestFailedOnSensorDelegatesMessage("melvelor.register.jobmgr.transfer.error.measuringsensors.notready.text",
					((IJobValidationTestFailedOnSensors) result.getTestFailedCause()).getFailedSensors());
			break;
		case EACH_CONTROLLED_PRINT_UNIT_IS_MEASURED_BY_A_SENSOR:
			message = createTestFailedOnPrintUnitsMessage("melvelor.register.jobmgr.transfer.error.nomeasuringsensors.text",
					((IJobValidationTestFailedOnPrintUnits) result.getTestFailedCause()).getFailedPrintUnits());
			break;
		case EACH_ACTIVE_SENSOR_HAS_INCREMENTAL_ENCODER:
			message = createTestFailedOnSensorDelegatesMessage("melvelor.register.jobmgr.transfer.error.measuringsensors.noencoders.text",
					((IJobValidationTestFailedOnSensors) result.getTestFailedCause()).getFailedSensors());
			break;
		case EACH_ASSIGNED_MARK_FITS_INTO_FORMAT_SIZE:
			// Mark-field failures list the offending fields as id(name).
			message = createErrorForMarkFieldMessage("melvelor.register.jobmgr.transfer.error.assignedmarksdonotfitintoformatsize.text",
					((IJobValidationTestFailedOnMarkFields) result.getTestFailedCause()).getFailedMarkFields());
			break;
		case SYNC_MARKS_HAVE_ASSIGNED_PRINT_UNIT:
			message = createErrorForMarkFieldMessage("melvelor.register.jobmgr.transfer.error.syncmarkshavenoprintunit.text",
					((IJobValidationTestFailedOnMarkFields) result.getTestFailedCause()).getFailedMarkFields());
			break;
		case EQUAL_FORMATSIZE_FOR_CYLINDER_CYLINDER:
			message = createTestFailedOnPrintUnitsMessage("melvelor.register.jobmgr.transfer.error.morethanoneformatforcylindercylinder.text",
					((IJobValidationTestFailedOnPrintUnits) result.getTestFailedCause()).getFailedPrintUnits());
			break;
		case EACH_ACTIVE_SENSOR_HAS_VALID_PARAMETER_SET:
			// This cause supplies both the concrete reason and the print units the sensor
			// measures; the reason chooses the specific key and the units fill the shared prelude.
			IJobValidationTestFailedDueToInvalidSensorParameterSet testFailedCause = (IJobValidationTestFailedDueToInvalidSensorParameterSet) result.getTestFailedCause();
			InvalidSensorParameterSetCause sensorParameterSetCause = testFailedCause.getCause();
			// Every listed reason is formatted the same way and differs only in its message key.
			switch (sensorParameterSetCause) {
			case AMBIGUOUS_AUTOMATIC_GATE_TRACKING:
				message = createErrorMessageForFailedSensorParameter(
						"melvelor.register.jobmgr.transfer.error.measuringsensors.invalidparameters.ambiguousgatetracking.text",
						testFailedCause.getPrintUnitsMeasuredBySensor());
				break;
			case AMBIGUOUS_MEASURING_METHOD:
				message = createErrorMessageForFailedSensorParameter(
						"melvelor.register.jobmgr.transfer.error.measuringsensors.invalidparameters.ambiguousmeasuringmethod.text",
						testFailedCause.getPrintUnitsMeasuredBySensor());
				break;
			case AMBIGUOUS_PARTIAL_MARK_FIELD:
				message = createErrorMessageForFailedSensorParameter(
						"melvelor.register.jobmgr.transfer.error.measuringsensors.invalidparameters.ambiguouspartialmarkfield.text",
						testFailedCause.getPrintUnitsMeasuredBySensor());
				break;
			case NO_WELL_DEFINED_MARK_ORDER:
				message = createErrorMessageForFailedSensorParameter(
						"melvelor.register.jobmgr.transfer.error.measuringsensors.invalidparameters.illdefinedmarkorder.text",
						testFailedCause.getPrintUnitsMeasuredBySensor());
				break;
			case AMBIGUOUS_MOUNTED_ROTATION:
				message = createErrorMessageForFailedSensorParameter(
						"melvelor.register.jobmgr.transfer.error.measuringsensors.invalidparameters.ambiguousmountedrotation.text",
						testFailedCause.getPrintUnitsMeasuredBySensor());
				break;
			case TOO_MANY_MARKS_TO_MEASURE:
				message = createErrorMessageForFailedSensorParameter(
						"melvelor.register.jobmgr.transfer.error.measuringsensors.invalidparameters.toomanymarks.text",
						testFailedCause.getPrintUnitsMeasuredBySensor());
				break;
			case INVALID_DOTMARK_POSITIONS:
				message = createErrorMessageForFailedSensorParameter(
						"melvelor.register.jobmgr.transfer.error.measuringsensors.invalidparameters.dotmarkshaveinvalidpositions.text",
						testFailedCause.getPrintUnitsMeasuredBySensor());
				break;
			// A reason not listed here leaves message null, so the caller receives null rather
			// than text.
			default:
				break;
			}
			break;
		default:
			// An unlisted job kind returns this fixed English text, not a localized string.
			return "missing validation evaluation";
		}
		return message;
	}
	
}
