/*
 * Turns a job validation test result into one localized message for the user.
 * getValidationErrorMessage chooses a message key from the kind of validation job and casts the
 * result's failure cause to the interface that job reports. It then passes the key to a create
 * helper. Each helper formats the key with a text listing the failed print units, sensors or mark
 * fields, which is built by a matching string helper. All members are static and share no state;
 * only the I18N singleton is used for lookups.
 */
package de.melvelor.register.presentation.jobvalidation;

import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedDueToInvalidSensorParameterSet;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnMarkFields;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnPrintUnits;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnSensors;
import de.melvelor.register.jobvalidation.IJobValidationTestResult;
import de.melvelor.register.measurementnetwork.InvalidSensorParameterSetCause;
import de.melvelor.commons.i18n.I18N;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class JobValidationMessages {

	/**
	 * The failed print units are listed in the collection's own iteration order, not sorted, and
	 * become the only format argument of the key.
	 */
	private static String createTestFailedOnPrintUnitsMessage(final String msgKey, final Collection<IPrintUnitFacade> failedPrintUnits) {
		return I18N.getInstance().getFormattedString(msgKey, new Object[] {getStringRepresentationAsPrintUnits(failedPrintUnits)});
	}
	
	/**
	 * Unlike print units here, sensors are always sorted before listing, so the message order does
	 * not depend on the order of the failure cause's collection.
	 */
	private static String createTestFailedOnSensorDelegatesMessage(final String msgKey, final Collection<SensorDelegate> sensors) {
		return I18N.getInstance().getFormattedString(msgKey, new Object[] {getStringRepresentationAsSortedSensors(sensors)});
	}
	
	/**
	 * Used for failures that name no print unit, sensor or field, so the key is looked up with no
	 * format arguments.
	 */
	private static String createErrorMessage(final String msgKey) {
		return I18N.getInstance().getString(msgKey);
	}
	
	/**
	 * Each mark field appears as its id followed by its name in parentheses, joined by ", ".
	 */
	private static String createErrorForMarkFieldMessage(final String msgKey, final Collection<IPartialMarkFieldFacade> markFields) {
		return I18N.getInstance().getFormattedString(msgKey, new Object[] {getStringRepresentationForField(markFields)});
	}
	
	/**
	 * The text has two parts: a fixed prelude key, formatted with the sorted names of the print
	 * units measured by the sensor, then a space, then the unformatted cause text from msgKey. For
	 * example, with units B and A the result is the prelude filled with "A, B", a space, then the
	 * cause text.
	 */
	private static String createErrorMessageForFailedSensorParameter(final String msgKey, final Collection<IPrintUnitFacade> measuredPrintUnits) {
		return I18N.getInstance().getFormattedString("melvelor.register.jobmgr.transfer.error.measuringsensors.invalidparameters.prelude", 
				new Object[] {getStringRepresentationAsSortedPrintUnits(measuredPrintUnits)}) +
				" " + I18N.getInstance().getString(msgKey);
	}
	
	/**
	 * Sorts a copy, so the caller's collection keeps its order; the sort uses the natural ordering
	 * of the print unit facades.
	 */
	private static String getStringRepresentationAsSortedPrintUnits(final Collection<IPrintUnitFacade> printUnits) {
		final StringBuffer buffer = new StringBuffer();
		
		final List<IPrintUnitFacade> sortedPrintUnits = new ArrayList<IPrintUnitFacade>(printUnits);
		Collections.sort(sortedPrintUnits);
		
		for (final IPrintUnitFacade printUnit : sortedPrintUnits) {
			buffer.append(printUnit.getDisplayName());
			buffer.append(", ");
		}
		
		// Cuts the trailing ", " left by the loop, so "A, B, " becomes "A, B". The collection must
		// therefore not be empty: on empty input the length would be set to -2, and setLength
		// throws StringIndexOutOfBoundsException.
		buffer.setLength(buffer.length() -2);
		
		return buffer.toString();
	}
	
	private static String getStringRepresentationForField(final Collection<IPartialMarkFieldFacade> markFields) {
		final StringBuffer buffer = new StringBuffer();
		// Uses an explicit iterator so the separator is added only between entries; an empty
		// collection yields an empty string instead of failing.
		final Iterator<IPartialMarkFieldFacade> markFieldsIterator = markFields.iterator();
		
		while (markFieldsIterator.hasNext()) {
			final IPartialMarkFieldFacade markField = markFieldsIterator.next();
			// For a field with id 3 and name Left this appends "3(Left)".
			buffer.append(markField.getId() + "(" + markField.getName() + ")");
			if (markFieldsIterator.hasNext())
				buffer.append(", ");
		}
		
		return buffer.toString();
	}
	
	private static String getStringRepresentationAsSortedSensors(final Collection<SensorDelegate> sensors) {
		// The two labels are looked up once, before the loop, and prefix every sensor entry.
		final String printUnitString = I18N.getInstance().getString("melvelor.register.jobmgr.transfer.error.printunit");
		final String sensorString = I18N.getInstance().getString("melvelor.register.jobmgr.transfer.error.sensor");
	
		final StringBuffer buffer = new StringBuffer();
		
		// Orders by print unit index, then sensor ONE before the other sensor.
		final Comparator<SensorDelegate> sensorComparator = new Comparator<SensorDelegate>() {
			public int compare(SensorDelegate sensorDelegate1, SensorDelegate sensorDelegate2) {
				// return values: -1 if first element is the lesser, 0 if equal, +1 otherwise.
				int result = 0;
				// Within the same print unit, equal identifications leave the result at 0.
				// Different ones put ONE first; when neither is ONE, an exception is thrown, so at
				// most ONE and one other identification per print unit can be ordered.
				if (sensorDelegate1.getMountedAtPrintUnitIndex() == sensorDelegate2.getMountedAtPrintUnitIndex()) {
					if (!sensorDelegate1.getSensorIdentification().equals(sensorDelegate2.getSensorIdentification())) {
						if (sensorDelegate1.getSensorIdentification().equals(SensorDelegate.SensorIdentification.ONE)) {
							result = -1;
						} else if (sensorDelegate2.getSensorIdentification().equals(SensorDelegate.SensorIdentification.ONE)) {
							result = 1;
						} else {
							throw new IllegalArgumentException("SensorIdentification " + 
									sensorDelegate1.getSensorIdentification() + " unknown.");
						}
					}
				} else if (sensorDelegate1.getMountedAtPrintUnitIndex() < sensorDelegate2.getMountedAtPrintUnitIndex()) {
					result = -1;
				} else {
					result = 1;
				}
				return result;
			}
		};
		
		// Sorting a copy leaves the failure cause's collection untouched. An unsupported
		// identification pair makes the sort throw IllegalArgumentException.
		final List<SensorDelegate> sortedSensors	= new ArrayList<SensorDelegate>(sensors);
		Collections.sort(sortedSensors, sensorComparator);
		
		for (final SensorDelegate sensor : sortedSensors) {
			buffer.append(printUnitString + " ");
			// The stored index is zero-based, while the message shows it one-based: a sensor at
			// index 0 is written as print unit 1.
			buffer.append(sensor.getMountedAtPrintUnitIndex() + 1);
			buffer.append(", ");
			buffer.append(sensorString + " ");
			buffer.append(sensor.getSensorIdentification().getIdentification());
			// Each entry ends in "; ", for example the print unit label, " 1, ", the sensor label,
			// then the identification and "; ".
			buffer.append("; ");
		}
		// Drops the final "; ". As above, an empty sensor collection would set the length to -2
		// and throw.
		buffer.setLength(buffer.length() -2);
		return buffer.toString();
	}
	
	/**
	 * Same joining as the mark field helper: unsorted, separator only between names, empty input
	 * gives an empty string.
	 */
	private static String getStringRepresentationAsPrintUnits(final Collection<IPrintUnitFacade> pus) {
		final StringBuffer buffer = new StringBuffer();
		final Iterator<IPrintUnitFacade> printUnitIterator = pus.iterator();
		
		while (printUnitIterator.hasNext()) {
			final IPrintUnitFacade printUnitFacade = printUnitIterator.next();
			
			buffer.append(printUnitFacade.getDisplayName());
			
			if (printUnitIterator.hasNext())
				buffer.append(", ");
		}
		
		return buffer.toString();
	}
	
	/**
	 * Test results in message for gui, empty if passed.
	 * @param result the validation test result
	 * @return the localized error message
	 */
	public static String getValidationErrorMessage(final IJobValidationTestResult result) {
		// Stays null only when the nested parameter set switch meets a cause it does not list, so
		// callers can get null back as well as text.
		String message = null;
		
		if (result.isTestOK())
			return "";
		
		// Each case casts the failure cause to the interface that job is expected to report; a
		// cause of another type makes the cast throw ClassCastException.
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
		// This failure and the print unit allocation failure below carry no list, so their cause
		// is never read.
		case EACH_SYMMETRIC_MARK_FIELD_INNERMOST_MARK_PAIR_IS_PRINTED_BY_FIRST_UNIT:
			message = createErrorMessage("melvelor.register.jobmgr.transfer.error.innermostnotfirstunit.text");
			break;
		case EACH_PRINT_UNIT_PRINTS_AT_LEAST_ONE_MARK:
			message = createTestFailedOnPrintUnitsMessage("melvelor.register.jobmgr.transfer.error.nomark.text", 
					((IJobValidationTestFailedOnPrintUnits) result.getTestFailedCause()).getFailedPrintUnits());
			break;
		case MORE_THAN_ONE_PRINT_UNIT:
			message = createErrorMessage("melvelor.register.jobmgr.transfer.error.wrongprintunitallocation.text");
			break;
		// Sensor readiness and the encoder check report failing sensors rather than print units,
		// so they use the sorted sensor listing.
		case EACH_ACTIVE_SENSOR_IS_READY:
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
		// Mark field failures list fields by id and name rather than by print unit.
		case EACH_ASSIGNED_MARK_FITS_INTO_FORMAT_SIZE:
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
			// This job carries a cause object of its own that is read further. Its inner cause
			// selects the message key, and its measured print units fill the shared prelude.
			final IJobValidationTestFailedDueToInvalidSensorParameterSet testFailedCause = 
				(IJobValidationTestFailedDueToInvalidSensorParameterSet) result.getTestFailedCause();
			final InvalidSensorParameterSetCause sensorParameterSetCause = testFailedCause.getCause();
			
			// All cases below differ only in the message key; the measured print units are
			// formatted the same way for each.
			switch(sensorParameterSetCause) {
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
			// A cause not listed above leaves message null, and the outer break then returns that
			// null.
			default:
				break;
			}
			
			break;
		// Any validation job without a case gets this fixed English text, not a localized key.
		default: 
			message = "missing validation evaluation";
			break;
		}
		
		return message;
	}
}
