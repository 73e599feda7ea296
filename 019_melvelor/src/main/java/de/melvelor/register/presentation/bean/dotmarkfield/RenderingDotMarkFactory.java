/*
 * Assembles a RenderingDotMark from one changeable dot mark and the helpers that alter it. The dot
 * mark is created first, and every helper built afterwards receives that same instance. These are
 * a color changer, a selectable changer, and four sign viewers that each pair the mark with one
 * sign renderer: measured, sync, fix and sequence. RenderingDotMarkImpl receives all seven, so
 * each of them holds the single mark returned by SwingComponentFactory.
 */
package de.melvelor.register.presentation.bean.dotmarkfield;

import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.business.partialmarkfield.IMarkDetailsDot;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.Renderer;

import java.awt.Color;

public class RenderingDotMarkFactory {
	
	public static RenderingDotMark createRenderingDotMark(IMarkDetailsDot markDetailsDot, IMark dotMark, Color color, int preZoom, boolean selectable) {
		
		// The mark and all signs below are computed from the same details, mark and preZoom, so
		// every sign is placed relative to this dot.
		SelfRenderingChangeableDotMark selfRenderingChangeableDotMark = SwingComponentFactory.createSelfRenderingChangeableDotMark(markDetailsDot, dotMark, color, preZoom, selectable);
		
		// ==========================================
		
		RenderingDotMarkColorChanger colorChanger = new RenderingDotMarkColorChangerImpl(selfRenderingChangeableDotMark);
		
		// ==========================================

		RenderingDotMarkSelectableChanger selectableChanger = new RenderingDotMarkSelectableChangerImpl(selfRenderingChangeableDotMark);
		
		// ==========================================

		SelfRenderingMeasuredSign selfRenderingMeasuredSign = SwingComponentFactory.createSelfRenderingMeasuredSign(markDetailsDot, dotMark, preZoom);
		SignViewerImpl measureSignSetter = new SignViewerImpl(selfRenderingChangeableDotMark, selfRenderingMeasuredSign);
		
		// ==========================================

		Renderer selfRenderingSyncSign = SwingComponentFactory.createSelfRenderingSyncSign(markDetailsDot, dotMark, preZoom);
		SignViewerImpl syncSignSetter = new SignViewerImpl(selfRenderingChangeableDotMark, selfRenderingSyncSign);
		
		// ==========================================

		SelfRenderingImageSign selfRenderingFixSign = SwingComponentFactory.createSelfRenderingFixSign(markDetailsDot, dotMark, preZoom);
		SignViewerImpl fixSignSetter = new SignViewerImpl(selfRenderingChangeableDotMark, selfRenderingFixSign);
		
		// ==========================================

		SelfRenderingImageSign selfRenderingSeqSign = SwingComponentFactory.createSelfRenderingSeqSign(markDetailsDot, dotMark, preZoom);
		SignViewerImpl seqSignSetter = new SignViewerImpl(selfRenderingChangeableDotMark, selfRenderingSeqSign);
		
		// ==========================================
		
		RenderingDotMarkImpl renderingDotMark = new RenderingDotMarkImpl(
				selfRenderingChangeableDotMark,
				colorChanger,
				selectableChanger,
				measureSignSetter,
				syncSignSetter,
				fixSignSetter,
				seqSignSetter
			);
		
		return renderingDotMark;
	}

}
