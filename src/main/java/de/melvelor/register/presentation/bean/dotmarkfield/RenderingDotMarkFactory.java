/*
 * Assembles a RenderingDotMark from the dot and five sign renderers, all built from the same mark
 * details, mark position and preZoom. The argument order must match the RenderingDotMarkImpl
 * constructor: dot, measured, sync, fix, sequence, identifier. This factory makes no sign visible;
 * callers switch signs on through the setters.
 */
package de.melvelor.register.presentation.bean.dotmarkfield;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDot;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.ModelToViewAxesAffinity;

import java.awt.Color;

public class RenderingDotMarkFactory {

    public static RenderingDotMark createRenderingDotMark(IMarkDetailsDot markDetailsDot, IMark dotMark, Color inColor,
            ModelToViewAxesAffinity modelToViewAxesAffinity, int preZoom, boolean selectable) {
        // selectable is passed only to the dot; none of the signs receives it.
        RenderingDotMarkImpl renderingDotMark = new RenderingDotMarkImpl(
                SwingComponentFactory.createSelfRenderingChangeableDotMark(markDetailsDot, dotMark, inColor, preZoom,
                selectable),
                SwingComponentFactory.createSelfRenderingMeasuredSign(markDetailsDot, dotMark, preZoom),
                SwingComponentFactory.createSelfRenderingSyncSign(markDetailsDot, dotMark,
                preZoom),
                SwingComponentFactory.createSelfRenderingFixSign(markDetailsDot, dotMark, preZoom),
                SwingComponentFactory.createSelfRenderingSeqSign(markDetailsDot, dotMark, preZoom),
                SwingComponentFactory.createIdentifierSignRenderer(markDetailsDot, dotMark,
                modelToViewAxesAffinity, preZoom));
        return renderingDotMark;
    }

}
