/*
 * Chooses the reference-panel implementation for a mark field type. LINE fields get a
 * PartialReferenceMarkPanel built from every argument, while PLANE fields get a
 * PartialReferenceDotMarkPanel that needs only the layout database and the print-unit container.
 */
package de.melvelor.register.presentation.form.prepare.marks.referenceassignment;

import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.business.IMarkenfeldContainerFacade;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.partialmarkfield.MarkFieldType;
import de.melvelor.register.presentation.form.prepare.marks.AssignableReferenceMarkChecker;
import de.melvelor.register.presentation.form.prepare.marks.ReferencePanel;

public class ReferenceMarkPanelFactory {

	public static ReferencePanel createReferencePanel(final MarkFieldType markFieldType, final ILayoutDatabase layoutDatabase, final IPrintUnitContainerFacade printUnitContainerFacade, final IMarkenfeldContainerFacade markFieldCandidatesContainerFacade, final AssignableReferenceMarkChecker assignableReferenceMarkChecker, final int markfeldScrollPanelWidth) {
		ReferencePanel referencePanel;
		// Any other type returns null, so callers must check the result. A null markFieldType
		// throws NullPointerException at this switch.
		switch (markFieldType) {
		case LINE:
			referencePanel = new PartialReferenceMarkPanel(layoutDatabase, printUnitContainerFacade, markFieldCandidatesContainerFacade, assignableReferenceMarkChecker, markfeldScrollPanelWidth);
			break;
		case PLANE:
			// The candidates container, checker and scroll width are ignored for PLANE fields.
			referencePanel = new PartialReferenceDotMarkPanel(layoutDatabase, printUnitContainerFacade);
			break;
		default:
			referencePanel = null;
			break;
		}
		return referencePanel;
	}

}
