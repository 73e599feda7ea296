/*
 * Renderer for the no-AMR case: it only switches the canvas to device coordinates, draws nothing,
 * and ignores facade updates.
 */
package de.melvelor.register.presentation.bean.partialmarkfield;

import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;

public class RendererAmrNone extends Renderer {
    @Override
    public void doRender(Canvas c){
        c.setDeviceCoords();
    }

    @Override
    void updateData(IPartialMarkFieldFacade markFieldFacade) {
    }
}
