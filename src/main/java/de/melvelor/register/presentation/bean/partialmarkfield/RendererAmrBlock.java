/*
 * RendererAmrBlockCommon variant that takes its Amr parameters from the facade's getAmr().
 */
package de.melvelor.register.presentation.bean.partialmarkfield;

import de.melvelor.register.business.partialmarkfield.api.IAmr;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;

public class RendererAmrBlock extends RendererAmrBlockCommon {

    @Override
    IAmr getAmrParameter(IPartialMarkFieldFacade markFieldFacade) {
        return markFieldFacade.getAmr();
    }
}
