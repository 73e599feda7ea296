/*
 * Static helpers that build renderers for a dot mark's sync sign and for text labels, multiplying
 * model positions by an integer preZoom factor, and that make a text renderer with new text from
 * an existing one.
 */
package de.melvelor.register.presentation.bean.dotmark;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDot;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.ModelToViewAxesAffinity;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.Renderer;

public class ComponentFactory {
    public static Renderer createSelfRenderingSyncSign(
            final IMarkDetailsDot markDetailsDot, final IMark dotMark,
            int preZoom) {

        // The sign's half-size is the dot radius divided by 0.7; e.g. a diameter of 2 gives radius
        // 1 and radiusSyncSign ≈ 1.43.
        double radius = markDetailsDot.getDiameterMm().getValue() / 2d;
        final double radiusSyncSign = radius / 0.7;

        // The sign treats (x, y) as its centre, so it sits radiusSyncSign lower in x and higher in
        // y than the dot; width and height are the dot diameter times preZoom. With radius 1,
        // preZoom 10 and the dot at (50, 50): centre (485.7, 514.3), size 20 × 20.
        SelfRenderingSyncMarcSign selfRenderingSyncMarcSign = new SelfRenderingSyncMarcSign(
                (dotMark.getSetPosXMm() - radiusSyncSign) * preZoom,
                (dotMark.getSetPosYMm() + radiusSyncSign) * preZoom,
                radius * (preZoom * 2d),
                radius * (preZoom * 2d));
        return selfRenderingSyncMarcSign;
    }

    public static Renderer createStringRenderer(String value, double x,
            double y, float fontSize,
            ModelToViewAxesAffinity modelToViewAxesAffinity, int preZoom) {
    	// Only the position is multiplied by preZoom; the font size is passed on unscaled.
    	StringRenderer stringRenderer = new StringRenderer(value, x * preZoom,
                y * preZoom, fontSize, modelToViewAxesAffinity);
        return stringRenderer;
    }

    public static Renderer deriveStringRenderer(Renderer renderer,
            String newValue) {
        // Stays null when the given renderer is not a StringRenderer, including a null renderer,
        // since instanceof is false for null.
        Renderer newStringRenderer = null; 
        if(renderer instanceof StringRenderer){
            StringRenderer stringRenderer = (StringRenderer)renderer;
            newStringRenderer = stringRenderer.deriveFrom(newValue);
        }
        return newStringRenderer;
    }

}
