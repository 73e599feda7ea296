/*
 * Job validation check for symmetric line mark fields. For each such field it finds the
 * lowest-ordered print unit, by compareTo, that prints any of the field's marks. It then requires
 * that this unit's printed marks include the field's mark with id 1. Mark-to-unit links come from
 * the printed marks assignment. Offending fields are collected, and a failure is reported without
 * per-field detail.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.register.business.partialmarkfield.api.IAmrSymmetricMarkField;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedCause;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.machine.measuring.MarkFieldType;

import java.util.ArrayList;
import java.util.List;

final class EachSymmMarkFieldInnermostMarkPairIsPrintedByFirstUnit extends AbstractJobValidationTest{

	EachSymmMarkFieldInnermostMarkPairIsPrintedByFirstUnit() {
		super(IJobValidationTestSuite.ValidationJob.EACH_SYMMETRIC_MARK_FIELD_INNERMOST_MARK_PAIR_IS_PRINTED_BY_FIRST_UNIT);
	}

	@Override
	protected void doTest() {
		IPartialMarkFieldFacade[] markFields =  getMarkenfeldContainerFacade().getPartialMarkFields();
		List<IPartialMarkFieldFacade> failedMarkFields = new ArrayList<IPartialMarkFieldFacade>();
				
		for (IPartialMarkFieldFacade markField : markFields) {
			if (markField.getMarkFieldType().equals(MarkFieldType.LINE)){
				// Only fields whose getAmr() result implements IAmrSymmetricMarkField are checked.
				// Other line fields add no failure.
				boolean symmetrical = markField.getAmr() instanceof IAmrSymmetricMarkField;
				if(symmetrical){
					IPrintUnitFacade firstPrintUnitPrintingInMarkField = null;
					// Keeps the minimum unit by compareTo and ignores marks that have no assigned
					// unit. For example, if units A < B each print a mark of the field, A is kept
					// in whichever order the marks arrive.
					for (IMark mark : markField.getMarks()) {
						IPrintUnitFacade printUnit = getPrintedMarksAssignment()
								.getMarkPrintUnitAssignmentChangedListenable(mark).readAdmitNullValue();
						if (printUnit != null) {
							if (firstPrintUnitPrintingInMarkField == null
									|| printUnit.compareTo(firstPrintUnitPrintingInMarkField) < 0) {
								firstPrintUnitPrintingInMarkField = printUnit;
							}
						}
					}					
					IMark firstPrintedMark = markField.getMarkById(1);
					// prüfen, ob die erste Markenpaar die erste druckt (bzw. ob constraint eingehalten wird, dass die erste druckende 
					// Einheit bei V-förmigen Markenfeldern druckt)
					if (firstPrintUnitPrintingInMarkField != null) {
						// If no mark in the field has a unit, the first unit stays null and the
						// field passes. Otherwise the field fails when that unit's printed mark
						// list does not contain mark 1, as judged by contains.
						if (!getPrintedMarksAssignment()
								.getPrintedMarksListenable(
										firstPrintUnitPrintingInMarkField).readAdmitNullValue().getPrintedMarksList()
								.contains(firstPrintedMark)) {
							
							failedMarkFields.add(markField);
						}
					}
				}
			} else {
				testOK();
			}
		}
		if (failedMarkFields.isEmpty()) {
			testOK();
		} else {
			// The cause is an empty anonymous IJobValidationTestFailedCause, so the failing mark
			// fields are not handed on with it.
			testFailed(new IJobValidationTestFailedCause() {});
		}
	}
}
