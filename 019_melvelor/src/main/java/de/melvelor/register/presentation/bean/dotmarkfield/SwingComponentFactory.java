/*
 * Builds the Swing-side pieces of the dot mark field: a rendered icon of all marks of a field, a
 * scalable panel around an existing plane, and the dot mark and sign renderers that
 * RenderingDotMarkFactory combines. Model positions and sizes in millimetres are multiplied by
 * preZoom, and the dot radius is half the configured diameter in every method. The sign methods
 * place their boxes at fixed offsets from the mark centre derived from that radius. The two image
 * signs take their size from the icon's pixel dimensions.
 */
package de.melvelor.register.presentation.bean.dotmarkfield;

import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.business.partialmarkfield.IMarkDetailsDot;
import de.melvelor.register.presentation.bean.dotmark.ComponentFactory;
import de.melvelor.register.presentation.bean.geometry.GeometricObject;
import de.melvelor.register.presentation.bean.geometry.Plane;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.ModelToViewAxesAffinity;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.ModelToViewAxisOrientation;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.PlaneRenderer;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.Renderer;
import de.melvelor.commons.i18n.IconCache;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SwingComponentFactory {

	/* ***************************************************************************
	 * Icon
	 * *************************************************************************** */
	
	// Creation of an icon representing the markfield
	public RenderedIcon createIconForMarkField(IMarkDetailsDot markDetailsDot, IMark[] dotMarks, ModelToViewAxesAffinity modelToViewAxesAffinity, int preZoom) {
	
		// Each call gets its own renderer, repository and plane, so icons share no state.
		PlaneRenderer planeRenderer = PlaneRenderer.createPlaneRendererForPlane(new SelfRenderingObjectRepository());
		planeRenderer.setModelToViewAxesAffinity(modelToViewAxesAffinity);
		// Both axes are set to MODEL_AXIS_PARALLEL_TO_VIEW_AXIS here; createJPanelForMarkField
		// sets neither.
		planeRenderer.setXAxisModelToViewOrientation(ModelToViewAxisOrientation.MODEL_AXIS_PARALLEL_TO_VIEW_AXIS);
		planeRenderer.setYAxisModelToViewOrientation(ModelToViewAxisOrientation.MODEL_AXIS_PARALLEL_TO_VIEW_AXIS);
		
		Plane plane = Plane.create();
		planeRenderer.attachPlane(plane.getPlaneConfigurationObservable(), plane.getPlaneInteractor());
		
		List<GeometricObject> geometricObjects = new ArrayList<GeometricObject>();
		double r = markDetailsDot.getDiameterMm().getValue() / (double) 2;
		
		for (IMark dotMark : dotMarks) {
			// Icon dots are black and not selectable, whatever color the field uses elsewhere.
			SelfRenderingDotMark selfRenderingDotMark = new SelfRenderingDotMark((dotMark.getSetPosXMm() * preZoom), (dotMark.getSetPosYMm() * preZoom), (r * preZoom),  Color.BLACK, false);
			plane.getPlaneConfigurator().addGeometricObject(selfRenderingDotMark);
			geometricObjects.add(selfRenderingDotMark);
		}
	
		
		return new RenderedIconImpl(
				planeRenderer,
				plane,
				geometricObjects
			);
	}

	
	/* ***************************************************************************
	 * JPanel
	 * *************************************************************************** */
	
	public ScalableGeometricPlanePanel createJPanelForMarkField(Plane plane, Dimension size, ModelToViewAxesAffinity modelToViewAxesAffinity) {
		
		// The panel renders the caller's plane rather than a fresh one; the returned object's
		// detachPlane calls the panel's own detachPlane.
		PlaneRenderer planeRenderer = PlaneRenderer.createPlaneRendererForPlane(new SelfRenderingObjectRepository());
		
		planeRenderer.attachPlane(plane.getPlaneConfigurationObservable(), plane.getPlaneInteractor());
		
		final DotMarkPlanePanelImpl dotMarkPlanePanel = new DotMarkPlanePanelImpl(planeRenderer, size, modelToViewAxesAffinity);
		
		
		ScaleFactorSetter scaleFactorSetter = new ScaleFactorSetter() {
			
			@Override
			public void scale(final double scale) {
				// The new scale is applied later on the Swing event thread, so scale may be called
				// from any thread, and several quick calls take effect in call order.
				SwingUtilities.invokeLater(new Runnable() {
					
					@Override
					public void run() {
						dotMarkPlanePanel.setScaleFactor(scale);						
					}
				});
			}
		};

		ScalableGeometricPlanePanel scalableGeometricPlanePanel = new ScalableGeometricPlanePanel() {
			
			@Override
			public JPanel getJPanel() {
				return dotMarkPlanePanel;
			}

			@Override
			public ScaleFactorSetter getScaleFactorSetter() {
				return scaleFactorSetter;
			}

			@Override
			public void detachPlane() {
				dotMarkPlanePanel.detachPlane();
			}
		};
		
		return scalableGeometricPlanePanel;
	}
	
	
	/* ***************************************************************************
	 * JPanel entries
	 * *************************************************************************** */
	
	static SelfRenderingChangeableDotMark createSelfRenderingChangeableDotMark(IMarkDetailsDot markDetailsDot, IMark dotMark, Color color, int preZoom, boolean selectable) {

		// Color and selectability are passed through to the dot, and the wrapper starts with no
		// signs.
		double r = markDetailsDot.getDiameterMm().getValue() / (double) 2;
		
		SelfRenderingDotMark selfRenderingDotMark = new SelfRenderingDotMark(
				dotMark.getSetPosXMm() * preZoom, 
				dotMark.getSetPosYMm() * preZoom, 
				r * preZoom, 
				color, 
				selectable);
		
		SelfRenderingChangeableDotMark selfRenderingChangeableDotMark = new SelfRenderingChangeableDotMark(selfRenderingDotMark);
		return selfRenderingChangeableDotMark;
	}

	static SelfRenderingMeasuredSign createSelfRenderingMeasuredSign(IMarkDetailsDot markDetailsDot, IMark dotMark, int preZoom) {
		
		final double r = markDetailsDot.getDiameterMm().getValue() / (double) 2;
		final double faktor = 1.3;
		
		// The corner is offset r/1.3 from the centre and each side is 2.5r. With r 1, the mark at
		// (10, 5) and preZoom 10, the corner is about (92.3, 57.7) and the box is 25 by 25.
		SelfRenderingMeasuredSign selfRenderingMeasuredSign = new SelfRenderingMeasuredSign(
				(dotMark.getSetPosXMm() - (r/faktor)) * preZoom, 
				(dotMark.getSetPosYMm() + (r/faktor)) * preZoom, 
				(r * 2.5) * preZoom, 
				(r * 2.5) * preZoom);
		return selfRenderingMeasuredSign;
	}
		
	static Renderer createSelfRenderingSyncSign(IMarkDetailsDot markDetailsDot, IMark dotMark, int preZoom) {
		
		// Delegates so that the sync sign geometry is defined once, shared with the dot mark
		// package.
		Renderer syncMarcSign = ComponentFactory.createSelfRenderingSyncSign(markDetailsDot, dotMark, preZoom);
		
		return syncMarcSign;
	}
	
	
	/**
	 * Scales the icon's pixel size for the two image signs; unlike the positions, the size is not
	 * multiplied by preZoom.
	 */
	private static double SIGN_FACTOR = 3.5;
	static SelfRenderingImageSign createSelfRenderingFixSign(IMarkDetailsDot markDetailsDot, IMark dotMark, int preZoom) {

		double r = markDetailsDot.getDiameterMm().getValue() / (double) 2;
	
		// The icon is loaded here only to read its size; the same path is passed again to the
		// sign.
		final ImageIcon image = IconCache.getIcon("/de/melvelor/touch/contSViewIcon_LevelRefMark_en.png");		
		int width = image.getIconWidth();
		int height = image.getIconHeight();
		
		// The offset is r + 0.4 + r/2 in x and r + 0.5 + r/2 in y. With r 1, the mark at (10, 5)
		// and preZoom 10, the sign sits at (119, 70).
		SelfRenderingImageSign selfRenderingFixSign = new SelfRenderingImageSign(
				"/de/melvelor/touch/contSViewIcon_LevelRefMark_en.png", 
				(dotMark.getSetPosXMm() + (r + 0.4) + r / 2) * preZoom, 
				(dotMark.getSetPosYMm() + (r + 0.5) + r / 2) * preZoom, 
				(width) * SIGN_FACTOR, 
				(height) * SIGN_FACTOR);
		return selfRenderingFixSign;
	}
	
	
	static SelfRenderingImageSign createSelfRenderingSeqSign(IMarkDetailsDot markDetailsDot, IMark dotMark, int preZoom) {

		final double r = markDetailsDot.getDiameterMm().getValue() / (double) 2;
	
		final ImageIcon image = IconCache.getIcon("/de/melvelor/touch/contSViewIcon_SequenceRefMark_en.png");		
		int width = image.getIconWidth();
		int height = image.getIconHeight();
		
		// Same x as the fix sign, but the y offset is subtracted. With the same numbers y is (5 -
		// 2.0) * 10 = 30, so the two image signs lie on opposite sides of the mark's y.
		SelfRenderingImageSign selfRenderingSeqSign = new SelfRenderingImageSign(
				"/de/melvelor/touch/contSViewIcon_SequenceRefMark_en.png", 
				(dotMark.getSetPosXMm() + (r + 0.4) + r / 2) * preZoom, 
				(dotMark.getSetPosYMm() - (r + 0.5) - r / 2) * preZoom, 
				(width) * SIGN_FACTOR, 
				(height) * SIGN_FACTOR);
		return selfRenderingSeqSign;
	}
}
