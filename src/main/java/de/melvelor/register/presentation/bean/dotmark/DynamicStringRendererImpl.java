/*
 * Draws a text label at a fixed point in a chosen font size, swapping the glyph axes when model
 * x/y run along view y/x. Only the text can change after construction.
 */
package de.melvelor.register.presentation.bean.dotmark;

import de.melvelor.register.presentation.bean.geometry.renderer.awt.ModelToViewAxesAffinity;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

class DynamicStringRendererImpl implements DynamicStringRenderer {

    private final double x;
    private final double y;
    private final float fontSize;
    private final ModelToViewAxesAffinity modelToViewAxesAffinity;
    /**
     * Fixed at construction; setValue does not resize it.
     */
    private final Rectangle mbr;
    private String value;

    DynamicStringRendererImpl(String string, double xM, double yM, float fontSize,
            ModelToViewAxesAffinity modelToViewAxesAffinity) {
        this.value = string;
        this.x = xM;
        this.y = yM;
        this.fontSize = fontSize;
        this.modelToViewAxesAffinity = modelToViewAxesAffinity;
        // Width is fontSize per character and height is one fontSize, both rounded up: "A12" at
        // size 10 gives 30 x 10. A null string throws here.
        this.mbr = new Rectangle(ceil(fontSize * string.length()), ceil(fontSize));
    }

    @Override
    public boolean contains(Point2D p) {
        // Tests p against 0 to width and 0 to height of mbr, edges included.
        return (p.getX() >= 0. && p.getX() <= mbr.width) && (p.getY() >= 0. && p.getY() <= mbr.height);
    }

    @Override
    public Rectangle getMinimumBoundingRectangle() {
        return mbr;
    }

    @Override
    public void render(Graphics graphics) {
        // Works on a copy of graphics so the color and font set below do not change the caller's
        // context.
        Graphics stringGraphics = graphics.create();
        stringGraphics.setColor(Color.BLACK);
        AffineTransform transformation = new AffineTransform();
        if (modelToViewAxesAffinity.equals(ModelToViewAxesAffinity.MODEL_X_Y_ALONG_VIEW_Y_X)) {
            // This matrix maps x to y and y to x, mirroring the glyphs across the diagonal for the
            // swapped axis layout.
            transformation.concatenate(new AffineTransform(0, 1, 1, 0, .0, .0));
        }
        Font coordinateFont = stringGraphics.getFont().deriveFont(this.fontSize)
                .deriveFont(transformation);
        stringGraphics.setFont(coordinateFont);
        // x and y are rounded up to whole pixels and used as the start of the text baseline.
        stringGraphics.drawString(this.value, ceil(this.x), ceil(this.y));
    }

    private int ceil(double d) {
        return (int) Math.ceil(d);
    }

    @Override
    public void setValue(String identification) {
        this.value = identification;
    }
}
