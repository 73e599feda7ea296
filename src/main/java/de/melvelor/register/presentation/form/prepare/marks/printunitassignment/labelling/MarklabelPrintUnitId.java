/*
 * Labels rendered dot marks with the display name of their print unit, through an action that is
 * handed to the common base at construction. Removing a mark clears and hides its sign. A change
 * shows the print unit's name, with an empty string when no print unit is given.
 */
package de.melvelor.register.presentation.form.prepare.marks.printunitassignment.labelling;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.presentation.bean.dotmarkfield.RenderingDotMark;
import de.melvelor.register.presentation.form.prepare.marks.printunitassignment.MarklabelAttributes;

import java.util.Map;

class MarklabelPrintUnitId extends MarklabelCommon implements Marklabel {

	private final MarklabelAction marklabelAction = new MarklabelAction() {

		@Override
		public void onMarkRemoved(RenderingDotMark renderingDotMark) {
			renderingDotMark.getIdentificationSign().setValue(""); //$NON-NLS-1$
			renderingDotMark.setIdentificationSignVisible(false);
		}

		@Override
		public void onMarkChanged(IMark mark, RenderingDotMark renderingDotMark, IPrintUnitFacade printUnit) {
			String displayName = ""; //$NON-NLS-1$
			if (printUnit != null) {
				displayName = printUnit.getDisplayName();
			}
			// On PLANE fields, sync marks get two leading spaces, so a display name "4" is shown
			// as "  4".
			if (mark.getMarkFieldFacade().getMarkFieldType().equals(MarkFieldType.PLANE) && mark.isSyncMark()) {
				displayName = "  " + displayName; //$NON-NLS-1$
			}
			renderingDotMark.getIdentificationSign().setValue(displayName);
			// After the hide followed by the show, the sign always ends up visible, whatever its
			// state was before.
			renderingDotMark.setIdentificationSignVisible(false);
			renderingDotMark.setIdentificationSignVisible(true);
		}
	};

	MarklabelPrintUnitId(Map<IMark, MarklabelAttributes> marklabelAttributesMap) {
		super(marklabelAttributesMap);
		super.setMarklabelAction(marklabelAction);
	}
}
