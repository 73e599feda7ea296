/*
 * Turns labelling off by hiding each mark's identification sign whenever the base class reports a
 * mark as connected or changed; the sign's text is left as it is.
 */
package de.melvelor.register.presentation.form.prepare.marks.printunitassignment.labelling;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.presentation.bean.dotmarkfield.RenderingDotMark;
import de.melvelor.register.presentation.form.prepare.marks.printunitassignment.MarklabelAttributes;

import java.util.Map;

/**
 * Hides the identification sign of the marks.
 */
class MarklabelNoLabel extends MarklabelCommon implements Marklabel {

    private final MarklabelAction marklabelAction = new MarklabelAction(){
        // Removal does nothing, so disconnecting leaves the signs hidden as this class set them.
        @Override
        public void onMarkRemoved(RenderingDotMark renderingDotMark) {
        }

        @Override
        public void onMarkChanged(IMark mark, RenderingDotMark renderingDotMark,
                IPrintUnitFacade printUnit) {
            // Only visibility changes; text set by an earlier labelling stays in place but hidden.
            renderingDotMark.setIdentificationSignVisible(false);
        }
    };

    /**
     * Instantiates {@link MarklabelNoLabel}.
     *
     * @param marklabelAttributesMap map containing mark mapped to useful information
     */
    MarklabelNoLabel(Map<IMark, MarklabelAttributes> marklabelAttributesMap) {
        super(marklabelAttributesMap);
        super.setMarklabelAction(marklabelAction);
    }

}
