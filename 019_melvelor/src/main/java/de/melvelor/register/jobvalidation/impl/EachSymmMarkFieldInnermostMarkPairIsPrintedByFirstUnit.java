/*
 * Checks every LINE mark field whose getAmr() is an IAmrSymmetricMarkField. It finds the
 * lowest-ordered print unit that prints any of the field's marks and requires that unit's printed
 * marks property to contain the field's mark with id 1. Fields of other types or with
 * non-symmetric AMR are not checked. A failing field is added to a list, and the final result is
 * decided after the loop.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.partialmarkfield.IAmrSymmetricMarkField;
import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;
import de.melvelor.register.business.partialmarkfield.MarkFieldType;
import de.melvelor.register.business.printedmarksproperty.PrintedMarksPropertyManager;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedCause;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;

import java.util.ArrayList;
import java.util.List;

final class EachSymmMarkFieldInnermostMarkPairIsPrintedByFirstUnit extends AbstractJobValidationTest {
	
	EachSymmMarkFieldInnermostMarkPairIsPrintedByFirstUnit() {
		super(IJobValidationTestSuite.ValidationJob.EACH_SYMMETRIC_MARK_FIELD_INNERMOST_MARK_PAIR_IS_PRINTED_BY_FIRST_UNIT);
	}

	@Override
	protected void doTest() {
		final IPartialMarkFieldFacade[] markFields = super.getMarkFieldContainerFacade().getPartialMarkFields();
		final PrintedMarksPropertyManager printedMarksPropertyManager = super.getPrintUnitContainerFacade().getPrintedMarksPropertyManager();
		final List<IPartialMarkFieldFacade> failedMarkFields = new ArrayList<>();
		for (final IPartialMarkFieldFacade markField : markFields) {
			// Non-LINE fields are skipped; the testOK call here does not end the method, and the
			// outcome after the loop still decides the result.
			if (markField.getMarkFieldType().equals(MarkFieldType.LINE) == false) {
				this.testOK();
				continue;
			}
			final boolean symmetrical = markField.getAmr() instanceof IAmrSymmetricMarkField;
			if (symmetrical) {
				IPrintUnitFacade firstPrintUnitPrintingInMarkField = null;
				// Keeps the minimum by compareTo and ignores marks with no printing unit: if units
				// A < B print marks 1 and 2 and mark 3 has none, A is kept regardless of order.
				for (final IMark mark : markField.getMarks()) {
					final IPrintUnitFacade printUnit = printedMarksPropertyManager.getMarkPrintingPrintUnit(mark);
					if (printUnit != null) {
						if (firstPrintUnitPrintingInMarkField == null || printUnit.compareTo(firstPrintUnitPrintingInMarkField) < 0) {
							firstPrintUnitPrintingInMarkField = printUnit;
						}
					}
				}
				// Mark id 1 is the one the lowest-ordered printing unit has to print.
				final IMark firstPrintedMark = markField.getMarkById(1);
				// A symmetric field in which no mark has a printing unit passes.
				if (firstPrintUnitPrintingInMarkField != null) {
					if (firstPrintUnitPrintingInMarkField.getPrintedMarksProperty().contains(firstPrintedMark) == false) {
						failedMarkFields.add(markField);
					}
				}
			}
		}
		if (failedMarkFields.isEmpty()) {
			this.testOK();
		} else {
			// The failure cause passed here exposes no members, so the failing fields are not
			// carried with it.
			this.testFailed(new IJobValidationTestFailedCause() {
			});
		}
	}
}
