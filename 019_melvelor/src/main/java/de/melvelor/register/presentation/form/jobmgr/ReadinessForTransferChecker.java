/*
 * Turns a failed job-validation result into one localized error dialog that tells the user why the
 * job cannot be transferred. The public viewResult picks a message key from the failed validation
 * job and casts the failure cause to the type that job reports. The cause supplies the print
 * units, sensors or mark fields to list. Private helpers render those objects as a text, fill it
 * into the message pattern, and hand the text to showDialog. All members are static and keep no
 * state, so each call depends only on its argument and the current I18N instance.
 */
package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedDueToInvalidSensorParameterSet;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnMarkFields;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnPrintUnits;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnSensors;
import de.melvelor.register.jobvalidation.IJobValidationTestResult;
import de.melvelor.register.measurementnetwork.InvalidSensorParameterSetCause;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Only viewResult is public; every other member is a step on the way from a result to the dialog
 * it shows.
 */
public final class ReadinessForTransferChecker {

	/**
	 * Every dialog this class opens goes through here, so all of them share the same localized
	 * title and differ only in the message body.
	 */
	private static void showDialog(final String message) {

		final String title = I18N.getInstance().getString("melvelor.register.jobmgr.transfer.error.title");
		DialogFactory.showMessageDialog(title, message);
	}

	/**
	 * Constructs a proper dialog to view to test result. <br>
	 * 
	 * @param msgKey
	 *            The resource bundle key for i18n.
	 */
	private static void showErrorMessage(final String msgKey) {

		// Used for checks whose failure carries no objects to name, so the bundle text is shown
		// exactly as stored, without pattern parameters.
		final String message = I18N.getInstance().getString(msgKey);
		showDialog(message);
	}

	/**
	 * Constructs a proper dialog to view to test result. <br>
	 * 
	 * @param msgKey
	 *            The resource bundle key for i18n.
	 * @param printUnits
	 *            The failed print units used for filling the resource bundle
	 *            parameter.
	 */
	private static void showErrorMessageForPrintUnits(final String msgKey,
			final Collection<IPrintUnitFacade> printUnits) {

		// The message pattern gets a single parameter, the comma-joined display names of the
		// failed print units in the collection's own iteration order, not sorted.
		final String message = I18N.getInstance().getFormattedString(msgKey,
				new Object[] { getStringRepresentationAsPrintUnits(printUnits) });

		showDialog(message);
	}

	/**
	 * Constructs a proper dialog to view to test result. <br>
	 * 
	 * @param msgKey
	 *            The resource bundle key for i18n.
	 * @param markFields
	 *            The failed mark fields used for filling the resource bundle
	 *            parameter.
	 */
	private static void showErrorMessageForMarkFields(final String msgKey,
			final Collection<IPartialMarkFieldFacade> markFields) {

		// The single pattern parameter lists each failed mark field as its id followed by its name
		// in parentheses, e.g. "4(Left), 7(Right)".
		final String message = I18N.getInstance().getFormattedString(msgKey,
				new Object[] { getStringRepresentation(markFields) });
		showDialog(message);
	}

	/**
	 * Constructs a proper dialog to view to test result. <br>
	 * 
	 * @param msgKey
	 *            The resource bundle key for i18n.
	 * @param sensors
	 *            The failed sensors used for filling the resource bundle
	 *            parameter.
	 */
	private static void showErrorMessage(final String msgKey,
			final Collection<SensorDelegate> sensors) {

		// Overload of the plain showErrorMessage; the sensor collection is sorted before it is
		// listed, so the dialog order does not depend on how the validation collected the sensors.
		final String message = I18N.getInstance().getFormattedString(msgKey,
				new Object[] { getStringRepresentationAsSortedSensors(sensors) });
		showDialog(message);
	}

	/**
	 * Constructs a proper dialog to view to test result. <br>
	 * 
	 * @param msgKey
	 *            The resource bundle key for i18n.
	 * @param measuredPrintUnits
	 *            Collection of print units measured by one sensor on which the
	 *            test failed.
	 */
	private static void showErrorMessageForFailedSensorParameter(final String msgKey,
			final Collection<IPrintUnitFacade> measuredPrintUnits) {

		// The dialog body has two parts: a shared prelude naming the sorted print units the faulty
		// sensor measures, then a blank line, then the text for the specific parameter-set cause.
		final II18N i18n = I18N.getInstance();
		final String prelude = i18n.getFormattedString(
				"melvelor.register.jobmgr.transfer.error.measuringsensors.invalidparameters.prelude",
				new Object[] { getStringRepresentationAsSortedPrintUnits(measuredPrintUnits) });
		// For example, with units "PU2" and "PU1" the prelude gets "PU1, PU2" and the cause text
		// follows after "\n\n".
		showDialog(prelude + "\n\n" + i18n.getString(msgKey));
	}

	/**
	 * @param pus
	 *            The list of IPrintUnitFacades.
	 * @return String representation.
	 */
	private static String getStringRepresentationAsPrintUnits(final Collection<IPrintUnitFacade> pus) {

		// The separator is added only when another element follows, so there is no trailing comma;
		// an empty collection yields an empty string.
		final StringBuffer buffer = new StringBuffer();
		for (final Iterator<IPrintUnitFacade> printUnitIterator = pus.iterator(); printUnitIterator.hasNext();) {

			final IPrintUnitFacade printUnitFacade = printUnitIterator.next();
			buffer.append(printUnitFacade.getDisplayName());

			if (printUnitIterator.hasNext()) {
				buffer.append(", ");
			}
		}

		return buffer.toString();
	}

	/**
	 * @param markFields
	 *            A list of IPartialMarkFieldFacades as a collection.
	 * @return String representation.
	 */
	private static String getStringRepresentation(final Collection<IPartialMarkFieldFacade> markFields) {

		final StringBuffer buffer = new StringBuffer();
		// Same join pattern as for print units: an id of 3 and a name of "Black" give "3(Black)",
		// and a second field gets ", " before it.
		for (final Iterator<IPartialMarkFieldFacade> markFieldsIterator = markFields.iterator(); markFieldsIterator
				.hasNext();) {

			final IPartialMarkFieldFacade markField = markFieldsIterator.next();
			buffer.append(markField.getId() + "(" + markField.getName() + ")");

			if (markFieldsIterator.hasNext()) {
				buffer.append(", ");
			}
		}

		return buffer.toString();
	}

	/**
	 * @param sensors
	 *            list of sensors.
	 * @return String representation.
	 */
	private static String getStringRepresentationAsSortedSensors(final Collection<SensorDelegate> sensors) {

		// Both labels are looked up once per call and put in front of every sensor entry.
		final String printUnitString = I18N.getInstance().getString("melvelor.register.jobmgr.transfer.error.printunit");
		final String sensorString = I18N.getInstance().getString("melvelor.register.jobmgr.transfer.error.sensor");

		final StringBuffer buffer = new StringBuffer();

		// Orders sensors by ascending mount print unit index. Within one index, the sensor
		// identified as ONE comes first. Two sensors with the same index and the same
		// identification compare as equal.
		final Comparator<SensorDelegate> sensorComparator = new Comparator<SensorDelegate>() {

			@Override
			public int compare(final SensorDelegate sensorDelegate1, final SensorDelegate sensorDelegate2) {

				int result = 0;

				if (sensorDelegate1.getMountedAtPrintUnitIndex() == sensorDelegate2.getMountedAtPrintUnitIndex()) {
					// This branch runs only when the indices match; with the same identification
					// it leaves result at 0.
					if (!sensorDelegate1.getSensorIdentification().equals(sensorDelegate2.getSensorIdentification())) {
						if (sensorDelegate1.getSensorIdentification().equals(SensorDelegate.SensorIdentification.ONE)) {
							result = -1;
						} else if (sensorDelegate2.getSensorIdentification().equals(SensorDelegate.SensorIdentification.ONE)) {
							result = 1;
						} else {
							// When two sensors on the same index differ and neither is ONE, the
							// pair cannot be ordered and the whole sort fails with this exception.
							throw new IllegalArgumentException(
									"SensorIdentification " + sensorDelegate1.getSensorIdentification() + " unknown.");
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

		// The input is copied into a new list so that any Collection can be sorted and the
		// caller's collection keeps its order.
		final List<SensorDelegate> sortedSensors = new ArrayList<SensorDelegate>(sensors);
		Collections.sort(sortedSensors, sensorComparator);

		for (final SensorDelegate sensor : sortedSensors) {
			buffer.append(printUnitString + " ");
			// The mount index is zero-based, and the dialog shows it one-based: a sensor at index
			// 0 is listed under print unit 1.
			buffer.append(sensor.getMountedAtPrintUnitIndex() + 1);
			buffer.append(", ");
			buffer.append(sensorString + " ");
			buffer.append(sensor.getSensorIdentification().getIdentification());
			buffer.append("; ");
		}
		// Every entry ends with "; ", and cutting two characters removes the last one. This relies
		// on at least one sensor having been appended, e.g. a single entry "PU 1, S X; " becomes
		// "PU 1, S X".
		buffer.setLength(buffer.length() - 2);

		return buffer.toString();
	}

	/**
	 * @param printUnits
	 *            list of print units.
	 * @return String representation.
	 */
	private static String getStringRepresentationAsSortedPrintUnits(final Collection<IPrintUnitFacade> printUnits) {

		final StringBuffer buffer = new StringBuffer();
		// A copy is sorted for the same reason as with sensors; sorting uses the print units'
		// natural ordering, which IPrintUnitFacade must provide for Collections.sort to compile.
		final List<IPrintUnitFacade> sortedPrintUnits = new ArrayList<IPrintUnitFacade>(printUnits);

		Collections.sort(sortedPrintUnits);

		for (final IPrintUnitFacade printUnit : sortedPrintUnits) {
			buffer.append(printUnit.getDisplayName());
			buffer.append(", ");
		}
		// Removes the trailing ", " left by the loop, so like the sensor list it expects at least
		// one print unit.
		buffer.setLength(buffer.length() - 2);

		return buffer.toString();
	}

	/**
	 * Procedure for finding the error message and linked print units for a
	 * failed register test on print units.
	 * 
	 * @param errorMessageKey
	 *            The error message key for the result view.
	 * @param failedPrintUnits
	 *            print units on which the test failed.
	 */
	private static void viewTestFailedOnPrintUnits(final String errorMessageKey,
			final Collection<IPrintUnitFacade> failedPrintUnits) {

		// A thin wrapper that keeps the switch in viewResult readable; it adds no behaviour to
		// showErrorMessageForPrintUnits.
		showErrorMessageForPrintUnits(errorMessageKey, failedPrintUnits);
	}

	/**
	 * Procedure for finding the error message and linked sensors for a
	 * failed register test on sensors.
	 * 
	 * @param errorMessageKey
	 *            The error message key for the result view.
	 * @param failedSensorDelegates
	 *            sensors on which the test failed.
	 */
	private static void viewTestFailedOnSensorDelegates(final String errorMessageKey,
			final Collection<SensorDelegate> failedSensorDelegates) {

		// Routes to the sensor overload of showErrorMessage, which sorts the sensors before
		// formatting.
		showErrorMessage(errorMessageKey, failedSensorDelegates);
	}

	/**
	 * View result information. <br>
	 * 
	 * @param result
	 *            The result to be watched.
	 */
	public static void viewResult(final IJobValidationTestResult result) {

		// A passing result opens no dialog, so callers may pass every result without checking it
		// first.
		if (result.isTestOK()) {
			return;
		}

		// Each validation job fixes both the message key and the cause type; the cast inside each
		// case must match the cause the validation produces for that job, or it throws
		// ClassCastException.
		switch (result.getValidationJob()) {
		case EACH_PRINT_UNIT_HAS_ACTIVE_MARK_FIELD:
			viewTestFailedOnPrintUnits("melvelor.register.jobmgr.transfer.error.noactivemarks.text",
					((IJobValidationTestFailedOnPrintUnits) result.getTestFailedCause()).getFailedPrintUnits());

			break;
		case EACH_CONTROLLED_PRINT_UNIT_HAS_CORRECTLY_ACTIVATED_REGISTERS:
			viewTestFailedOnPrintUnits("melvelor.register.jobmgr.transfer.error.registersnotcorrectlyactivated.text",
					((IJobValidationTestFailedOnPrintUnits) result.getTestFailedCause()).getFailedPrintUnits());

			break;
		case EACH_CONTROLLED_PRINT_UNIT_HAS_REF_PRINT_UNIT_FOR_SEQUENTIAL:
			viewTestFailedOnPrintUnits("melvelor.register.jobmgr.transfer.error.noseqrefmarks.text",
					((IJobValidationTestFailedOnPrintUnits) result.getTestFailedCause()).getFailedPrintUnits());

			break;
		case EACH_PRINT_UNIT_CONTROLLED_BY_WEBWEB1_HAS_REF_PRINT_UNIT_FOR_FIX:
			viewTestFailedOnPrintUnits("melvelor.register.jobmgr.transfer.error.nofixrefmarks.text",
					((IJobValidationTestFailedOnPrintUnits) result.getTestFailedCause()).getFailedPrintUnits());

			break;
		case EACH_SYMMETRIC_MARK_FIELD_INNERMOST_MARK_PAIR_IS_PRINTED_BY_FIRST_UNIT:
			// This check reports no failed objects, so only the static text is shown.
			showErrorMessage("melvelor.register.jobmgr.transfer.error.innermostnotfirstunit.text");
			break;
		case EACH_PRINT_UNIT_PRINTS_AT_LEAST_ONE_MARK:
			viewTestFailedOnPrintUnits("melvelor.register.jobmgr.transfer.error.nomark.text",
					((IJobValidationTestFailedOnPrintUnits) result.getTestFailedCause()).getFailedPrintUnits());

			break;
		case MORE_THAN_ONE_PRINT_UNIT:
			// Also a plain message; the cause is not read for this job.
			showErrorMessage("melvelor.register.jobmgr.transfer.error.wrongprintunitallocation.text");
			break;
		case EACH_ACTIVE_SENSOR_IS_READY:
			// Sensor-based checks list print unit number and sensor identification, sorted by the
			// comparator above.
			viewTestFailedOnSensorDelegates("melvelor.register.jobmgr.transfer.error.measuringsensors.notready.text",
					((IJobValidationTestFailedOnSensors) result.getTestFailedCause()).getFailedSensors());

			break;
		case EACH_CONTROLLED_PRINT_UNIT_IS_MEASURED_BY_A_SENSOR:
			viewTestFailedOnPrintUnits("melvelor.register.jobmgr.transfer.error.nomeasuringsensors.text",
					((IJobValidationTestFailedOnPrintUnits) result.getTestFailedCause()).getFailedPrintUnits());

			break;
		case EACH_ACTIVE_SENSOR_HAS_INCREMENTAL_ENCODER:
			viewTestFailedOnSensorDelegates("melvelor.register.jobmgr.transfer.error.measuringsensors.noencoders.text",
					((IJobValidationTestFailedOnSensors) result.getTestFailedCause()).getFailedSensors());

			break;
		case EACH_ASSIGNED_MARK_FITS_INTO_FORMAT_SIZE:
			// Mark-field checks list id and name of each failed field through
			// showErrorMessageForMarkFields.
			showErrorMessageForMarkFields(
					"melvelor.register.jobmgr.transfer.error.assignedmarksdonotfitintoformatsize.text",
					((IJobValidationTestFailedOnMarkFields) result.getTestFailedCause()).getFailedMarkFields());
			break;
		case SYNC_MARKS_HAVE_ASSIGNED_PRINT_UNIT:
			showErrorMessageForMarkFields("melvelor.register.jobmgr.transfer.error.syncmarkshavenoprintunit.text",
					((IJobValidationTestFailedOnMarkFields) result.getTestFailedCause()).getFailedMarkFields());
			break;
		case SYNC_MARKS_MEASURED_BY_FIRST_SENSOR:
			showErrorMessageForMarkFields(
					"melvelor.register.jobmgr.transfer.error.syncmarksnotmeasuredbyfirstsensor.text",
					((IJobValidationTestFailedOnMarkFields) result.getTestFailedCause()).getFailedMarkFields());
			break;
		case EQUAL_FORMATSIZE_FOR_CYLINDER_CYLINDER:
			viewTestFailedOnPrintUnits(
					"melvelor.register.jobmgr.transfer.error.morethanoneformatforcylindercylinder.text",
					((IJobValidationTestFailedOnPrintUnits) result.getTestFailedCause()).getFailedPrintUnits());
			break;
		// For an invalid parameter set the cause carries a finer reason and the print units the
		// sensor measures; the reason picks the second part of the message.
		case EACH_ACTIVE_SENSOR_HAS_VALID_PARAMETER_SET:
			final IJobValidationTestFailedDueToInvalidSensorParameterSet testFailedCause = (IJobValidationTestFailedDueToInvalidSensorParameterSet) result
					.getTestFailedCause();
			final InvalidSensorParameterSetCause sensorParameterSetCause = testFailedCause.getCause();
			// Each reason shares the same prelude and differs only in its key; a reason without a
			// case here shows no dialog.
			switch (sensorParameterSetCause) {
			case AMBIGUOUS_AUTOMATIC_GATE_TRACKING:
				showErrorMessageForFailedSensorParameter(
						"melvelor.register.jobmgr.transfer.error.measuringsensors.invalidparameters.ambiguousgatetracking.text",
						testFailedCause.getPrintUnitsMeasuredBySensor());
				break;
			case AMBIGUOUS_MEASURING_METHOD:
				showErrorMessageForFailedSensorParameter(
						"melvelor.register.jobmgr.transfer.error.measuringsensors.invalidparameters.ambiguousmeasuringmethod.text",
						testFailedCause.getPrintUnitsMeasuredBySensor());
				break;
			case AMBIGUOUS_PARTIAL_MARK_FIELD:
				showErrorMessageForFailedSensorParameter(
						"melvelor.register.jobmgr.transfer.error.measuringsensors.invalidparameters.ambiguouspartialmarkfield.text",
						testFailedCause.getPrintUnitsMeasuredBySensor());
				break;
			case NO_WELL_DEFINED_MARK_ORDER:
				showErrorMessageForFailedSensorParameter(
						"melvelor.register.jobmgr.transfer.error.measuringsensors.invalidparameters.illdefinedmarkorder.text",
						testFailedCause.getPrintUnitsMeasuredBySensor());
				break;
			case AMBIGUOUS_MOUNTED_ROTATION:
				showErrorMessageForFailedSensorParameter(
						"melvelor.register.jobmgr.transfer.error.measuringsensors.invalidparameters.ambiguousmountedrotation.text",
						testFailedCause.getPrintUnitsMeasuredBySensor());
				break;
			case TOO_MANY_MARKS_TO_MEASURE:
				showErrorMessageForFailedSensorParameter(
						"melvelor.register.jobmgr.transfer.error.measuringsensors.invalidparameters.toomanymarks.text",
						testFailedCause.getPrintUnitsMeasuredBySensor());
				break;
			case INVALID_DOTMARK_POSITIONS:
				showErrorMessageForFailedSensorParameter(
						"melvelor.register.jobmgr.transfer.error.measuringsensors.invalidparameters.dotmarkshaveinvalidpositions.text",
						testFailedCause.getPrintUnitsMeasuredBySensor());
				break;
			}
			break;
		// A static message; the cause is not cast or read for this job.
		case BACKSIDEPRINTUNIT_MASTER_HAS_AUTOMATIC_GATE_TRACKING:
			showErrorMessage(
					"melvelor.register.jobmgr.transfer.error.backsideprintunt.automaticgatetrackingmustbeactivated");
			break;
		case BACKSIDEPRINTUNIT_MASTER_AND_SLAVE_ARE_IN_WEB_CYLINDER:
			// The remaining backside print unit checks list the failed print units like the other
			// print-unit checks.
			viewTestFailedOnPrintUnits("melvelor.register.jobmgr.transfer.error.backsideprintunt.measuringmodeisnotinwebcylinder",
					((IJobValidationTestFailedOnPrintUnits) result.getTestFailedCause()).getFailedPrintUnits());
			break;
		case BACKSIDEPRINTUNIT_MASTER_AND_SLAVE_HAVE_SIDE_AGAINST_FIX_VALUE:
			viewTestFailedOnPrintUnits("melvelor.register.jobmgr.transfer.error.backsideprintunt.printunitsarenotinsideagainstfixvalue",
					((IJobValidationTestFailedOnPrintUnits) result.getTestFailedCause()).getFailedPrintUnits());
			break;
		case BACKSIDEPRINTUNIT_MASTER_REGISTER_CONTROLLERS_ARE_ACTIVATED:
			viewTestFailedOnPrintUnits("melvelor.register.jobmgr.transfer.error.backsideprintunt.masterregistercontrollersarenotactivated",
					((IJobValidationTestFailedOnPrintUnits) result.getTestFailedCause()).getFailedPrintUnits());
			
		default:
			break;
		}
	}
}
