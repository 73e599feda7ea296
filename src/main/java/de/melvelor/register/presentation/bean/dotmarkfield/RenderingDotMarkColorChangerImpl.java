/*
 * Forwards each colour change to the single dot mark given at construction; from the factory, that
 * is the same dot every other handle of the rendering dot mark targets.
 */
package de.melvelor.register.presentation.bean.dotmarkfield;

import java.awt.Color;

class RenderingDotMarkColorChangerImpl implements RenderingDotMarkColorChanger {

    private final SelfRenderingChangeableDotMark selfRenderingChangeableDotMark;

    RenderingDotMarkColorChangerImpl(
            final SelfRenderingChangeableDotMark selfRenderingChangeableDotMark) {
        super();
        this.selfRenderingChangeableDotMark = selfRenderingChangeableDotMark;
    }

    @Override
    public void changeColor(Color color) {
        selfRenderingChangeableDotMark.setColor(color);
    }

}
