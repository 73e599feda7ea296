package de.melvelor.register.presentation.form.prepare.marks.printunitassignment.labelling;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.presentation.bean.dotmarkfield.RenderingDotMark;

/**
 * Applies the labelling to the visual representation of a mark.
 */
interface MarklabelAction {

    /**
     * Is called if a mark or its assignment has changed.
     *
     * @param mark mark that has been changed
     * @param renderingdotMark visual representation of the mark
     * @param printUnit machine unit to which the mark is now assigned
     */
    public void onMarkChanged(IMark mark, RenderingDotMark renderingdotMark, IPrintUnitFacade printUnit);

    /**
     * Is called if a mark has been removed.
     *
     * @param renderingDotMark visual representation of the removed mark
     */
    public void onMarkRemoved(RenderingDotMark renderingDotMark);

}
