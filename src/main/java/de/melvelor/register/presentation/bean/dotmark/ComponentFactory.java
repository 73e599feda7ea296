/*
 * Static factories that build sign and label renderers for a dot mark. Where they take a preZoom,
 * they multiply the millimetre model coordinates by it. The sync sign is placed and sized from the
 * mark's set position and diameter, and deriveStringRenderer makes a new label from an existing
 * StringRenderer.
 */
package de.melvelor.register.presentation.bean.dotmark;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDot;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.ModelToViewAxesAffinity;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.Renderer;

public class ComponentFactory {

    /**
     * The box sits left of and below the mark by radius/0.7 and is one diameter wide. For example,
     * diameter 2 mm and preZoom 10 give offsets of about 14.3 and a size of 20 x 20.
     */
    public static Renderer createSelfRenderingSyncSign(IMarkDetailsDot markDetailsDot, IMark dotMark, int preZoom) {
        double radiusMm = markDetailsDot.getDiameterMm().getValue() / 2.0;
        Renderer selfRenderingSyncSign = new SelfRenderingSyncMarcSign(
                (dotMark.getSetPosXMm() - radiusMm / 0.7) * preZoom,
                (dotMark.getSetPosYMm() + radiusMm / 0.7) * preZoom, radiusMm * (preZoom * 2.0), radiusMm * (preZoom * 2.0));
        return selfRenderingSyncSign;
    }

    public static Renderer createStringRenderer(String string, double xM, double yM,
            float fontSize, ModelToViewAxesAffinity modelToViewAxesAffinity, int preZoom) {
        Renderer stringRenderer = new StringRenderer(string, xM * preZoom, yM * preZoom, fontSize,
                modelToViewAxesAffinity);
        return stringRenderer;
    }

    /**
     * Returns null when renderer is not a StringRenderer, so callers must check the result.
     */
    public static Renderer deriveStringRenderer(Renderer renderer, String identification) {
        Renderer newStringRenderer = null;
        if (renderer instanceof StringRenderer) {
            StringRenderer stringRenderer = (StringRenderer) renderer;
            newStringRenderer = stringRenderer.deriveFrom(identification);
        }
        return newStringRenderer;
    }

    /**
     * Coordinates are passed on unscaled, unlike in createStringRenderer, so the caller supplies
     * view coordinates.
     */
    public static DynamicStringRenderer createDynamicStringRenderer(String string, double xM, double yM,
            float fontSize, ModelToViewAxesAffinity modelToViewAxesAffinity) {
        DynamicStringRenderer dynamicStringRenderer = new DynamicStringRendererImpl(string, xM, yM, fontSize,
                modelToViewAxesAffinity);
        return dynamicStringRenderer;
    }
}
