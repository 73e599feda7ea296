/*
 * Resets the reference-mark assignments of the active-controlled print units to their defaults.
 * For each print unit the container facade returns, the sequential and the fixed reference-mark
 * property each get assignDefaultMark, but only when that property is assignable.
 */
package de.melvelor.register.presentation.form.prepare.marks;

import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmeasuredmarks.IAssignableMarkAssignmentProperty;
import de.melvelor.register.job.jobmeasuredmarks.IMeasuredMarksAssignmentProperty;

import java.util.Collection;

public class StandardSelectionRefMarkController {

	private final IPrintUnitContainerFacade printUnitContainerFacade;

	public StandardSelectionRefMarkController(IPrintUnitContainerFacade printUnitContainerFacade) {
		this.printUnitContainerFacade = printUnitContainerFacade;
	}

	public void setStandardReferenceMarks() {

		// Only units matched by the ACTIVE_CONTROLLED filter are visited; an empty collection
		// makes the whole call a no-op.
		Collection<IPrintUnitFacade> printUnits = printUnitContainerFacade
				.getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED);

		for (IPrintUnitFacade printUnit : printUnits) {

			IMeasuredMarksAssignmentProperty measMarkProp = printUnit.getMeasuredMarksAssignmentProperty();
			// The sequential and fixed checks are independent, so one property can be reset while
			// a non-assignable sibling is left unchanged.
			if (measMarkProp.getSeqReferenceMarkAssignmentProperty() instanceof IAssignableMarkAssignmentProperty) {
				((IAssignableMarkAssignmentProperty) measMarkProp.getSeqReferenceMarkAssignmentProperty())
						.assignDefaultMark();
			}

			if (measMarkProp.getFixReferenceMarkAssignmentProperty() instanceof IAssignableMarkAssignmentProperty) {
				((IAssignableMarkAssignmentProperty) measMarkProp.getFixReferenceMarkAssignmentProperty())
						.assignDefaultMark();
			}

		}

	}

}
