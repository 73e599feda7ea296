/*
 * Block renderer whose AMR comes from the facade's separate-print-unit setting; reading, drawing
 * and dimensioning are inherited from RendererAmrBlockCommon.
 */
package de.melvelor.register.presentation.bean.partialmarkfield;

import de.melvelor.register.business.partialmarkfield.api.IAmr;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;

public class RendererAmrSeparateBlock extends RendererAmrBlockCommon {

    @Override
    IAmr getAmrParameter(IPartialMarkFieldFacade markFieldFacade) {
        return markFieldFacade.getAmrSeparatePrintunit();
    }

}
