/*
 * Labels each mark's rendering with the display name of the print unit the mark is assigned to. It
 * uses the same action pattern as the mark id labelling: the base class calls the action for each
 * mapped mark on connect and on disconnect, and for a single mark when it changes.
 */
package de.melvelor.register.presentation.form.prepare.marks.printunitassignment.labelling;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.presentation.bean.dotmarkfield.RenderingDotMark;
import de.melvelor.register.presentation.form.prepare.marks.printunitassignment.MarklabelAttributes;

import java.util.Map;

/**
 * Is responsible for the labelling of marks by the marks's machine unit id.
 */
class MarklabelPrintUnitId extends MarklabelCommon implements Marklabel {

    private final MarklabelAction marklabelAction = new MarklabelAction(){
        @Override
        public void onMarkRemoved(RenderingDotMark renderingDotMark) {
            renderingDotMark.getIdentificationSign().setValue("");
            renderingDotMark.setIdentificationSignVisible(false);
        }

        @Override
        public void onMarkChanged(IMark mark, RenderingDotMark renderingDotMark,
                IPrintUnitFacade printUnit) {
            // A mark with no print unit gets an empty label, but the sign is still made visible
            // below.
            String displayName = "";
            if (printUnit!=null) {
                displayName = printUnit.getDisplayName();
            }
            renderingDotMark.getIdentificationSign().setValue(displayName);
            // Same hide-then-show sequence as the mark id labelling, so the last call always
            // switches the sign from hidden to visible.
            renderingDotMark.setIdentificationSignVisible(false);
            renderingDotMark.setIdentificationSignVisible(true);
        }
    };

    /**
     * Instantiates {@link MarklabelPrintUnitId}.
     *
     * @param marklabelAttributesMap map containing all marks mapped to useful information
     */
    MarklabelPrintUnitId(Map<IMark, MarklabelAttributes> marklabelAttributesMap) {
        super(marklabelAttributesMap);
        super.setMarklabelAction(marklabelAction);
    }

}
