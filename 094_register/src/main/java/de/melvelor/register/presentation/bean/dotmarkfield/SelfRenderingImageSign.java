/*
 * Draws an image from the icon cache, scaled into a box centred on a given point, with an outline
 * around it; hit testing uses that box. All coordinates are rounded up to whole pixels once, in
 * the constructor.
 */
package de.melvelor.register.presentation.bean.dotmarkfield;

import de.melvelor.register.presentation.bean.geometry.renderer.awt.Renderer;
import de.melvelor.commons.i18n.IconCache;

import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import javax.swing.ImageIcon;

/**
  {@link Renderer} for an image sign.
*/
class SelfRenderingImageSign implements Renderer {
  private final int             x, y, width, height;
  private final Rectangle       mbr;
  private final ImageIcon       image;
  
  
  SelfRenderingImageSign(String filename, double x, double y, double width, double height) {
    this.x          = ceil(x);
    this.y          = ceil(y);
    this.width      = ceil(width);
    this.height     = ceil(height);
    // Built from the raw doubles, so it can differ by a pixel from the int box used in render.
    this.mbr        = new Rectangle(ceil(x-width/2), ceil(y-height/2), ceil(width), ceil(height));
    this.image      = IconCache.getIcon(filename);
  }


  public boolean contains( Point2D point )
  {
    return mbr.contains( point );
  }


  public Rectangle getMinimumBoundingRectangle()  { 
    return mbr;
  }


  public void render( final Graphics graphics )
  {
    final Polygon triangle = new Polygon();
    // The four points trace the top-left, bottom-left, bottom-right and top-right corners, so the
    // outline is the box itself.
    triangle.addPoint(ceil(x-width/2.0), ceil(y-height/2.0));
    triangle.addPoint(ceil(x+(width/2.0-width) ), ceil(y+height/2.0 ));
    triangle.addPoint(ceil(x+width/2.0), ceil(y-(height/2.0-height)));
    triangle.addPoint(ceil(x-(width/2.0-width) ), ceil(y-height/2.0));
    graphics.drawPolygon(triangle);
    
    // Uses integer halving: width 5 at x 10 puts the left edge at 8, which matches ceil(7.5) for
    // the outline.
    graphics.drawImage(image.getImage(), x-width/2, y-height/2, width, height, null);
  }


  private int ceil( final double d ) {
      return (int)Math.ceil( d );
  }
}
