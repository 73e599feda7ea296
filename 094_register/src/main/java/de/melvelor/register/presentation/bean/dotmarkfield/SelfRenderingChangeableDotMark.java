/*
 * Wraps a plain dot mark so that extra sign renderers can be drawn over it and toggled at run
 * time. Hit testing and bounds come from the wrapped dot alone, not from the signs. render paints
 * the dot first and then each sign in the order it was added. Every mutator either forwards to the
 * dot or edits the sign list, and then fires a shape-or-position change through the inherited
 * manager so observers repaint.
 */
package de.melvelor.register.presentation.bean.dotmarkfield;

import de.melvelor.register.presentation.bean.geometry.GeometricObject;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.Renderer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
  Wraps a {@link SelfRenderingDotMark} and renders view signs on top of the dot
  mark.
*/
class SelfRenderingChangeableDotMark extends GeometricMark implements Renderer
{
  private final SelfRenderingDotMark   selfRenderingDotMark;
  /**
   * Copy-on-write list, so render iterates a snapshot while signs are added or removed by another
   * call.
   */
  private       List<Renderer>       signs;


  SelfRenderingChangeableDotMark( final SelfRenderingDotMark selfRenderingDotMark )
  {
    this.selfRenderingDotMark = selfRenderingDotMark;
    this.signs = new CopyOnWriteArrayList<Renderer>();
  }


  public boolean contains( Point2D p )
  {
    return this.selfRenderingDotMark.contains( p );

  }


  public Rectangle getMinimumBoundingRectangle()
  {
    return this.selfRenderingDotMark.getMinimumBoundingRectangle();
  }


  public void render( Graphics graphics )
  {
    this.selfRenderingDotMark.render( graphics );
    for ( Renderer sign : this.signs )
    {
      sign.render( graphics );
    }
  }

  void addSign( final Renderer renderer )
  {
    // Duplicate adds are ignored, so a sign appears at most once even when it is added repeatedly.
    if ( !this.signs.contains(renderer) )
    {
      signs.add( renderer );
    }
    // The change event fires even when the sign was already present and the list did not change.
    shapeOrPositionChangedManager.getChangeable().change(
                            new GeometricObject.ShapeOrPositionChanged()
                            {

                            } );

  }


  void removeSign( final Renderer renderer )
  {
    // Removing a sign that is not present leaves the list unchanged, but the change event below
    // still fires.
    if ( this.signs.contains(renderer) )
    {
      signs.remove( renderer );
    }
    shapeOrPositionChangedManager.getChangeable().change(
                            new GeometricObject.ShapeOrPositionChanged()
                            {

                            } );
  }


  void setColor( final Color newColor )
  {
    // The wrapped dot fires its own change event; this one notifies observers of the wrapper.
    this.selfRenderingDotMark.setColor(newColor);
    shapeOrPositionChangedManager.getChangeable().change(
        new GeometricObject.ShapeOrPositionChanged()
        {

        } );

  }


  @Override
  public void setSelectable(final boolean selectable) {
    this.selfRenderingDotMark.setSelectable(selectable);
    shapeOrPositionChangedManager.getChangeable().change(new GeometricObject.ShapeOrPositionChanged() {
    });
  }
}
