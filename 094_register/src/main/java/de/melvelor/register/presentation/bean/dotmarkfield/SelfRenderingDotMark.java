/*
 * Draws one filled circular mark at a fixed centre and radius, optionally surrounded by a stack of
 * grey shadow rings when it is selectable. Position and radius are final, and the bounding
 * rectangle is computed once from them. Colour and the selectable flag can change later; each
 * change fires a shape-or-position change event through the inherited manager so observers
 * repaint.
 */
package de.melvelor.register.presentation.bean.dotmarkfield;

import de.melvelor.register.presentation.bean.geometry.GeometricObject;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.Renderer;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;

/**
  {@link Renderer} for a dot mark.
*/
class SelfRenderingDotMark extends GeometricMark implements Renderer
{
  private final double            x, y, radius;
  private final Rectangle       mbr;
  private       Color           color;
  private       boolean         selectable;


  SelfRenderingDotMark( final double  x,
                        final double  y,
                        final double  radius,
                        final Color   color,
                        final boolean selectable )
  {
    this.x        = x;
    this.y        = y;
    this.radius   = radius;
    this.color    = color;
    this.selectable = selectable;
    // Corner and size are rounded up, e.g. x=10.3, y=5, radius=2 gives the rectangle (9, 3, 4, 4).
    this.mbr      = new Rectangle( ceil(x-radius), ceil(y-radius), ceil(2*radius), ceil(2*radius) );
  }


  public boolean contains( Point2D p )
  {
    final double dX    = p.getX() - this.x;
    final double dY    = p.getY() - this.y;
    // Squared distance is compared with 4*radius², so a point counts as inside up to twice the
    // radius from the centre, which reaches past the drawn circle and the bounding rectangle.
    final double d     = this.radius * this.radius;
    final double area  = d * 4;

    return ( ( dX*dX + dY*dY ) <= area );
  }


  public Rectangle getMinimumBoundingRectangle()
  {
    return this.mbr;
  }


  public void render( Graphics g )
  {
    final Graphics2D g2 = (Graphics2D) g;
    //antialisching fuer ein glattere darstellung
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    // The caller's colour is saved and restored at the end; the antialiasing hint set above stays
    // on the Graphics.
    final Color oldColor = g2.getColor();
    g2.setColor( this.color );
    g2.fillOval( ceil(this.x-this.radius), ceil(this.y-this.radius),
                 ceil(2*this.radius), ceil(2*this.radius) );

    // Rings are painted from outer to inner, and the dot is then repainted on top, so the rings
    // show only as a halo. For radius 10 at (50,50), ring 0 uses 0.5*7=3.5: left edge
    // 40-round(2.5)=37 and size 2*round(15.5)=32.
    if (selectable) {
      //Muster bezogene Variable
      float inc = 0.5f;//abstand zwischen den ringen
      float alpha = 1f;
      
      //Eine sammlung aus grau tönen um Schatten zu simulieren
      final String[] shadowcolors = 
        {"#cccccc", "#b2b2b2", "#999999",
         "#7f7f7f", "#999999", "#999999",
         "#b2b2b2", "#cccccc"};
      //Ringstufe je Farbe, von aussen nach innen
      final float[] ringsteps = {7f, 6f, 5f, 4f, 4f, 3f, 2f, 1f};
      
      
      //Rendern der Färbeung der Schatten
      for (int i = 0; i < shadowcolors.length; i++) {
        //der aeusserste Ring ist zusaetzlich vergroessert
        final double extra = (i == 0) ? 2.0 : 0.0;
        g2.setColor(Color.decode(shadowcolors[i]));
        g2.fillOval(
            (int)(this.x - this.radius) - Math.round(inc*ringsteps[i] - 1), 
            (int)(this.y - this.radius) - Math.round(inc*ringsteps[i] - 1),
            (int)(2* Math.round(this.radius+inc*ringsteps[i]+extra)), 
            (int)(2* Math.round(this.radius+inc*ringsteps[i]+extra)));
        // The composite set here remains on the Graphics after render returns.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
      }
      //Farbe übernd nicht mehr in den Hintergrund
      g2.setColor(color);
      g2.fillOval(ceil(this.x-this.radius), ceil(this.y-this.radius), ceil(2*this.radius), ceil(2*this.radius));
    }
    g2.setColor( oldColor );
  }


  void setColor( final Color newColor )
  {
    this.color = newColor;

    shapeOrPositionChangedManager.getChangeable().change(
                            new GeometricObject.ShapeOrPositionChanged()
                            {

                            } );

  }
  /**
   * Rounds toward positive infinity, so -1.5 becomes -1, not -2.
   */
  private int ceil( double d )
  {
    return (int) Math.ceil( d );
  }

  @Override
  public void setSelectable(final boolean selectable) {
    this.selectable = selectable;
    shapeOrPositionChangedManager.getChangeable().change(new GeometricObject.ShapeOrPositionChanged() {
    });
  }

}
