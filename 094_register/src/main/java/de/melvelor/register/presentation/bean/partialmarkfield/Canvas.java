package de.melvelor.register.presentation.bean.partialmarkfield;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Drawing surface that works in model coordinates. Shapes given in model units are mapped to the
 * device through the model area and the transformation stack.
 */
public interface Canvas {

    /**
     * Scales the undefined range of edge marks in Renderer. With the edge length fixed at 1, a
     * single edge gets min(1 * 0.5 * 4, distance - 1), so a distance of 2.5 gives 1.5.
     */
    double DEFINED_RGB_LENGTH = 0.5;

    /**
     * Chooses how setModelArea fits the requested model range into the graphic.
     */
    public enum AspectRatio {
        /**
         * Modellbereich so wählen, dass er genau in die Graphik eingepasst wird.
         */
        UNCONSTRAINED,
        /**
         * Modellbereich so wählen, dass er mindestens in X-Richtung in die Grafik eingepasst wird, falls möglich aber auch in Y-Richtung.
         */
        FIT_X,
        /**
         * Modellbereich so wählen, dass er mindestens in Y-Richtung in die Grafik eingepasst wird, falls möglich aber auch in X-Richtung.
         */
        FIT_Y,
        /**
         * Modellbereich so wählen, dass er sowohl in X- als auch in Y-Richtung in die Grafik eingepasst wird (so viel wie möglich).
         */
        FIT_MAX,
        /**
         * Modellbereich so wählen, dass er nur maximal in X- als auch in Y-Richtung in die Grafik eingepasst wird.
         */
        FIT_MIN,
        ;
    }

    public enum MeasureLineDirection {
        HORIZONTAL, //
        VERTICAL, //
        ;
    }

    public enum EtcStyle {
        DOTS, //
        CURVE, //
        ;
    }

    public enum FontHAlign {
        LEFT, //
        RIGHT, //
        CENTER, //
        ;
    }

    public enum FontVAlign {
        BOTTOM, //
        TOP, //
        CENTER, //
        ;
    }

    public enum DimensionStyle {
        LINES, //
        CURVE, //
        ;
    }

    /**
     * Koordinatentransformation auf dem Stapel ablegen.
     */
    public void pushTransformation();

    /**
     * Koordinatentransformation auf dem Stapel wieder hervorholen.
     */
    public void popTransformation();

    public void setDeviceCoords();

    /**
     * Renderer uses this to turn measure points into device space, so the model area must be set
     * before it is called.
     */
    public Point2D transformModelToDevice(Point2D modelPoint);

    /**
     * Renderer feeds component bounds in pixels into this to find label positions in the model.
     */
    public Point2D transformDeviceToModel(Point2D devicePoint);

    /**
     * Modellgebiet festlegen.
     *
     * @param pref IM file-local coords of drawn content to keep aspect ratio of drawn content. Examples: <code>(0, 0, 10, 10)</code> (things drawn between 0..10,0..10,
     *             Scale factor 1), <code>(-5, 0, 10, 10)</code> (things drawn between -5..5,0..10, Scale factor 1)
     * @param xminSoll Mindest-Wert der X-Koordinate im Modell
     * @param xmaxSoll Maximal-Wert der X-Koordinate im Modell
     * @param yminSoll Mindest-Wert der Y-Koordinate im Modell
     * @param ymaxSoll Maximal-Wert der Y-Koordinate im Modell
     */
    public void setModelArea(Rectangle2D pref, AspectRatio aspectRatio, double xminSoll, double xmaxSoll, double yminSoll, double ymaxSoll);

    /**
     * addTranslation, addRotation and addScale change the current transformation. Wrap them in
     * pushTransformation/popTransformation to confine their effect.
     */
    public void addTranslation(double x, double y);

    /**
     * of file-local coords
     */
    public void addRotation(double angle);

    public void addScale(double dx, double dy);

    /**
     * Grenzen des Gebietes zurückgeben, das so groß ist, das die Grafiken eingepaßt wird. Die Grenzen ergeben sich aus
     * {@link #setModelArea(Rectangle2D, AspectRatio, double, double, double, double)}.
     *
     * @return Grenzen des Bernutzbaren Gebietes in Einheiten des Modells.
     */
    public Rectangle2D computeBounds();

    public void flush();

    /* =============================== content drawing ================================ */

    public void drawWedge( //
            double x //
            , double y //
            , double length //
            , double cut //
            , double width //
    );

    /**
     * wedgeDistance is the gap between the two wedges. Renderer passes a fixed 3.0.
     */
    public void drawDoubleWedge( //
            double x //
            , double y //
            , double length //
            , double cut //
            , double width //
            , double wedgeDistance //
    );

    /**
     * Renderer passes negative length and width for mirrored orientations, so drawing must accept
     * negative extents.
     */
    public void drawBlock( //
            double x //
            , double y //
            , double length //
            , double width //
    );

    /**
     * blockDistance is the gap between the two blocks. Renderer passes a fixed 2.0.
     */
    public void drawDoubleBlock( //
            double x //
            , double y //
            , double length //
            , double cut //
            , double width //
            , double blockDistance //
    );

    /**
     * For edges, Renderer passes a length of 1 and the fixed width of 10 from MarkDetailsSolved.
     */
    public void drawEdgeCenterYCenterX( //
            double x //
            , double y //
            , double length //
            , double width //
    );

    /**
     * der Bezugspunkt ist oben links bei x
     */
    public void drawEdgeWithUndefindRGBCenterX( //
            double x //
            , double y //
            , double length //
            , double width //
            , double undefinedRGBLength //
    );

    /**
     * Renderer passes the double edge length plus 1 mm.
     */
    public void drawDoubleEdgeCenterYCenterX( //
            double x //
            , double y //
            , double length //
            , double width //
    );

    /**
     * der Bezugspunkt ist oben links bei x
     */
    public void drawDoubleEdgeWithUndefinedRGBCenterX( //
            double x //
            , double y //
            , double length //
            , double width //
            , double undefinedRGBLength //
    );

    public void drawArrow(double x0, double y0, double x1, double y1, double arrowSize);

    /**
     * pc is the label position in model coordinates, taken from the centre of an edit component.
     */
    public void drawDimension(Point2D p1, Point2D p2, Point2D pc, MeasureLineDirection dir, DimensionStyle dimensionStyle);

    public void drawText(double x, double y, String text, FontHAlign hAlign, FontVAlign vAlign);

    public void drawEtc(double x, double y, double dx, double dy, EtcStyle etcStyle);

    public void drawError(double x, double y, double dx, double dy);

    public void drawGrid(double x, double y, double dx, double dy, int xCount, int yCount);

    public Graphics2D getGraphics();

    public Component getComponent();
}
