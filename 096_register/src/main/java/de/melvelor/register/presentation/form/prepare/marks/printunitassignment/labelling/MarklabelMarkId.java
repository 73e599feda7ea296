/*
 * Labels each mark's rendering with its numeric mark id. The base class calls the action below for
 * every mapped mark on connect and on disconnect, and for a single mark when it changes. On
 * removal the sign text is cleared and the sign is hidden.
 */
package de.melvelor.register.presentation.form.prepare.marks.printunitassignment.labelling;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.presentation.bean.dotmarkfield.RenderingDotMark;
import de.melvelor.register.presentation.form.prepare.marks.printunitassignment.MarklabelAttributes;

import java.util.Map;

/**
 * Is responsible for the labelling of marks by the marks's unique id.
 */
class MarklabelMarkId extends MarklabelCommon implements Marklabel {

    /**
     * Built when the field is initialised, so it already exists when the constructor passes it to
     * the base class.
     */
    private final MarklabelAction marklabelAction = new MarklabelAction(){
        @Override
        public void onMarkRemoved(RenderingDotMark renderingDotMark) {
            renderingDotMark.getIdentificationSign().setValue("");
            renderingDotMark.setIdentificationSignVisible(false);
        }

        @Override
        public void onMarkChanged(IMark mark, RenderingDotMark renderingDotMark,
                IPrintUnitFacade printUnit) {
            renderingDotMark.getIdentificationSign().setValue(String.valueOf(mark.getMarkId()));
            // Hiding and then showing makes the last call a change from hidden to visible, even if
            // the sign was already shown.
            renderingDotMark.setIdentificationSignVisible(false);
            renderingDotMark.setIdentificationSignVisible(true);
        }
    };

    /**
     * Instantiates {@link MarklabelMarkId}.
     *
     * @param marklabelAttributesMap map containing all marks mapped to useful information
     */
    MarklabelMarkId(Map<IMark, MarklabelAttributes> marklabelAttributesMap) {
        super(marklabelAttributesMap);
        super.setMarklabelAction(marklabelAction);
    }

}
