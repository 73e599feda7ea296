/*
 * Checks, for every active and controlled print unit, that its measured mark, sequential reference
 * mark and fix reference mark each lie inside that unit's format length. doTest reads the unit's
 * format size from the model element access and passes each of the three marks to
 * checkMarkAssignment. That helper adds the mark field of any out-of-range mark to one shared
 * list. An empty list ends in testOK; otherwise testFailed reports the collected mark fields.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnMarkFields;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class EachAssignedMarkFitsIntoFormatSize extends AbstractJobValidationTest {

	EachAssignedMarkFitsIntoFormatSize() {
		super(IJobValidationTestSuite.ValidationJob.EACH_ASSIGNED_MARK_FITS_INTO_FORMAT_SIZE);
	}

	/**
	 * Skips a null mark and a mark whose field type is PLANE. For the rest, the Y set position
	 * must lie in the half-open range from 0 up to formatMm: with a 500 mm format, marks at 500.0
	 * or -0.1 fail while 0.0 and 499.9 pass.
	 */
	private void checkMarkAssignment(final double formatMm, final IMark mark, final List<IPartialMarkFieldFacade> failedMarkFields) {
		if (mark == null) {
			return;
		}
		if (mark.getMarkFieldFacade().getMarkFieldType().equals(MarkFieldType.PLANE)) {
			return;
		}
		final double setPosYMm = mark.getSetPosYMm();
		if (setPosYMm < 0 || setPosYMm >= formatMm) {
			failedMarkFields.add(mark.getMarkFieldFacade());
		}
	}

	@Override
	protected void doTest() {
		final List<IPartialMarkFieldFacade> failedMarkFields = new ArrayList<IPartialMarkFieldFacade>();
		for (final IPrintUnitFacade printUnitFacade : getPrintUnitContainerFacade().getPrintUnits(
				IPrintUnitContainerFacade.ACTIVE_CONTROLLED)) {
			final FormatSizeMetricUnits formatSize = (FormatSizeMetricUnits) super.getModelElementAccess()
					.getInstanceAccessForModelElement(FormatSizeMetricUnits.class).getInstanceByKey(printUnitFacade).getValue();

			// A null read here is skipped by checkMarkAssignment, so a missing mark never fails
			// this test.
			checkMarkAssignment(formatSize.getSizeMillimeters(), getMeasuredMarksAssignment()
					.getMeasuredMarkListenable(printUnitFacade).readAdmitNullValue(), failedMarkFields);
			checkMarkAssignment(formatSize.getSizeMillimeters(), getReferenceMarkAssignment()
					.getSequentialReferenceMarkListenable(printUnitFacade).readAdmitNullValue(), failedMarkFields);
			checkMarkAssignment(formatSize.getSizeMillimeters(), getReferenceMarkAssignment().getFixReferenceMarkListenable(printUnitFacade).readAdmitNullValue(),
					failedMarkFields);
		}
		if (failedMarkFields.isEmpty()) {
			testOK();
		} else {
			testFailed(new IJobValidationTestFailedOnMarkFields() {

				@Override
				public Collection<IPartialMarkFieldFacade> getFailedMarkFields() {
					return failedMarkFields;
				}
			});
		}
	}

}
