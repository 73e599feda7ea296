/*
 * Builds renderers for the dot mark view, a sync sign placed around a dot mark and text renderers,
 * with every model coordinate and size multiplied by preZoom.
 */
package de.melvelor.register.presentation.bean.dotmark;

import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.business.partialmarkfield.IMarkDetailsDot;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.ModelToViewAxesAffinity;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.Renderer;

public class ComponentFactory {

	public static Renderer createSelfRenderingSyncSign(IMarkDetailsDot markDetailsDot, IMark dotMark, int preZoom) {

		double r = markDetailsDot.getDiameterMm().getValue() / 2.0;
		double signFactotorFaktor = 2.0; // Vergroesserung ueber das eigentliche DotMarkFeld hinaus 

		// The corner is r/0.7 less in x and more in y than the mark centre, and each side is 2r.
		// With diameter 2 mm, the mark at (10, 5) and preZoom 10, r is 1, the corner is about
		// (85.7, 64.3) and the box is 20 by 20.
		SelfRenderingSyncMarcSign selfRenderingSyncMarcSign = new SelfRenderingSyncMarcSign(
				(dotMark.getSetPosXMm() - (r/0.7)) * preZoom, 
				(dotMark.getSetPosYMm() + (r/0.7)) * preZoom, 
				(r * signFactotorFaktor) * preZoom, 
				(r * signFactotorFaktor) * preZoom);
		return selfRenderingSyncMarcSign;
	}
	
	public static Renderer createStringRenderer(String value, double lowerLeft_x, double lowerLeft_y, float fontSize, ModelToViewAxesAffinity modelToViewAxesAffinity, int preZoom) {
		StringRenderer stringRenderer = new StringRenderer(value, lowerLeft_x * preZoom, lowerLeft_y * preZoom, fontSize, modelToViewAxesAffinity);
		return stringRenderer;
	}

	public static Renderer deriveStringRenderer(Renderer renderer, String newValue) {
		Renderer newStringRenderer = null;

		// Any other renderer type yields null; a StringRenderer yields a copy derived with the new
		// text.
		if (renderer instanceof StringRenderer) {
			StringRenderer stringRenderer = (StringRenderer) renderer;
			newStringRenderer = stringRenderer.deriveFrom(newValue);
		}

		return newStringRenderer;
	}	
}
