/*
 * Draws an AMR block of three segments separated by two gaps next to a register mark, then
 * overlays labelled dimension lines for every block measurement. Each subclass chooses which AMR
 * setting of the facade is drawn through getAmrParameter. updateData(facade) only stores the
 * facade. Each doRender call re-reads the mark details and block values into the fields, draws the
 * geometry, fits the view to its bounds and flushes, and then draws the dimensions on top. When
 * the chosen AMR is not a block, a red "data not available" text is drawn instead.
 */
package de.melvelor.register.presentation.bean.partialmarkfield;

import de.melvelor.register.business.partialmarkfield.api.IAmr;
import de.melvelor.register.business.partialmarkfield.api.IAmrBlock;
import de.melvelor.register.business.partialmarkfield.api.IGeneralOneDimensional;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public abstract class RendererAmrBlockCommon extends Renderer {
    // constants --------------------------------------------
    private static final double RENDER_DISTANCE_TO_MARKFIELD_MAX = 100.0;

    /**
     * Keys passed to renderDimension to tag each dimension line; for example, DM1 tags the line
     * between the block and the mark.
     */
    public static final String EDIT_KEY_WIDTH = "WIDTH";
    public static final String EDIT_KEY_LENGTH1 = "L1";
    public static final String EDIT_KEY_LENGTH2 = "L2";
    public static final String EDIT_KEY_LENGTH3 = "L3";
    public static final String EDIT_KEY_DISTANCE_1_TO_2 = "D12";
    public static final String EDIT_KEY_DISTANCE_2_TO_3 = "D23";
    public static final String EDIT_KEY_DISTANCE_TO_FIRST_MARK = "DM1";

    // attributes -------------------------------------------
    private IPartialMarkFieldFacade markFieldFacade;
    private MarkDetailsSolved markDetailsSolved;
    private IAmrBlock amrBlock;

    /**
     * Defaults shown until a block AMR has been read; they are overwritten only when the AMR is a
     * block, and otherwise keep their last values.
     */
    protected double blockWidth = 10.0;
    protected double blockLength1 = 3.0;
    protected double blockLength2 = 6.0;
    protected double blockLength3 = 9.0;
    protected double blockDistance12 = 2.0;
    protected double blockDistance23 = 2.0;
    protected double blockDistanceToFirstMark = 20.0;
    protected double blockDistanceToMarkfield = 20.0;
    protected boolean isLeading = true;
    /**
     * Starts as false. After updateData, an order other than 0 or 1 leaves both flags false.
     */
    protected boolean isTrailing = !isLeading;

    // constructor ------------------------------------------
    protected RendererAmrBlockCommon() {
    }

    // operations -------------------------------------------
    abstract IAmr getAmrParameter(IPartialMarkFieldFacade markFieldFacade);

    /**
     * Only stores the facade; the data is read in doRender, so the facade must be set before the
     * first render.
     */
    @Override
    void updateData(IPartialMarkFieldFacade newMarkFieldFacade) {
        markFieldFacade = newMarkFieldFacade;
    }

    /**
     * amrBlock is reset first, so a non-block or null AMR makes doRender draw the fallback text
     * instead of a stale block.
     */
    private void updateData() {
        markDetailsSolved = new MarkDetailsSolved(markFieldFacade.getMarkDetails());

        amrBlock = null;
        IAmr myAmr = getAmrParameter(markFieldFacade);
        if (myAmr instanceof IAmrBlock) {
            amrBlock = (IAmrBlock) myAmr;
            blockWidth = amrBlock.getWidthMm().getValue();
            blockLength1 = amrBlock.getLength1Mm().getValue();
            blockDistance12 = amrBlock.getDistance1To2Mm().getValue();
            blockLength2 = amrBlock.getLength2Mm().getValue();
            blockDistance23 = amrBlock.getDistance2To3Mm().getValue();
            blockLength3 = amrBlock.getLength3Mm().getValue();
            blockDistanceToFirstMark = amrBlock.getDistanceToFirstMarkMm().getValue();
            blockDistanceToMarkfield = amrBlock.getDistanceToMarkfieldMm().getValue();
            // order 1 = leading, 0 = trailing
            isLeading = amrBlock.getOrder() == 1;
            isTrailing = amrBlock.getOrder() == 0;
        }
    }

    /**
     * Walks x along the block in drawing order L1, D12, L2, D23, L3. Lengths are measured on the
     * top edge (y + blockWidth) and gaps on the bottom edge (y). With the defaults from x = 0 the
     * spans are 0–3, 3–5, 5–11, 11–13 and 13–22, so blockMarkRight is 22.
     */
    private void renderDimensions(Canvas c, double _x, double y) {
        double x;
        double cy = blockWidth / 2.0;
        double mlt1 = y + blockWidth;
        double mlb1 = y;
        // Lower edge of a mark centred on the block's centre line; for y = 0, a block width of 10
        // and a mark width of 4, this gives 5 − 2 = 3.
        double mlb3 = (y + cy) - markDetailsSolved.getMarkWidth() / 2.0;

        Point2D p1 = new Point2D.Double();
        Point2D p2 = new Point2D.Double();

        // block component distances, lengths
        x = _x;
        double blockMarkLeft = x;
        p1.setLocation(x, mlt1);
        p2.setLocation(x + blockLength1, mlt1);
        renderDimension(c, p1, p2, EDIT_KEY_LENGTH1, Canvas.MeasureLineDirection.HORIZONTAL);
        x += blockLength1;

        p1.setLocation(x, mlb1);
        p2.setLocation(x + blockDistance12, mlb1);
        renderDimension(c, p1, p2, EDIT_KEY_DISTANCE_1_TO_2, Canvas.MeasureLineDirection.HORIZONTAL);
        x += blockDistance12;

        p1.setLocation(x, mlt1);
        p2.setLocation(x + blockLength2, mlt1);
        renderDimension(c, p1, p2, EDIT_KEY_LENGTH2, Canvas.MeasureLineDirection.HORIZONTAL);
        x += blockLength2;

        p1.setLocation(x, mlb1);
        p2.setLocation(x + blockDistance23, mlb1);
        renderDimension(c, p1, p2, EDIT_KEY_DISTANCE_2_TO_3, Canvas.MeasureLineDirection.HORIZONTAL);
        x += blockDistance23;

        p1.setLocation(x, mlt1);
        p2.setLocation(x + blockLength3, mlt1);
        renderDimension(c, p1, p2, EDIT_KEY_LENGTH3, Canvas.MeasureLineDirection.HORIZONTAL);
        x += blockLength3;

        double blockMarkRight = x;

        // mark width dim.
        double xWidthMeasureLine = blockDistanceToFirstMark >= 0.0 ? blockMarkLeft : blockMarkRight;
        p1.setLocation(xWidthMeasureLine, y);
        p2.setLocation(xWidthMeasureLine, y + blockWidth);
        renderDimension(c, p1, p2, EDIT_KEY_WIDTH, Canvas.MeasureLineDirection.VERTICAL);

        // mark distance vert line
        double renderDist = calcRenderDistanceToMarkfield();
        // Starts at the block end facing the mark. With the defaults and leading order, the line
        // runs from 22 to 42; with trailing order, it runs from 0 to −20.
        double x1 = isLeading ? blockMarkRight : blockMarkLeft;
        double x2 = x1 + (isLeading ? renderDist : -renderDist);
        p1.setLocation(x1, mlb1);
        p2.setLocation(x2, mlb3);
        renderDimension(c, p1, p2, EDIT_KEY_DISTANCE_TO_FIRST_MARK, Canvas.MeasureLineDirection.HORIZONTAL);
    }

    /**
     * 150 gives 100, 20 gives 20, and negative values pass through unchanged.
     */
    private double calcRenderDistanceToMarkfield() {
        return Math.min(blockDistanceToMarkfield, RENDER_DISTANCE_TO_MARKFIELD_MAX);
    }

    @Override
    protected void doRender(Canvas c) {
        updateData();
        if (amrBlock != null) {
            c.setDeviceCoords();

            // dir
            boolean isWebDir = false;
            if (markFieldFacade.getGeneral() instanceof IGeneralOneDimensional) {
                isWebDir = ((IGeneralOneDimensional) markFieldFacade.getGeneral()).getFieldDirection() == 1;
            }
            double blockMarkLeft = 0;
            // The block is drawn starting at x = 0 and centred at half the block width; the
            // returned right end positions the mark.
            double blockMarkRight = super.renderAmrBlockMark(c, blockMarkLeft, blockWidth / 2.0, amrBlock, isWebDir);

            // mark
            double renderDist = calcRenderDistanceToMarkfield();
            // Leading puts the mark renderDist to the right of the block's end; trailing puts it
            // renderDist to the left of its start.
            double x = isLeading ? blockMarkRight + renderDist : blockMarkLeft - renderDist;
            renderMark(c, x, blockWidth / 2.0, markDetailsSolved.getGeometry(), markDetailsSolved.getOrientation(), 1,
                    0, false);

            Rectangle2D bBox = c.computeBounds();
            boolean leading = blockDistanceToFirstMark >= 0.0;
            // The side that carries the width dimension gets the 30 border, the other side gets
            // 10.
            double leftBorder = leading ? 30.0 : 10.0;
            double rightBorder = leading ? 10.0 : 30.0;
            if (bBox != null) {
                // Bounds are passed with the origin moved to the top edge and a negative height.
                // When computeBounds returns null, the model area is left unchanged.
                c.setModelArea(new Rectangle2D.Double(bBox.getX(), bBox.getY() + bBox.getHeight(), bBox.getWidth(), -bBox.getHeight()),
                        Canvas.AspectRatio.FIT_MAX, leftBorder, 30.0, rightBorder, 30.0);
            }
            c.flush();

            // Dimensions are drawn only after the model area is fitted and the geometry flushed,
            // at the same origin (0, 0) used for the block.
            renderDimensions(c, 0, 0);
            c.setDeviceCoords();
            c.flush();
        } else {
            // Push and pop keep the device-coordinate switch from outlasting the fallback text.
            c.pushTransformation();
            c.setDeviceCoords();
            c.getGraphics().setColor(Color.red);
            c.getGraphics().drawString("data not available", 10, 10);
            c.popTransformation();
        }
    }
}
