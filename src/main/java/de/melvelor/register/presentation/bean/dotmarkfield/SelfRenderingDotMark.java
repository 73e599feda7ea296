/*
 * Draws one filled disc with a fixed centre and radius. When highlighted, a near-white halo of
 * twice the radius is drawn behind it; when selectable, a stack of gray rings is drawn around it.
 * Centre, radius and bounding box are fixed at construction; only color, highlight and
 * selectability change, and each setter fires a ShapeOrPositionChanged. Hit testing accepts points
 * within twice the radius of the centre.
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

class SelfRenderingDotMark extends GeometricMark implements Renderer {

    /**
     * Fill color for the highlight halo.
     */
    private final Color veryLightGrey = new Color(251, 251, 251);
    private final double x;
    private final double y;
    private final double radius;
    private final Rectangle mbr;
    private Color color;
    private boolean selectable;
    private boolean highlight;

    SelfRenderingDotMark(double x, double y, double radius, Color color, boolean selectable) {
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.color = color;
        this.selectable = selectable;
        this.highlight = false;
        // Covers only the disc itself, not the halo or the rings. For example, x = 10, y = 20 and
        // radius 3 give (7, 17, 6, 6).
        this.mbr = new Rectangle(ceil(x - radius), ceil(y - radius), ceil(2 * radius), ceil(2 * radius));
    }

    @Override
    public boolean contains(Point2D p) {
        double dx = p.getX() - x;
        double dy = p.getY() - y;
        // Despite the name this is radius squared, so selectionArea is (2 * radius)^2 and the hit
        // zone is a circle of twice the radius. With radius 5, a point 9 away hits (81 <= 100) and
        // one 11 away misses.
        double diameter = radius * radius;
        double selectionArea = diameter * 4;
        return (dx * dx + dy * dy <= selectionArea);
    }

    @Override
    public Rectangle getMinimumBoundingRectangle() {
        return mbr;
    }

    @Override
    public void render(Graphics g) {
        // Throws ClassCastException unless g is a Graphics2D. The antialiasing hint, and the
        // composite when selectable, stay set on the caller's graphics; only the color is restored
        // at the end.
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        Color oldColor = g2.getColor();
        double doubleRadius = radius * 2;

        if (highlight) {
            g2.setColor(veryLightGrey);
            // The halo is a disc of radius 2r on the same centre, drawn before the dot so the dot
            // covers its middle. For example, x = 10 and r = 3 give an oval starting at 4 that is
            // 12 wide.
            g2.fillOval(ceil(x - doubleRadius), ceil(y - doubleRadius), ceil(4 * radius), ceil(4 * radius));
        }
        g2.setColor(color);
        g2.fillOval(ceil(x - radius), ceil(y - radius), ceil(doubleRadius), ceil(doubleRadius));

        if (selectable) {
            // Rings are drawn largest first in steps of inc, each smaller one covering the middle
            // of the previous one. The dot is repainted on top at the end, and alpha 1 keeps every
            // composite opaque.
            float inc = .5f;
            float alpha = 1;

            g2.setColor(Color.decode("#cccccc"));
            // Ring k is offset by Math.round(k * inc - 1) and is 2 * round(r + k * inc) wide, with
            // 2 more added inside the round for this outermost ring. For x = 10 and r = 3, this
            // first ring starts at 4 and is 18 wide.
            g2.fillOval((int) (x - radius) - Math.round(7 * inc - 1),
                    (int) (y - radius) - Math.round(7 * inc - 1),
                    (int) (2 * Math.round(radius + 7 * inc + 2)),
                    (int) (2 * Math.round(radius + 7 * inc + 2)));
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));

            g2.setColor(Color.decode("#b2b2b2"));
            g2.fillOval((int) (x - radius) - Math.round(6 * inc - 1),
                    (int) (y - radius) - Math.round(6 * inc - 1),
                    (int) (2 * Math.round(radius + 6 * inc)),
                    (int) (2 * Math.round(radius + 6 * inc)));
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));

            g2.setColor(Color.decode("#999999"));
            g2.fillOval((int) (x - radius) - Math.round(5 * inc - 1),
                    (int) (y - radius) - Math.round(5 * inc - 1),
                    (int) (2 * Math.round(radius + 5 * inc)),
                    (int) (2 * Math.round(radius + 5 * inc)));
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));

            g2.setColor(Color.decode("#7f7f7f"));
            g2.fillOval((int) (x - radius) - Math.round(4 * inc - 1),
                    (int) (y - radius) - Math.round(4 * inc - 1),
                    (int) (2 * Math.round(radius + 4 * inc)),
                    (int) (2 * Math.round(radius + 4 * inc)));
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
            g2.setColor(Color.decode("#999999"));
            g2.fillOval((int) (x - radius) - Math.round(4 * inc - 1),
                    (int) (y - radius) - Math.round(4 * inc - 1),
                    (int) (2 * Math.round(radius + 4 * inc)),
                    (int) (2 * Math.round(radius + 4 * inc)));
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
            g2.setColor(Color.decode("#999999"));
            g2.fillOval((int) (x - radius) - Math.round(3 * inc - 1),
                    (int) (y - radius) - Math.round(3 * inc - 1),
                    (int) (2 * Math.round(radius + 3 * inc)),
                    (int) (2 * Math.round(radius + 3 * inc)));
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
            g2.setColor(Color.decode("#b2b2b2"));
            g2.fillOval((int) (x - radius) - Math.round(2 * inc - 1),
                    (int) (y - radius) - Math.round(2 * inc - 1),
                    (int) (2 * Math.round(radius + 2 * inc)),
                    (int) (2 * Math.round(radius + 2 * inc)));
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));

            g2.setColor(Color.decode("#cccccc"));
            g2.fillOval((int) (x - radius) - Math.round(1 * inc - 1),
                    (int) (y - radius) - Math.round(1 * inc - 1),
                    (int) (2 * Math.round(radius + 1 * inc)),
                    (int) (2 * Math.round(radius + 1 * inc)));
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));

            g2.setColor(color);
            // Repaints the dot over the rings, since the smallest ring overlaps it.
            g2.fillOval(ceil(x - radius), ceil(y - radius), ceil(doubleRadius), ceil(doubleRadius));
        }
        g2.setColor(oldColor);
    }

    void setColor(Color newColor) {
        this.color = newColor;
        shapeOrPositionChangedManager.getChangeable().change(new GeometricObject.ShapeOrPositionChanged() {
        });
    }

    /**
     * Rounds up, then truncates: 6.2 gives 7 and -2.5 gives -2.
     */
    private int ceil(double d) {
        return (int) Math.ceil(d);
    }

    @Override
    public void setSelectable(boolean selectable) {
        // Only the flag changes here; the next render adds or drops the rings.
        this.selectable = selectable;
        shapeOrPositionChangedManager.getChangeable().change(new GeometricObject.ShapeOrPositionChanged() {
        });
    }

    void setHighlight(boolean highlight) {
        this.highlight = highlight;
        shapeOrPositionChangedManager.getChangeable().change(new GeometricObject.ShapeOrPositionChanged() {
        });
    }
}
