/*
 * Draws a field's coordinate axes: an x arrow along the top edge and a y arrow down the left edge,
 * both shifted slightly outside the field, labelled "x" and "y" through string renderers from
 * ComponentFactory. All sizes come from the bounding rectangle, whose width and height are rounded
 * up from the constructor's doubles and whose origin is fixed at 0,0. Hit testing covers that
 * rectangle, edges included. Selection is ignored, and this class never fires the shape-change
 * listenable itself.
 */
package de.melvelor.register.presentation.form.service.partialdotmarkfield;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.bean.dotmark.ComponentFactory;
import de.melvelor.register.presentation.bean.geometry.GeometricObject;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.ModelToViewAxesAffinity;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.Renderer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
 * Renderer fuer das Koordinatensystem (x- und y-Pfeil) eines Feldes.
 */
class CoordinatesFieldRenderer implements Renderer, GeometricObject {

    protected final DefaultPropertyManager<ShapeOrPositionChanged> shapeOrPositionChangedManager = new DefaultPropertyManager<ShapeOrPositionChanged>(
            CoordinatesFieldRenderer.class.getSimpleName());

    private final int x = 0;
    private final int y = 0;
    private final ModelToViewAxesAffinity modelToViewAxesAffinity;
    private final int preZoom = 1;
    private final Rectangle mbr;

    CoordinatesFieldRenderer(final double width, final double height,
            final ModelToViewAxesAffinity modelToViewAxesAffinity) {
        this.modelToViewAxesAffinity = modelToViewAxesAffinity;
        // Example: width 100.2 and height 50 give a rectangle of 101 by 50 at 0,0.
        this.mbr = new Rectangle(ceil(width), ceil(height));
    }

    @Override
    public void setSelectable(boolean selectable) {
        /* nothing */}

    @Override
    public boolean contains(final Point2D p) {
        // Both comparisons are inclusive, so points exactly on the far edges count as inside.
        final boolean inX = p.getX() >= 0 && p.getX() <= mbr.width;
        final boolean inY = p.getY() >= 0 && p.getY() <= mbr.height;
        return inX && inY;
    }

    @Override
    public Rectangle getMinimumBoundingRectangle() {
        return mbr;
    }

    @Override
    public void render(final Graphics graphics) {
        final Color oldColor = graphics.getColor();
        final Font oldFont = graphics.getFont();
        graphics.setColor(Color.BLACK);
        // Verschiebung des kompletten Bezugssystems, damit das System halt?bar
        // dargestellt wird.
        final int lineX = x - ceil(mbr.getHeight() * .02);
        final int lineY = y - ceil(mbr.getHeight() * .02);
        // Laenge der Pfeilschenkel
        final int arrowLength = ceil(mbr.getHeight() * .015);
        // Laenge des x-Pfeils und des y-Pfeils, bezogen auf die Feld-Hoehe bzw.
        // Breite
        final double lengthPerCent = .96;
        // Schriftgroesse
        final float fontSize = (float) (mbr.getHeight() * .025);
        // x-Pfeil zeichnen:
        final int endPointX = ceil(mbr.getWidth() * lengthPerCent);
        // Both axes are offset by 2% of the height, not the width. Example: height 200 and width
        // 300 give lines starting at -4,-4, an arrow leg of ceil(3.0)=3, a font size of 5, an x
        // tip at ceil(288)=288 and a y tip at ceil(192)=192.
        graphics.drawLine(lineX, lineY, endPointX, lineY);
        // The two arrowhead legs run back from the tip at 45 degrees, one below and one above the
        // axis.
        graphics.drawLine(endPointX, lineY, endPointX - arrowLength, lineY
                + arrowLength);
        graphics.drawLine(endPointX, lineY, endPointX - arrowLength, lineY
                - arrowLength);
        // y-Pfeil zeichnen:
        final int endPointY = ceil(mbr.getHeight() * lengthPerCent);
        graphics.drawLine(lineX, lineY, lineX, endPointY);
        // For the y arrow, the legs run upward from the tip, one to each side.
        graphics.drawLine(lineX, endPointY, lineX - arrowLength, endPointY
                - arrowLength);
        graphics.drawLine(lineX, endPointY, lineX + arrowLength, endPointY
                - arrowLength);
        // The colour and font are restored before the labels are drawn, so the string renderers
        // start from the caller's graphics state.
        graphics.setColor(oldColor);
        graphics.setFont(oldFont);
        // x- und y-Zeichen rendern:
        final String sx = "x";
        // The x label sits one font size right of the tip and a third of a font size above the
        // line; in the example that is 293, about -5.67.
        final Renderer xRenderer = ComponentFactory.createStringRenderer(sx,
                endPointX + fontSize, ceil(lineY) - fontSize / 3, fontSize,
                modelToViewAxesAffinity, preZoom);
        xRenderer.render(graphics);
        final String sy = "y";
        // The y label sits half a font size right of the axis and below the tip; in the example
        // that is -1.5, 194.5.
        final Renderer yRenderer = ComponentFactory.createStringRenderer(sy,
                lineX + fontSize / 2, endPointY + fontSize / 2, fontSize,
                modelToViewAxesAffinity, preZoom);
        yRenderer.render(graphics);
    }

    /**
     * Rounds toward positive infinity before truncating, so negative inputs move toward zero, e.g.
     * -2.5 becomes -2.
     */
    private int ceil(final double p) {
        return (int) Math.ceil(p);
    }

    @Override
    public final Listenable<ShapeOrPositionChanged> getShapeOrPositionChangedListenable() {
        return shapeOrPositionChangedManager.getListenable();
    }
}
