/*
 * Builds Swing views of a dot mark field. The first is a rendered icon in which each given mark
 * becomes a black, non-selectable dot on a fresh plane. The second is a panel over an existing
 * plane whose scale can be set from any thread. The rest are the single signs placed around one
 * mark. Mark positions and radii are taken in millimetres from the mark and its dot details and
 * multiplied by preZoom to give model coordinates. The image signs are the exception in size,
 * which comes from the icon's pixel size instead.
 */
package de.melvelor.register.presentation.bean.dotmarkfield;

import de.melvelor.commons.i18n.IconCache;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDot;
import de.melvelor.register.presentation.bean.dotmark.ComponentFactory;
import de.melvelor.register.presentation.bean.dotmark.DynamicStringRenderer;
import de.melvelor.register.presentation.bean.geometry.GeometricObject;
import de.melvelor.register.presentation.bean.geometry.Plane;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.ModelToViewAxesAffinity;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.ModelToViewAxisOrientation;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.PlaneRenderer;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.Renderer;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SwingComponentFactory {

	public RenderedIcon createIconForMarkField(
			IMarkDetailsDot markDetailsDot, IMark[] dotMarks,
			ModelToViewAxesAffinity modelToViewAxesAffinity,
			int preZoom) {

		PlaneRenderer planeRenderer = PlaneRenderer
				.createPlaneRendererForPlane(new SelfRenderingObjectRepository());

		planeRenderer.setModelToViewAxesAffinity(modelToViewAxesAffinity);
		planeRenderer
				.setXAxisModelToViewOrientation(ModelToViewAxisOrientation.MODEL_AXIS_PARALLEL_TO_VIEW_AXIS);
		planeRenderer
				.setYAxisModelToViewOrientation(ModelToViewAxisOrientation.MODEL_AXIS_PARALLEL_TO_VIEW_AXIS);

		Plane plane = Plane.create();
		planeRenderer.attachPlane(plane.getPlaneConfigurationObservable(),
				plane.getPlaneInteractor());

		// The same dots go onto the plane and into this list, and both are handed to the icon
		// together with the renderer.
		List<GeometricObject> geometricObjects = new ArrayList<GeometricObject>();
		double radius = markDetailsDot.getDiameterMm().getValue() / 2;
		for (IMark dotMark : dotMarks) {

			// For example, a mark at (12.5, 4) mm with diameter 4 mm and preZoom 10 gives centre
			// (125, 40) and radius 20 in model units.
			SelfRenderingDotMark selfRenderingDotMark = new SelfRenderingDotMark(
					dotMark.getSetPosXMm() * preZoom,
					dotMark.getSetPosYMm() * preZoom, radius * preZoom,
					Color.BLACK, false);

			plane.getPlaneConfigurator()
					.addGeometricObject(selfRenderingDotMark);

			geometricObjects.add(selfRenderingDotMark);
		}

		return new RenderedIconImpl(planeRenderer, plane, geometricObjects);
	}

	public ScalableGeometricPlanePanel createJPanelForMarkField(final Plane plane, Dimension size,
			ModelToViewAxesAffinity modelToViewAxesAffinity) {

		PlaneRenderer planeRenderer = PlaneRenderer
				.createPlaneRendererForPlane(new SelfRenderingObjectRepository());
		planeRenderer.attachPlane(plane.getPlaneConfigurationObservable(), plane
				.getPlaneInteractor());

		final DotMarkPlanePanelImpl dotMarkPlanePanel = new DotMarkPlanePanelImpl(planeRenderer, size,
				modelToViewAxesAffinity);
		
		// Scaling is posted to the Swing event thread with invokeLater, so callers on any thread
		// may set it. The new scale takes effect later, not by the time scale returns.
		ScaleFactorSetter scaleFactorSetter = new ScaleFactorSetter() {
			public void scale(final double scale) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						dotMarkPlanePanel.setScaleFactor(scale);	
					}
				});
			}
		};

		ScalableGeometricPlanePanel scalableGeometricPlanePanel = new ScalableGeometricPlanePanel() {
			public JPanel getJPanel() {
				return dotMarkPlanePanel;
			}

			public ScaleFactorSetter getScaleFactorSetter() {
				return scaleFactorSetter;
			}

			public void detachPlane() {
				dotMarkPlanePanel.detachPlane();
			}
		};

		return scalableGeometricPlanePanel;
	}

	/**
	 * Places the dot the same way as the icon dots, but with a colour and selectability chosen by
	 * the caller, and wraps it in a SelfRenderingChangeableDotMark.
	 */
	static SelfRenderingChangeableDotMark createSelfRenderingChangeableDotMark(
			IMarkDetailsDot markDetailsDot, IMark dotMark, Color color,
			int preZoom, boolean selectable) {

		double radius = markDetailsDot.getDiameterMm().getValue() / 2.0;

		SelfRenderingDotMark selfRenderingDotMark = new SelfRenderingDotMark(
				dotMark.getSetPosXMm() * preZoom,
				dotMark.getSetPosYMm() * preZoom, radius * preZoom, color,
				selectable);

		SelfRenderingChangeableDotMark selfRenderingChangeableDotMark = new SelfRenderingChangeableDotMark(
				selfRenderingDotMark);

		return selfRenderingChangeableDotMark;
	}

	static SelfRenderingMeasuredSign createSelfRenderingMeasuredSign(
			IMarkDetailsDot markDetailsDot, IMark dotMark, int preZoom) {

		// Here length is half the diameter. The sign is shifted by length/1.3 to -x and +y and is
		// 2.5 lengths (1.25 diameters) square, all times preZoom. For diameter 2 and preZoom 10
		// that is an offset of about 7.7 and a size of 25.
		double length = markDetailsDot.getDiameterMm().getValue() / 2.0;

		SelfRenderingMeasuredSign selfRenderingMeasuredSign = new SelfRenderingMeasuredSign(
				(dotMark.getSetPosXMm() - (length / 1.3)) * preZoom,
				(dotMark.getSetPosYMm() + (length / 1.3)) * preZoom,
				(length * (preZoom * 2.5)), (length * (preZoom * 2.5)));

		return selfRenderingMeasuredSign;
	}

	static Renderer createSelfRenderingSyncSign(
			IMarkDetailsDot markDetailsDot, IMark dotMark,  int preZoom) {

		Renderer syncMarcSign = ComponentFactory
				.createSelfRenderingSyncSign(markDetailsDot, dotMark, preZoom);
		return syncMarcSign;
	}

	/*
	 * Factor to change the size of the image signs
	 */
	private static double SIGN_FACTOR = 3.5;

	static SelfRenderingImageSign createSelfRenderingFixSign(
			IMarkDetailsDot markDetailsDot, IMark dotMark, int preZoom) {

		// Holds half the diameter, the radius.
		double diameterMm = markDetailsDot.getDiameterMm().getValue() / 2.0;
		
		// Loaded only to read its pixel size; the sign loads the same file again through
		// IconCache.
		ImageIcon image = IconCache
				.getIcon("/de/melvelor/touch/contSViewIcon_LevelRefMark_en.png");

		int width = image.getIconWidth();
		int height = image.getIconHeight();

		// The centre is moved to +x by radius + 0.4 and to +y by radius + 0.5, each plus half a
		// radius, then scaled by preZoom. Radius 1 and preZoom 10 give shifts of 19 and 20.
		SelfRenderingImageSign selfRenderingFixSign = new SelfRenderingImageSign(
				"/de/melvelor/touch/contSViewIcon_LevelRefMark_en.png",
				(dotMark.getSetPosXMm() + (diameterMm + 0.4) + diameterMm / 2)
						* preZoom,
				(dotMark.getSetPosYMm() + (diameterMm + 0.5) + diameterMm / 2)
						* preZoom, (width * SIGN_FACTOR), (height * SIGN_FACTOR));

		return selfRenderingFixSign;
	}

	static SelfRenderingImageSign createSelfRenderingSeqSign(
			IMarkDetailsDot markDetailsDot, IMark dotMark, int preZoom) {

		double diameterMm = markDetailsDot.getDiameterMm().getValue() / 2.0;

		ImageIcon image = IconCache
				.getIcon("/de/melvelor/touch/contSViewIcon_SequenceRefMark_en.png");

		int width = image.getIconWidth();
		int height = image.getIconHeight();

		// Same x as the fix sign, but the y offset goes to -y, so the two signs sit on opposite
		// sides of the mark.
		SelfRenderingImageSign selfRenderingSeqSign = new SelfRenderingImageSign(
				"/de/melvelor/touch/contSViewIcon_SequenceRefMark_en.png",
				(dotMark.getSetPosXMm() + (diameterMm + 0.4) + diameterMm / 2)
						* preZoom,
				(dotMark.getSetPosYMm() - (diameterMm + 0.5) - diameterMm / 2)
						* preZoom, (width * SIGN_FACTOR), (height * SIGN_FACTOR));
		
		return selfRenderingSeqSign;
	}

	static DynamicStringRenderer createIdentifierSignRenderer(
			IMarkDetailsDot markDetailsDot, IMark dotMark,
			ModelToViewAxesAffinity modelToViewAxesAffinity,
			int preZoom) {
		
		double diameterMm = markDetailsDot.getDiameterMm().getValue() / 2.0;
		String identification;
		// Sync marks get 11; any other mark gets its id minus 2, so id 7 gives 5. Only the length
		// of this text is used below, to shift the position.
		if (dotMark.isSyncMark())
			identification = "11";
		else
			identification = String.valueOf(dotMark.getMarkId() - 2);

		// Passed through float, so the value keeps only float precision.
		double fontWidthPerChar = (float) (diameterMm * .9);

		DynamicStringRenderer identifierSignRenderer = ComponentFactory
				.createDynamicStringRenderer("",
						(dotMark.getSetPosXMm() - (diameterMm / 2))
								* preZoom,
						(dotMark.getSetPosYMm() - diameterMm - (fontWidthPerChar * identification
								.length()))
								* preZoom,
						(float) (diameterMm * 1.5) * preZoom,
						modelToViewAxesAffinity);

		return identifierSignRenderer;
	}
}
