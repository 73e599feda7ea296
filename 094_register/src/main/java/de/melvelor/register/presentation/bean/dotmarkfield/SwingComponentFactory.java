/*
 * Builds the dot-mark views: a static icon of all the marks of a field, a scalable Swing panel
 * over an existing plane, and the individual dot marks and signs that go on it. Every plane
 * renderer is paired with a SelfRenderingObjectRepository, so any object added to such a plane
 * must itself implement Renderer. Millimetre positions and radii are multiplied by preZoom before
 * the shapes are built, so the shapes sit in pre-scaled model coordinates. The sign helpers derive
 * their offsets and sizes from the mark diameter read from the details.
 */
package de.melvelor.register.presentation.bean.dotmarkfield;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDot;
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

public class SwingComponentFactory
{
  /**
   * Renders every mark in dotMarks as a black, non-selectable dot with the field's common
   * diameter, on a fresh plane; the renderer, the plane and the list of added shapes are handed
   * together to RenderedIconImpl.
   */
  public RenderedIcon createIconForMarkField( final IMarkDetailsDot markDetailsDot,
                                        final IMark[] dotMarks,
                                        final ModelToViewAxesAffinity modelToViewAxesAffinity,
                                        final int preZoom )
  {
    final PlaneRenderer planeRenderer = PlaneRenderer.createPlaneRendererForPlane(
                                                        new SelfRenderingObjectRepository() );
    planeRenderer.setModelToViewAxesAffinity( modelToViewAxesAffinity );
    // Both model axes keep the view's direction, so neither axis is flipped.
    planeRenderer.setXAxisModelToViewOrientation(ModelToViewAxisOrientation.MODEL_AXIS_PARALLEL_TO_VIEW_AXIS);
    planeRenderer.setYAxisModelToViewOrientation(ModelToViewAxisOrientation.MODEL_AXIS_PARALLEL_TO_VIEW_AXIS);
    final Plane plane = Plane.create();
    planeRenderer.attachPlane( plane.getPlaneConfigurationObservable(),
                               plane.getPlaneInteractor() );
    final List<GeometricObject> geometricObjects = new ArrayList<GeometricObject>();
    // The diameter is in millimetres; e.g. 2 mm with preZoom 10 gives a drawn radius of 10.
    final double radius = markDetailsDot.getDiameterMm().getValue() / 2.0;
    for ( final IMark dotMark: dotMarks )
    {
      final SelfRenderingDotMark selfRenderingDotMark =
        new SelfRenderingDotMark( dotMark.getSetPosXMm()*preZoom,
                                  dotMark.getSetPosYMm()*preZoom,
                                  radius*preZoom,
                                  Color.BLACK,
                                  false);
      // Each dot is added to the plane and also kept in the list passed to the icon.
      plane.getPlaneConfigurator().addGeometricObject( selfRenderingDotMark );
      geometricObjects.add( selfRenderingDotMark );
    }
    return new RenderedIconImpl( planeRenderer, plane, geometricObjects );
  }


  /**
   * Unlike the icon, the plane comes from the caller and no axis orientations are set here. The
   * returned wrapper exposes the panel, a scale setter, and detachPlane for releasing the plane.
   */
  public ScalableGeometricPlanePanel createJPanelForMarkField( final Plane plane,
                                                               final Dimension size,
                                                               final ModelToViewAxesAffinity modelToViewAxesAffinity )

  {
    final PlaneRenderer planeRenderer = PlaneRenderer.createPlaneRendererForPlane(
                                                        new SelfRenderingObjectRepository() );
    planeRenderer.attachPlane( plane.getPlaneConfigurationObservable(),
                               plane.getPlaneInteractor() );

    final DotMarkPlanePanelImpl dotMarkPlanePanel = new DotMarkPlanePanelImpl( planeRenderer,
                                                                               size,
                                                                               modelToViewAxesAffinity );
    final ScaleFactorSetter scaleFactorSetter = new ScaleFactorSetter() {
      public void scale(final double scale) {
        // scale may be called from any thread; the panel update is posted to the Swing event
        // thread.
        SwingUtilities.invokeLater( new Runnable()
                                    {
                                      public void run()
                                      {
                                        dotMarkPlanePanel.setScaleFactor( scale );
                                      }
                                    } );
      }

    };
    final ScalableGeometricPlanePanel scalableGeometricPlanePanel = new ScalableGeometricPlanePanel() {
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
   * Builds a dot with the given colour and selectable flag and wraps it, so signs can later be
   * attached through the wrapper.
   */
  static SelfRenderingChangeableDotMark createSelfRenderingChangeableDotMark(
                                          final IMarkDetailsDot markDetailsDot,
                                          final IMark dotMark,
                                          final Color color,
                                          final int preZoom,
                                          final boolean selectable )
  {
    final double radius = markDetailsDot.getDiameterMm().getValue()/2.0;
    SelfRenderingDotMark selfRenderingDotMark = new SelfRenderingDotMark(
                              dotMark.getSetPosXMm() * preZoom, // pre scaling
                              dotMark.getSetPosYMm() * preZoom, // pre scaling
                              radius * preZoom, // pre scaling 
                              color, selectable);
    SelfRenderingChangeableDotMark selfRenderingChangeableDotMark =
      new SelfRenderingChangeableDotMark( selfRenderingDotMark );
    return selfRenderingChangeableDotMark;
  }

  
  
  static SelfRenderingMeasuredSign createSelfRenderingMeasuredSign( final IMarkDetailsDot markDetailsDot,
                                                                      final IMark dotMark,
                                                                      final int preZoom )
  {
    // length holds the radius, e.g. 1 for a 2 mm dot.
    final double length = markDetailsDot.getDiameterMm().getValue()/2.0;

    // The sign centre sits length/1.3 to the left of the mark centre and at a larger y, and its
    // side is 2.5 times the radius, all scaled by preZoom. A mark at (5,5) with radius 1 and
    // preZoom 10 gives centre (42.3, 57.7) and side 25.
    final SelfRenderingMeasuredSign selfRenderingMeasuredSign = new SelfRenderingMeasuredSign(
                              (dotMark.getSetPosXMm() - length/1.3) * preZoom,
                              (dotMark.getSetPosYMm() + length/1.3) * preZoom,
                               length  * (preZoom*2.5),
                               length  * (preZoom*2.5) );
    return selfRenderingMeasuredSign;
  }

  
  
  static Renderer createSelfRenderingSyncSign( 
          final IMarkDetailsDot markDetailsDot,
          final IMark dotMark,
          final int preZoom) {
      
          // Delegates to the dotmark package factory, which supplies the renderer.
          return ComponentFactory.createSelfRenderingSyncSign(markDetailsDot, dotMark,
                  preZoom);
  }
  
  //Faktor um wie viel die geladenen Bilder verändert werden sollen.
  private static double SIGN_FACTOR = 3.5;
  
  
  static SelfRenderingImageSign createSelfRenderingFixSign( 
          final IMarkDetailsDot markDetailsDot,
          final IMark dotMark,
          final int preZoom) {
      // The variable named diameter holds half the diameter.
      final double diameter = markDetailsDot.getDiameterMm().getValue()/2.0;
      // Loaded here only to read its pixel size; the sign constructor fetches the same file again
      // by name.
      ImageIcon image = IconCache.
              getIcon("/de/melvelor/touch/contSViewIcon_LevelRefMark_en.png");
      final int width  = image.getIconWidth();
      final int height = image.getIconHeight();      
      // Before preZoom, the offset is (diameter+0.4)+diameter/2 in x and (diameter+0.5)+diameter/2
      // in y; for a 2 mm dot that gives 1.9 and 2.0 mm. The image size is scaled by SIGN_FACTOR
      // only, not by preZoom.
      SelfRenderingImageSign selfRenderingFixSign = new SelfRenderingImageSign(
              "/de/melvelor/touch/contSViewIcon_LevelRefMark_en.png",
              (dotMark.getSetPosXMm() + (diameter+0.4)+ (diameter/2)) * preZoom,
              (dotMark.getSetPosYMm() + (diameter+0.5)+ (diameter/2)) * preZoom,
              width  * SIGN_FACTOR,
              height * SIGN_FACTOR );
      return selfRenderingFixSign;
  }
  
  
  static SelfRenderingImageSign createSelfRenderingSeqSign( 
          final IMarkDetailsDot markDetailsDot,
          final IMark dotMark,
          final int preZoom) {
      final double diameter = markDetailsDot.getDiameterMm().getValue()/2.0;
      ImageIcon image = IconCache.
              getIcon("/de/melvelor/touch/contSViewIcon_SequenceRefMark_en.png");
      final int width  = image.getIconWidth();
      final int height = image.getIconHeight();
      // Uses the same x offset as the fix sign, but subtracts the y offset, which places this sign
      // on the opposite side of the mark in y.
      SelfRenderingImageSign selfRenderingSeqSign = new SelfRenderingImageSign(
              "/de/melvelor/touch/contSViewIcon_SequenceRefMark_en.png",
              (dotMark.getSetPosXMm() + (diameter+0.4)+ (diameter/2)) * preZoom,
              (dotMark.getSetPosYMm() - (diameter+0.5)- (diameter/2)) * preZoom,
              width  * SIGN_FACTOR,
              height * SIGN_FACTOR );
      return selfRenderingSeqSign;
  }

  
  

}
