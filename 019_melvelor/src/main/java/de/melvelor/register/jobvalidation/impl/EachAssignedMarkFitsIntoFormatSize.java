/*
 * Checks that the measuring, sequential-reference and fixed-reference marks assigned to each print
 * unit returned for ACTIVE_CONTROLLED lie inside that unit's format length in millimetres. doTest
 * reads each unit's FormatSizeMetricUnits through the model element access and its assignment
 * property from the shared manager. It hands all three assignments to checkMarkAssignment, which
 * appends offending mark fields to one list. An empty list ends in testOK; otherwise testFailed
 * reports that list.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.measuredmarksassignmentproperty.IMarkAssignmentProperty;
import de.melvelor.register.business.measuredmarksassignmentproperty.IMeasuredMarksAssignmentProperty;
import de.melvelor.register.business.measuredmarksassignmentproperty.MeasuredMarksAssignmentPropertyManager;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;
import de.melvelor.register.business.partialmarkfield.MarkFieldType;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnMarkFields;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class EachAssignedMarkFitsIntoFormatSize extends AbstractJobValidationTest {
	
	EachAssignedMarkFitsIntoFormatSize() {
		super(IJobValidationTestSuite.ValidationJob.EACH_ASSIGNED_MARK_FITS_INTO_FORMAT_SIZE);
	}
	
	/**
	 * Accepts a mark only when its Y set position lies in the half-open range [0, formatMm). With
	 * formatMm 600, positions 0 and 599.9 pass, while 600 and -0.5 add the mark field to
	 * failedMarkFields.
	 */
	private void checkMarkAssignment(final double formatMm, final IMarkAssignmentProperty markAssignment, final List<IPartialMarkFieldFacade> failedMarkFields) {
		// A missing assignment or an assignment without a mark is not an error here, so nothing is
		// added.
		if (markAssignment == null || markAssignment.getAssignedMark() == null) {
			return;
		}
		// PLANE mark fields are exempt from the Y-range check.
		if (markAssignment.getAssignedMark().getMarkFieldFacade().getMarkFieldType().equals(MarkFieldType.PLANE)) {
			return;
		}
		final double setPosYMm = markAssignment.getAssignedMark().getSetPosYMm();
		if (setPosYMm < 0 || setPosYMm >= formatMm) {
			failedMarkFields.add(markAssignment.getAssignedMark().getMarkFieldFacade());
		}
	}

	@Override
	protected void doTest() {
		final List<IPartialMarkFieldFacade> failedMarkFields = new ArrayList<>();
		final MeasuredMarksAssignmentPropertyManager propertyManager = getPrintUnitContainerFacade().getMeasuredMarksAssignmentPropertyManager();
		for (final IPrintUnitFacade printUnitFacade : getPrintUnitContainerFacade().getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED)) {
			// The format size is looked up with the print unit as key, and the cast relies on the
			// stored value being FormatSizeMetricUnits.
			final FormatSizeMetricUnits formatSize = (FormatSizeMetricUnits) super.getModelElementAccess().getInstanceAccessForModelElement(FormatSizeMetricUnits.class).getInstanceByKey(printUnitFacade).getValue();
			final IMeasuredMarksAssignmentProperty markAssignments = propertyManager.getMeasuredMarksAssignmentProperty(printUnitFacade);
			// All three assignments are checked against the same format length, and the list has
			// no duplicate check, so one mark field can appear more than once.
			this.checkMarkAssignment(formatSize.getSizeMillimeters(), markAssignments.getMeasuringMarkAssignmentProperty(), failedMarkFields);
			this.checkMarkAssignment(formatSize.getSizeMillimeters(), markAssignments.getSeqReferenceMarkAssignmentProperty(), failedMarkFields);
			this.checkMarkAssignment(formatSize.getSizeMillimeters(), markAssignments.getFixReferenceMarkAssignmentProperty(), failedMarkFields);
		}
		if (failedMarkFields.isEmpty()) {
			testOK();
		} else {
			// The failure cause returns the collected list itself rather than a copy.
			testFailed(new IJobValidationTestFailedOnMarkFields() {
				@Override
				public Collection<IPartialMarkFieldFacade> getFailedMarkFields() {
					return failedMarkFields;
				}
			});
		}
	}
}
