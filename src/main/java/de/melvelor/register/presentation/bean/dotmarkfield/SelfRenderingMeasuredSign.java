/*
 * Draws a crosshair centred on a point, with four solid black triangles on its arms pointing in
 * toward the centre. The triangle sizes and the gap are derived once from the sign's width and
 * height. The bounding rectangle, also fixed at construction, doubles as the hit area.
 */
package de.melvelor.register.presentation.bean.dotmarkfield;

import de.melvelor.register.presentation.bean.geometry.renderer.awt.Renderer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
  {@link Renderer} for a MeasuredSign.
*/
class SelfRenderingMeasuredSign implements Renderer {
  private final double          x, y, width, height;
  private final Rectangle       mbr;
  //Variablen für die grafischen Dreiecke
  final int                     triangelX;
  final int                     triangelY;
  final int                     space;
  final int                     triangelWidth;
  final int                     triangelHeight;
  
  
  SelfRenderingMeasuredSign( final double x, final double y, final double width, final double height )
  {
    this.x          = x;
    this.y          = y;
    this.width      = width;
    this.height     = height;    
    this.mbr        = new Rectangle( ceil( x-width/2 ), ceil( y-height/2 ), ceil( width ), ceil( height ) );
    
    this.triangelX = ceil(x);
    this.triangelY = ceil(y);
    // For width=height=25: space=ceil(1.25)=2, triangelWidth=5 and triangelHeight=ceil(8.33)=9.
    this.space     = ceil(width/20);
    this.triangelWidth    = ceil(width/5);
    this.triangelHeight   = ceil(height/3);
  }


  public boolean contains( Point2D point )
  {
    return mbr.contains( point );
  }


  public Rectangle getMinimumBoundingRectangle()  { 
    return mbr;
  }
  
  private void drawTriangle(Graphics graphics, Polygon triangle) {
    // Sets black on the shared Graphics; render restores the caller's colour afterwards.
    graphics.setColor(Color.BLACK);
    graphics.fillPolygon(triangle);
  }


  public void render( final Graphics graphics )
  {
    final Color oldColor     = graphics.getColor();

    // The crosshair lines use whatever colour the Graphics holds on entry, because black is set
    // only for the triangles.
    graphics.drawLine( ceil(x),            ceil(y-height/2), ceil(x),           ceil(y+height/2) );
    graphics.drawLine( ceil(x-width/2),    ceil(y),          ceil(x+width/2),   ceil(y)          );
    
    // The apex sits space above the centre and the base lies triangelHeight further out; with the
    // numbers above, the apex is at (x, y-2) and the base runs along y-11 from x-5 to x+5.
    Polygon triangle = new Polygon(
            new int[] {triangelX, triangelX-triangelWidth, triangelX+triangelWidth},    
            new int[] {triangelY-space, triangelY-triangelHeight-space, triangelY-triangelHeight-space}, 
            3);
    drawTriangle(graphics, triangle);
    
    triangle = new Polygon(
            new int[] {triangelX, triangelX-triangelWidth, triangelX+triangelWidth}, 
            new int[] {triangelY+space,  triangelY+triangelHeight+space, triangelY+triangelHeight+space}, 
            3);
    drawTriangle(graphics, triangle);
 
    // The left and right triangles swap the roles of triangelWidth and triangelHeight, so they are
    // the vertical triangles turned on their side.
    triangle = new Polygon(
            new int[] {triangelX-space, triangelX-triangelHeight-space , triangelX-triangelHeight-space}, 
            new int[] {triangelY, triangelY+triangelWidth, triangelY-triangelWidth},
            3);
    drawTriangle(graphics, triangle);
    
    triangle = new Polygon(
            new int[] {triangelX+space,  triangelX+triangelHeight+space, triangelX+triangelHeight+space}, 
            new int[] {triangelY, triangelY+triangelWidth, triangelY-triangelWidth},
            3);
    drawTriangle(graphics, triangle);
    
    graphics.setColor( oldColor );
  }


  private int ceil( final double d ) {
      return (int)Math.ceil( d );
  }
}
