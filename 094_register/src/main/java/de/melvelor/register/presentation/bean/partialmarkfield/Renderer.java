package de.melvelor.register.presentation.bean.partialmarkfield;

import de.melvelor.register.business.partialmarkfield.api.IAmrBlock;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Base for mark previews. setData must be called before renderMark, which reads the stored facade
 * without a null check.
 */
public abstract class Renderer {

    private static final Logger logger = Logger.getLogger(Renderer.class);

    /**
     * Maps a key to the edit component whose bounds place a label. addComponent replaces any
     * component already stored under the same key.
     */
    protected Map<String, Component> editAssoc = new HashMap<>();

    protected String unit;

    public void addComponent(String key, Component c) {
        editAssoc.put(key, c);
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void render(Canvas c) {
        doRender(c);
    }

    protected abstract void doRender(Canvas c);

    /**
     * Positions understood by computeLabelModelPos. Any other value yields null.
     */
    public static final int EDIT_POS_RIGHT_BOTTOM = 1;

    public static final int EDIT_POS_RIGHT_CENTER = 2;

    public static final int EDIT_POS_CENTER = 3;

    /**
     * Komponente, assoziiert mit <code>key</code>, auf dem Devices finden. Diese Komponente umrandet den Bereich, der beschriftet werden soll. Über <code>pos</code> wird festgelegt, wo die Beschriftung stehen soll.
     */
    private Point2D computeLabelModelPos(Canvas c, String key, int pos, int borderXPix, int borderYPix) {
        // Returns null for an unknown key, a hidden component or an unknown pos. Callers then draw
        // nothing.
        Component component = editAssoc.get(key);
        if (component != null) {
            if (component.isVisible()) {
                // The component bounds are treated as device coordinates of the canvas.
                Rectangle r = component.getBounds();
                {
                    Point2D p = null;
                    switch (pos) {
                    case EDIT_POS_RIGHT_BOTTOM:
                        // Example: bounds (100, 20, 50, 30) with borders (4, 0) give (154, 50)
                        // here, (154, 35) for RIGHT_CENTER and (125, 35) for CENTER.
                        p = new Point2D.Double(r.getX() + r.getWidth() + borderXPix, r.getY() + r.getHeight() + borderYPix);
                        break;
                    case EDIT_POS_RIGHT_CENTER:
                        p = new Point2D.Double(r.getX() + r.getWidth() + borderXPix, r.getCenterY());
                        break;
                    case EDIT_POS_CENTER:
                        p = new Point2D.Double(r.getCenterX(), r.getCenterY());
                        break;
                    }
                    if (p != null) {
                        return c.transformDeviceToModel(p);
                    }
                }
            }
        }
        return null;
    }

    private Point2D computeLabelModelPos(Canvas c, String key, int pos) {
        return computeLabelModelPos(c, key, pos, 0, 0);
    }

    /* ======================= Data-Handling ============================== */

    abstract void updateData(IPartialMarkFieldFacade p);

    /**
     * Gap in mm between the two blocks. It is used both for the reference shift and for drawing,
     * so the two stay consistent.
     */
    protected double markDoubleBlockBlockLength = 2.0;

    /**
     * Gap in mm between the two wedges. It is used for the centre shift and for drawing.
     */
    protected double markDoubleWedgeWedgeDistance = 3.0;

    private IPartialMarkFieldFacade markFieldFacade;

    /**
     * Stores the facade first, because renderMark later reads it from the field.
     */
    public void setData(IPartialMarkFieldFacade newMarkFieldFacade) {
        markFieldFacade = newMarkFieldFacade;
        updateData(markFieldFacade);
    }

    /* ======================= rendering ============================= */

    public double renderAmrBlockMark(Canvas c, double x0, double y0, IAmrBlock block, boolean isWebDir) {
        // y0 is the centre line. The three blocks follow each other along x, and the end x is
        // returned. Lengths 2, 1, 2 with gaps 1, 1 from x0 = 0 end at 7.
        double y = y0;
        double x = x0;
        double blockWidth = block.getWidthMm().getValue();
        double blockLength1 = block.getLength1Mm().getValue();
        double blockDistance12 = block.getDistance1To2Mm().getValue();
        double blockLength2 = block.getLength2Mm().getValue();
        double blockDistance23 = block.getDistance2To3Mm().getValue();
        double blockLength3 = block.getLength3Mm().getValue();
        // 1. Block
        y -= blockWidth / 2;
        c.drawBlock(x, y, blockLength1, blockWidth);
        x += blockLength1;
        x += blockDistance12;
        // 2. Block
        c.drawBlock(x, y, blockLength2, blockWidth);
        x += blockLength2;
        x += blockDistance23;
        // 3. Block
        c.drawBlock(x, y, blockLength3, blockWidth);
        x += blockLength3;

        if (!isWebDir) {
            // Outside the web direction, the whole strip is also marked with drawError.
            c.drawError(x0, y, x, blockWidth);
        }

        return x;
    }

    /**
     * Struktur, die die Meßpunkte für die Bemaßungslinien transportiert.
     **/
    static class MeasurePoints {

        /**
         * The array order is defined by ID. The public constructor must fill it in the same order.
         */
        private final Point2D[] points;

        /**
         * Adopts the given array as is.
         */
        private MeasurePoints(Point2D[] points) {
            this.points = points;
        }

        public MeasurePoints(//
                Point2D bevel1, //
                Point2D bevel2, //
                Point2D cut1, //
                Point2D cut2, //
                Point2D edge1, //
                Point2D edge2, //
                Point2D length1, //
                Point2D length2 //
        ) {
            this.points = new Point2D[] { bevel1, bevel2, cut1, cut2, edge1, edge2, length1, length2 };
        }

        interface Transformer {
            /**
             * @param origPoint point in Modelspace
             * @return point in Devicespace transformed via #setModelArea
             */
            public Point2D newTransformedInstance(Point2D origPoint);
        }

        /**
         * index must match the argument position in the public constructor.
         */
        enum ID {
            BEVEL1(0), //
            BEVEL2(1), //
            CUT1(2), //
            CUT2(3), //
            EDGE1(4), //
            EDGE2(5), //
            LENGTH1(6), //
            LENGTH2(7), //
            ;
            private final int index;

            private ID(int index) {
                this.index = index;
            }

        }

        Point2D getPoint(ID id) {
            return points[id.index];
        }

        /**
         * Builds a new instance and leaves this one unchanged. Null points are passed to the
         * transformer as they are.
         */
        MeasurePoints newTransformedInstance(Transformer transformer) {
            Point2D[] points = new Point2D[this.points.length];
            for (int i = 0 ; i < points.length ; i++) {
                points[i] = transformer.newTransformedInstance(this.points[i]);
            }
            return new MeasurePoints(points);
        }
    }

    /**
     * The result keeps the order of the arguments. The canvas model area must already be set.
     */
    MeasurePoints[] transformMeasurePointsFromModelToDeviceSpace(Canvas canvas, MeasurePoints... measurePointsArray) {
        MeasurePoints.Transformer transformer = new MeasurePoints.Transformer() {
            @Override
            public Point2D newTransformedInstance(Point2D origPoint) {
                return canvas.transformModelToDevice(origPoint);
            }
        };
        MeasurePoints[] transformedMeasurePointsArray = new MeasurePoints[measurePointsArray.length];
        for (int i = 0 ; i < transformedMeasurePointsArray.length ; i++) {
            transformedMeasurePointsArray[i] = measurePointsArray[i].newTransformedInstance(transformer);
        }
        return transformedMeasurePointsArray;
    }

    /*
     * +-------------------------------------------
     * | Canvas# drawWedge() drawBlock()....
     * |
     * | Bei allen Markengeometrien befindet sich der
     * | definierte Referenzpunkt X=0,Y=0. In X-Richtung
     * | ist der Referenzpunkt der Orientierung abhängig,
     * | in Y-Rchtung immer auf der Mitte der Marke.
     * |
     * | Editiert werden die Punkte rechts von
     * | X auf der Trennlinie bei Y0 (wenn eine Trennlinie
     * | gezeichnet wird).
     * |
     * | Andere Maße werden wie folgt auf die Paramater für
     * | Canvas#draw* umgrechnet.
     * |
     * +-------------------------------------------
     */
    protected static final int MARKREF_X_EDGE = 0;

    /**
     * xRef LOWER and CENTER add the stored length for orientations 1 and 2. CENTER also shifts x
     * back by half the length. EDGE adds neither shift.
     */
    protected static final int MARKREF_X_LOWER = 1;

    protected static final int MARKREF_X_CENTER = 2;

    protected static final int MARKREF_Y_CENTER = 0;

    /**
     * yRef CENTER shifts y down by half the width. LOWER leaves y as computed.
     */
    protected static final int MARKREF_Y_LOWER = 1;

    /**
     * Rendert eine Marke. Dabei wird ein {@link MeasurePoints} zurückgegeben, in dem definiert ist, an welcher Stelle die Parameter der Marke vermessen werden sollen.<br>
     * Dabei werden letztendliche nur vier benutzt:
     * <ul>
     * <li>der 'obere' linke Punkt (w/o bevel)</li>
     * <li>der 'untere' linke Punkt (w/o bevel)</li>
     * <li>der 'obere' rechte Punkt (w/o bevel)</li>
     * <li>der 'untere' rechte Punkt (w/o bevel)</li>
     * </ul>
     * <p>
     * Die Namen sind beziehen sich auf dem normalzustand, bei dem die Marke 'nach oben' zeigt. {@link MeasurePoints}<br>
     *
     * @param c canvas
     * @param x0 Bezugspunkt (der Marke) für X-Richtung
     * @param y0 Bezugspunkt (der Marke) für Y-Richtung
     */
    public MeasurePoints renderMark( //
            Canvas c //
            , double x0, double y0 //
            , int geo //
            , int orientation //
            , int xRef //
            , int yRef //
            , boolean isCreateMeasurePoints //
    ) {

        // Mark details are read afresh on each call, so the drawing follows the current facade
        // state.
        MarkDetailsSolved markDetailsSolved = new MarkDetailsSolved(markFieldFacade.getMarkDetails());

        double x = x0;
        double y = y0;
        double width = markDetailsSolved.getMarkWidth();
        double length = markDetailsSolved.getMarkLength();
        double undefinedRGBLength = 0;
        double cut = markDetailsSolved.getMarkCutLength();

        // Y und X vom Bezugspunkt nach links unten schieben (wenn nötig).
        // Y um Breite, X um Breite und Länge 'nach unten'
        if (orientation == 0 /* oben */|| orientation == 1 /* unten */) {
            // Orientations 0 and 1 draw downward from the upper edge. With y0 = 0 and width 4,
            // width becomes -4 and y becomes 4. Centring then moves y to 2, so the shape spans 2
            // to -2.
            width = -width;
            y -= width;
        }
        if (orientation == 1 /* unten */|| orientation == 2 /* rechts */) {
            // Orientations 1 and 2 mirror along x, so length and cut point left.
            length = -length;
            cut = -cut;
            if (xRef == MARKREF_X_LOWER || xRef == MARKREF_X_CENTER) {
                /*
                 * X und Y liegen auf der Trennlinie.
                 * Führt man in Folge einen negativer Length und Cut nach links aus ist
                 * das eigentlich richtig, nicht aber in der verdrehten Version.
                 */
                x += markDetailsSolved.getMarkLength();
            }
        }

        // Y etwas 'nach unten' schieben (wenn nötig)
        if (yRef == MARKREF_Y_CENTER) {
            // Uses the stored positive width, not the possibly negated local one.
            y -= markDetailsSolved.getMarkWidth() / 2;
        }

        // X etwas 'nach Links' schieben (wenn nötig)
        switch (xRef) {
        case MARKREF_X_CENTER:
            x -= markDetailsSolved.getMarkLength() / 2;
            break;
        }

        // X je nach Geometrie (von Links, von der Mitte etc.) anpassen
        if (geo == 2) {
            if (xRef == MARKREF_X_LOWER) {
                x += markDoubleBlockBlockLength;
            }
        } else if (geo == 3) {
            if (xRef == MARKREF_X_CENTER) {
                // Moves to the centre of the double wedge. A gap of 3 and a cut of 1 shift x back
                // by 2.
                x -= (markDoubleWedgeWedgeDistance + markDetailsSolved.getMarkCutLength()) / 2;
            }
        } else if (geo == 4) {
            // in unseren Beispielen wird 1 mm als Länge für
            // die obere und untere Begrenzungslinie eingeplant.
            // Größere Längen resultieren dann ausschließlich
            // im undefinierten Bereich. Dort ist die Definition wegen
            // möglicher 'Spiegelungen' etwas kompliziert.
            length = 1;
            // der undefinierte Bereichs kann nur bis zur 'andere Hälfte' ausgedehnt werden.
            undefinedRGBLength = Math.min(length * Canvas.DEFINED_RGB_LENGTH * 4, markDetailsSolved.getMarkDistance() - length);
        } else if (geo == 5) {
            // double edge, ähnlich wie oben
            undefinedRGBLength = Math.min(length * Canvas.DEFINED_RGB_LENGTH, markDetailsSolved.getMarkDistance() - length - 1);
        }

        // Zeichnen
        logger.debug(geo + " x:" + x + ", y:" + y);
        logger.debug("  length:" + length + ", cut:" + cut + ", width:" + width);
        // An unknown geo draws nothing. Edges choose their variant from the stored orientation 4,
        // 5 or 6, not from the orientation parameter, and draw nothing for other values.
        switch (geo) {
        case 0:
            c.drawWedge(x, y, length, cut, width);
            break;
        case 1:
            c.drawBlock(x, y, length, width);
            break;
        case 2:
            c.drawDoubleBlock(x, y, length, cut, width, markDoubleBlockBlockLength);
            break;
        case 3:
            c.drawDoubleWedge(x, y, length, cut, width, markDoubleWedgeWedgeDistance);
            break;
        case 4:
            switch (markDetailsSolved.getOrientation()) {
            case 4:
                c.drawEdgeCenterYCenterX(x, y, length, width);
                break;
            case 5:
                c.drawEdgeWithUndefindRGBCenterX(x, y, length, width, undefinedRGBLength);
                break;
            case 6:
                // Mirrored edge: it starts at the far end and draws with negative length and
                // undefined range.
                c.drawEdgeWithUndefindRGBCenterX(x + markDetailsSolved.getMarkLength(), y, -length, width, -undefinedRGBLength);
                break;
            }
            break;
        case 5:
            switch (markDetailsSolved.getOrientation()) {
            case 4:
                // The double edge is drawn with its length plus 1 mm.
                c.drawDoubleEdgeCenterYCenterX(x, y, length + 1, width);
                break;
            case 5:
                c.drawDoubleEdgeWithUndefinedRGBCenterX(x, y, length + 1, width, undefinedRGBLength);
                break;
            case 6:
                c.drawDoubleEdgeWithUndefinedRGBCenterX(x + markDetailsSolved.getMarkLength(), y, -(length + 1), width, -undefinedRGBLength);
                break;
            }
            break;
        }

        // Meßpunkten
        if (isCreateMeasurePoints) {
            // d is the block gap for double blocks. Its sign follows the drawing direction of the
            // length.
            double d = 0;

            if (geo == 2) {
                d = length >= 0 ? markDoubleBlockBlockLength : -markDoubleBlockBlockLength;
            } else if (geo == 4) {
                switch (markDetailsSolved.getOrientation()) {
                case 4:
                    // Edge measure points are shifted by 0.5 mm, to the left for orientation 6.
                    x += 0.5;
                    break;
                case 5:
                    x += 0.5;
                    break;
                case 6:
                    x -= 0.5;
                    break;
                }
            } else if (geo == 5) {
                switch (markDetailsSolved.getOrientation()) {
                case 4:
                    x += 0.5;
                    break;
                case 5:
                    x += 0.5;
                    break;
                case 6:
                    x -= 0.5;
                    break;
                }
            }

            // All points use the signed length, cut and width, so mirrored marks get mirrored
            // points.
            return new MeasurePoints( //
                    new Point2D.Double(x + length + d, y + width) // oben rechts
                    , new Point2D.Double(x + cut + d, y) // unten rechts
                    , new Point2D.Double(x, y) // unten links
                    , new Point2D.Double(x + cut, y) // oben links
                    , new Point2D.Double(x + (-d), y + width) // oben
                    , new Point2D.Double(x + (-d), y) // unten
                    , new Point2D.Double(x, y + width) // links
                    , new Point2D.Double(x + length, y + width) // rechts
            );
        }
        // No measure points are created unless they were requested.
        return null;
    }

    /**
     * Bemaßung für eine Kante zeichnen.
     */
    public void renderDimension(Canvas c, Point2D p1, Point2D p2, String key, Canvas.MeasureLineDirection dir) {
        // The label centre comes from the component centre, and the unit is placed 4 pixels to its
        // right. Both must resolve, or nothing is drawn.
        Point2D pc = computeLabelModelPos(c, key, EDIT_POS_CENTER);
        Point2D pt = computeLabelModelPos(c, key, EDIT_POS_RIGHT_CENTER, 4, 0);
        if (pc != null && pt != null) {
            c.drawDimension(p1, p2, pc, dir, Canvas.DimensionStyle.CURVE);
            c.drawText(pt.getX(), pt.getY(), this.unit, Canvas.FontHAlign.LEFT, Canvas.FontVAlign.CENTER);
        }
    }
}
