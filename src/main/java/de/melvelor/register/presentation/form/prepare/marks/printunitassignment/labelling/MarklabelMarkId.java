/*
 * Labels rendered dot marks with a mark number, through an action that is handed to the common
 * base at construction. Removing a mark clears and hides its sign. A change computes the text from
 * the mark id and the type of mark field, then shows it.
 */
package de.melvelor.register.presentation.form.prepare.marks.printunitassignment.labelling;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.presentation.bean.dotmarkfield.RenderingDotMark;
import de.melvelor.register.presentation.form.prepare.marks.printunitassignment.MarklabelAttributes;

import java.util.Map;

class MarklabelMarkId extends MarklabelCommon implements Marklabel {

	private final MarklabelAction marklabelAction = new MarklabelAction() {

		@Override
		public void onMarkRemoved(RenderingDotMark renderingDotMark) {
			renderingDotMark.getIdentificationSign().setValue(""); //$NON-NLS-1$
			renderingDotMark.setIdentificationSignVisible(false);
		}

		@Override
		public void onMarkChanged(IMark mark, RenderingDotMark renderingDotMark, IPrintUnitFacade printUnit) {
			int markId = mark.getMarkId();
			String stringMarkId;
			// On PLANE fields, sync marks show "1a", "1b" or "1c" for ids 1, 2 and any other
			// value. Other marks there are shifted down by two, so id 5 shows "3". On any other
			// field type, the raw id is shown.
			if (mark.getMarkFieldFacade().getMarkFieldType().equals(MarkFieldType.PLANE)) {
				if (mark.isSyncMark()) {
					stringMarkId = "1" + (markId == 1 ? "a" : (markId == 2 ? "b" : "c")); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					stringMarkId = String.valueOf(markId - 2);
				}
			} else {
				stringMarkId = String.valueOf(markId);
			}

			renderingDotMark.getIdentificationSign().setValue(stringMarkId);
			// After the hide followed by the show, the sign always ends up visible, whatever its
			// state was before.
			renderingDotMark.setIdentificationSignVisible(false);
			renderingDotMark.setIdentificationSignVisible(true);
		}
	};

	MarklabelMarkId(Map<IMark, MarklabelAttributes> marklabelAttributesMap) {
		super(marklabelAttributesMap);
		super.setMarklabelAction(marklabelAction);
	}
}
