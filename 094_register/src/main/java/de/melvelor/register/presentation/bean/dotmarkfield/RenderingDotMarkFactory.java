/*
 * Assembles a rendering dot mark around one changeable dot. It creates the dot, wraps it in a
 * colour changer and a selectable changer, and pairs it with each of four signs (measure, sync,
 * fix, sequence) in its own SignViewerImpl. All handles share that single dot instance, so a
 * change made through one is seen by the others and by the geometric object the result exposes.
 * Every sign builder gets the same mark details, mark and preZoom as the dot.
 */
package de.melvelor.register.presentation.bean.dotmarkfield;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDot;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.Renderer;

import java.awt.Color;

public class RenderingDotMarkFactory {

	public static RenderingDotMark createRenderingDotMark(
			final IMarkDetailsDot markDetailsDot, final IMark dotMark,
			final Color color, int preZoom, boolean selectable) {

		// Created first because every handle below takes it as its target.
		final SelfRenderingChangeableDotMark selfRenderingChangeableDotMark = 
				SwingComponentFactory.createSelfRenderingChangeableDotMark(markDetailsDot, dotMark, color,	preZoom, selectable);

		final RenderingDotMarkColorChanger colorChanger = new RenderingDotMarkColorChangerImpl(
				selfRenderingChangeableDotMark);
		
		final RenderingDotMarkSelectableChanger selectableChanger = 
				new RenderingDotMarkSelectableChangerImpl(selfRenderingChangeableDotMark);

		final SelfRenderingMeasuredSign selfRenderingMeasuredSign = 
				SwingComponentFactory.createSelfRenderingMeasuredSign(markDetailsDot, dotMark, preZoom);
		// Each SignViewerImpl is given both the dot and one sign.
		final SignViewerImpl measureSignSetter = new SignViewerImpl(
				selfRenderingChangeableDotMark, selfRenderingMeasuredSign);

		// The sync sign is held only as a Renderer, unlike the other three signs.
		final Renderer selfRenderingSyncSign = 
				SwingComponentFactory.createSelfRenderingSyncSign(markDetailsDot, dotMark, preZoom);
		final SignViewerImpl syncSignSetter = new SignViewerImpl(
				selfRenderingChangeableDotMark, selfRenderingSyncSign);

		SelfRenderingImageSign selfRenderingFixSign = 
				SwingComponentFactory.createSelfRenderingFixSign(markDetailsDot, dotMark, preZoom);
        final SignViewerImpl fixSignSetter = new SignViewerImpl(
				selfRenderingChangeableDotMark, selfRenderingFixSign);

		SelfRenderingImageSign selfRenderingSeqSign = 
				SwingComponentFactory.createSelfRenderingSeqSign(markDetailsDot, dotMark, preZoom);
        final SignViewerImpl sveqSignSetter = new SignViewerImpl(
				selfRenderingChangeableDotMark, selfRenderingSeqSign);

		// Arguments must follow the constructor's order; the four viewers share one type, so
		// swapping two would still compile and pair a getter with the wrong sign.
		final RenderingDotMarkImpl renderingDotMark = new RenderingDotMarkImpl(
				selfRenderingChangeableDotMark, 
				colorChanger, 
				selectableChanger, 
				measureSignSetter,
				syncSignSetter, 
				fixSignSetter, 
				sveqSignSetter);

		return renderingDotMark;
	}

}
