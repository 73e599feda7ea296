package de.melvelor.register.presentation.bean.scope;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.measurement.feedback.ColorChannel;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImageTrack;
import de.melvelor.register.machine.processor.api.measurement.feedback.Range;
import de.melvelor.register.machine.processor.api.measurement.feedback.RangeImpl;
import de.melvelor.register.machine.processor.api.measurement.feedback.RgbFeedbackLiveImage;
import de.melvelor.register.presentation.form.prod.register.rgb.Gate;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.TouchConstants;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Scope panel for displaying live signal curves of tracks 1/2, selection area, gates and geometry
 * drawn onto the range of values for X.
 */
public class EScopePanel extends EPanel {

    private static final long serialVersionUID = -9206464962947179924L;

    private static final Logger logger = Logger.getLogger(EScopePanel.class);

    private final Color LIGHT_RED = new Color(0xff, 0x55, 0x55);
    private final Color LIGHT_GREEN = new Color(0x55, 0xff, 0x55);
    private final Color LIGHT_BLUE = new Color(0x55, 0x55, 0xff);

    private final Color DARK_GREEN = new Color(0x00, 0x8e, 0x4c);

    private final ScopeColors scopeColors;

    private RgbFeedbackLiveImage liveImage;

    /**
     * View window in image millimeters. Both ends are wrapped into the image range, so min may
     * exceed max, meaning the window runs past the image end and continues from the image start.
     */
    private double viewRangeMinPosMm;
    private double viewRangeMaxPosMm;

    private double selectionCenterMm;
    private double selectionSizeMm;

    private List<Gate> gates;
    private boolean isDrawPulse;

    /**
     * View length as a multiple of one image length. It also sets the mark width in
     * paintRectangle.
     */
    private double zoomFactor;

    private final DefaultPropertyManager<ScopePoint> selectedPositionManager;
    private boolean isInside;

    /**
     * Nesting depth of suspendRepaint calls. Repaints pass only at 0.
     */
    private int suspendRepaint = 0;

    /** Display mode: false = average mode, true = RGB mode. */
    private boolean isRgbDisplayMode = false;

    /**
     * Set by the position listeners. null means the mark is not drawn.
     */
    private ScopePoint sourceScopePoint;
    private ScopePoint targetScopePoint;

    private final Listenable.Listener<Void> scopeColorsChangedListener = new Listenable.Listener<Void>() {
        @Override
        public void changed(Void value) {
            repaint();
        }
    };

    private final Listenable.Listener<ScopePoint> sourcePositionListener = new Listenable.Listener<ScopePoint>() {
        @Override
        public void changed(ScopePoint scopePoint) {
            EScopePanel.this.sourceScopePoint = scopePoint;
            repaint();
        }
    };

    private final Listenable.Listener<ScopePoint> targetPositionListener = new Listenable.Listener<ScopePoint>() {
        @Override
        public void changed(ScopePoint scopePoint) {
            EScopePanel.this.targetScopePoint = scopePoint;
            repaint();
        }
    };

    public EScopePanel(ScopeColors scopeColors) {
        this.scopeColors = scopeColors;
        // Starts empty so paintGates can iterate without a null check.
        gates = Collections.emptyList();

        sourceScopePoint = null;
        targetScopePoint = null;

        this.selectedPositionManager =
            new DefaultPropertyManager<ScopePoint>(
                EScopePanel.class.getSimpleName() + "-selectedPosition");
        // Instance field initializers, including mouseListener declared below, run before this
        // body, so the listener is already assigned.
        addMouseListener(mouseListener);
    }

    /**
     * Only publishes while a live image is shown and the pointer is inside, so a release after
     * dragging out is ignored.
     */
    private final MouseListener mouseListener = new MouseAdapter() {

        @Override
        public void mouseReleased(MouseEvent mouseEvent) {
            if (logger.isDebugEnabled()) {
                logger.debug("mouseReleased, livimage:" + liveImage);
            }
            if (liveImage != null && isInside) {
                Point selectedPoint = mouseEvent.getPoint();
                // Screen x is the column along the image axis. The position is snapped to a 0.5 mm
                // step, and no height is known, hence NaN.
                double xMillimeter = Round.round(
                    convertScreenIndexXToMillimeters(selectedPoint.x));
                PointMillimeter selectedPointMillimeter = new PointMillimeter(xMillimeter,
                    Double.NaN);
                ScopePoint selectedScopePoint = new ScopePoint(EScopePanel.this, selectedPoint,
                    selectedPointMillimeter);
                selectedPositionManager.getChangeable().change(selectedScopePoint);
            }
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            isInside = true;
        }

        @Override
        public void mouseExited(MouseEvent e) {
            isInside = false;
        }

    };

    public Listenable.Listener<Void> getScopeColorsChangedListener() {
        return scopeColorsChangedListener;
    }

    public Listenable.Listener<ScopePoint> getSourcePositionListener() {
        return sourcePositionListener;
    }

    public Listenable.Listener<ScopePoint> getTargetPositionListener() {
        return targetPositionListener;
    }

    public Listenable<ScopePoint> getSelectedPositionListenable() {
        return selectedPositionManager.getListenable();
    }

    /**
     * Reset to initial display state.
     */
    public void reset() {
        if (logger.isDebugEnabled()) {
            logger.debug("reset, suspendRepaint:" + suspendRepaint);
        }
        // Clearing under suspension yields exactly one repaint, which then draws only background
        // and border.
        suspendRepaint();
        this.liveImage = null;
        resumeRepaint();
    }

    /**
     * @param liveImage
     *            the current sensor data
     * @param gates
     *            all gates, never <code>null</code>
     * @param isDrawPulse
     *            should pulse drawn at the gates
     * @param viewCenterMm
     *            center of the scope display view
     * @param zoomFactor
     *            zoom factor for the view, 1: the displayed sensor range is equal to a single sensor
     *            snapshot
     * @param selectionCenterMm
     *            center of the detail area
     * @param selectionFactor
     *            relative size of the detail area, 1: equal to a single sensor snapshot
     */
    public void setModelAndViewDefinition(RgbFeedbackLiveImage liveImage, List<Gate> gates,
        boolean isDrawPulse, double viewCenterMm, double zoomFactor, double selectionCenterMm,
        double selectionFactor) {
        // liveImage must not be null, since its length drives all ranges below. Repaints stay
        // suspended until every field is consistent.
        suspendRepaint();

        this.liveImage = liveImage;
        this.gates = gates;
        this.isDrawPulse = isDrawPulse;
        this.zoomFactor = zoomFactor;
        double liveImageSizeMm = liveImage.getMaxMm() - liveImage.getMinMm();
        // Example for image 0..100 mm, center 30, zoom 1: min wraps from -19.99 to 80.01 and max
        // stays 80, so min > max marks a wrapped window of 99.99 mm. Without the 0.01 both ends,
        // exactly one image length apart, would wrap to the same position.
        viewRangeMinPosMm = getValidPositionMm(viewCenterMm - zoomFactor * liveImageSizeMm / 2 + 0.01);
        viewRangeMaxPosMm = getValidPositionMm(viewCenterMm + zoomFactor * liveImageSizeMm / 2);

        this.selectionCenterMm = selectionCenterMm;
        // A selectionFactor of 0 gives size 0, which hides the detail area.
        this.selectionSizeMm = selectionFactor * liveImageSizeMm;

        resumeRepaint();
    }

    @Override
    public void paintComponent(Graphics g) {
        if (isVisible()) {
            if (logger.isDebugEnabled()) {
                logger.debug("paint, liveImage:" + liveImage + ", gates:"
                    + (gates == null ? "null" : gates.size()) + ", drawPulse:" + isDrawPulse
                    + ", zoomFactor:" + zoomFactor);
            }

            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                TouchConstants.isAntialiasingOn ? RenderingHints.VALUE_ANTIALIAS_ON
                    : RenderingHints.VALUE_ANTIALIAS_OFF);

            super.paintComponent(g2);
            paintBorder(g2);

            // After the translate and rotate, a drawing point (x, y) lands on screen at (y, panel
            // height - x). Drawing y is thus the screen column along the image axis and drawing x
            // the amplitude counted from the bottom, which is why the helpers use getWidth for
            // columns and getHeight for amplitudes.
            if (liveImage != null) {
                // draw complete graphics rotated
                g.translate(0, getHeight());
                ((Graphics2D) g).rotate(-Math.PI / 2);

                // Paint order sets stacking: selection and gate areas go under the curves, and
                // marks and value ranges go on top.
                paintSelection(g2);
                paintGates(g2);
                paintDimensionLines(g2);
                paintLiveImageTrack1(g2);
                paintLiveImageTrack2(g2);
                paintSourceGeometry(g2);
                paintTargetGeometry(g2);
                paintRangeOfValues1(g2);
                paintRangeOfValues2(g2);

                g.translate(0, -getHeight());
            }
        }
    }

    /**
     * Returns a column that lies outside 0..width-1 when the position is off view. In a wrapped
     * window, positions from the image start up to the view max come after the image end, so one
     * image length is added. Example for image 0..100, view 80..20, width 400: 10 mm gives 300, 90
     * mm gives 100, 50 mm gives -300.
     */
    private int convertMmToScreenIndex(double posMm) {
        double validPosMm = getValidPositionMm(posMm);
        if (viewRangeMinPosMm < viewRangeMaxPosMm) {
            return (int) ((validPosMm - viewRangeMinPosMm) * getWidth() / getViewRangeSizeMm());
        } else {
            double liveImageSizeMm = liveImage.getMaxMm() - liveImage.getMinMm();
            if (liveImage.getMinMm() <= validPosMm && validPosMm <= viewRangeMaxPosMm) {
                return (int) ((validPosMm + liveImageSizeMm - viewRangeMinPosMm) * getWidth()
                    / getViewRangeSizeMm());
            } else {
                return (int) ((validPosMm - viewRangeMinPosMm) * getWidth() / getViewRangeSizeMm());
            }
        }
    }

    /**
     * A wrapped window spans the part up to the image end plus the part from the image start: 20 +
     * 20 = 40 mm for the view 80..20 on 0..100.
     */
    private double getViewRangeSizeMm() {
        if (viewRangeMinPosMm < viewRangeMaxPosMm) {
            return (viewRangeMaxPosMm - viewRangeMinPosMm);
        } else {
            return (viewRangeMaxPosMm - liveImage.getMinMm() + liveImage.getMaxMm()
                - viewRangeMinPosMm);
        }
    }

    /**
     * Shifts by whole image lengths into the image range, and both ends count as inside. For
     * 0..100, 130 gives 30 and -20 gives 80.
     */
    private double getValidPositionMm(double posMm) {
        double validPosMm;
        if (posMm < liveImage.getMinMm() || posMm > liveImage.getMaxMm()) {
            double liveImageSizeMm = liveImage.getMaxMm() - liveImage.getMinMm();
            validPosMm = posMm - Math.floor((posMm - liveImage.getMinMm()) / liveImageSizeMm)
                * liveImageSizeMm;
        } else {
            validPosMm = posMm;
        }
        return validPosMm;
    }

    /**
     * In a wrapped window the linear result can pass the image end and is wrapped back. With view
     * 80..20, width 400, column 300 gives 110, then 10.
     */
    private double convertScreenIndexXToMillimeters(int screenIndex) {
        if (viewRangeMinPosMm <= viewRangeMaxPosMm) {
            return screenIndex * getViewRangeSizeMm() / getWidth() + viewRangeMinPosMm;
        } else {
            double posMm = screenIndex * getViewRangeSizeMm() / getWidth() + viewRangeMinPosMm;
            return getValidPositionMm(posMm);
        }
    }

    /**
     * Switches between RGB display mode (true) and average display mode (false).
     */
    public void setRgbDisplayMode(boolean isRgbDisplayMode) {
        this.isRgbDisplayMode = isRgbDisplayMode;
    }

    /**
     * Paints live image.
     * 
     * @param fixedAverageModeColor
     *            fixed color for average mode display
     * @param g
     *            graphics
     * @param liveImageTrack
     *            live image track including up to 3 color channels
     * @param colors
     *            color for every color channel
     */
    private void paintLiveImageTrack(Graphics g, LiveImageTrack liveImageTrack, Color[] colors,
        Color fixedAverageModeColor) {
        if (isRgbDisplayMode) {
            paintRgb(g, liveImageTrack, colors);
        } else {
            paintRgbAverage(g, liveImageTrack, fixedAverageModeColor);
        }
    }

    /**
     * Transforms a x value into a range of new range.
     * 
     * @param from
     *            from range
     * @param to
     *            to range
     * @return transformed value
     */
    private int transformValue(int x, Range<Integer> from, Range<Integer> to) {
        // The lengths are long so the product cannot overflow int. from needs distinct ends, else
        // the long division throws ArithmeticException. A reversed to range flips the axis.
        long toLength = to.getMax() - to.getMin();
        long fromLength = from.getMax() - from.getMin();
        return (int) (toLength * (x - from.getMin()) / fromLength + to.getMin());
    }

    /**
     * Paints track data min and max value into the GUI.
     * 
     * @param g
     *            graphics
     * @param range
     *            of values from a data track
     * @param y
     *            y value for screen (= x in model)
     */
    private void paintRangeOfValues(Graphics g, Range<Integer> range, Color color, int y) {
        if (range == null) {
            logger.debug("range==null");
            return;
        }
        // Drawn only in RGB mode. Values 0..0xffff map onto height..0, so 0 lands at the top, the
        // same orientation as the curves.
        if (isRgbDisplayMode) {
            Range<Integer> modelRange = new RangeImpl<Integer>(0, 0xffff);
            Range<Integer> viewRange = new RangeImpl<Integer>(getHeight(), 0);

            int x1 = transformValue(range.getMin(), modelRange, viewRange);
            int x2 = transformValue(range.getMax(), modelRange, viewRange);

            g.setColor(color);
            g.drawLine(x1, y, x2, y);

            g.drawLine(x1, y - 3, x1, y + 3);
            // > |--|
            g.drawLine(x2 + 5, y - 3, x2, y);
            g.drawLine(x2 + 5, y + 3, x2, y);

            g.drawLine(x2, y - 3, x2, y + 3);
        }
    }

    /**
     * Paints the mean value of all color track channels.
     * 
     * @param g
     *            graphics
     * @param fixedAverageModeColor
     *            fixed color for average mode display
     */
    private void paintRgbAverage(Graphics g, LiveImageTrack liveImageTrack,
        Color fixedAverageModeColor) {
        // Channel values are taken as 0..0xff. With height 258 the factor is (258 - 3) / 255 =
        // 1.0, and channels 200, 100, 0 average 100, giving drawing x 1 + 155 = 156.
        int maxValue = 0xff;
        int borderPixel = 1; // y-axes, top and bottom
        ColorChannel[] colorChannels = liveImageTrack.getColorChannels();
        g.setColor(fixedAverageModeColor);

        double amplitudeFactor = (double) (getHeight() - 1 - 2 * borderPixel) / maxValue;

        int[] xPoints = new int[getWidth()];
        int[] yPoints = new int[xPoints.length];

        // One point per screen column. With no channels, the integer division by the channel count
        // throws ArithmeticException.
        for (int yPos = 0; yPos < yPoints.length; yPos++) {
            int xPos = 0;
            for (int c = 0; c < colorChannels.length; c++) {
                ColorChannel colorChannel = colorChannels[c];
                xPos += colorChannel.getValue(convertScreenIndexXToMillimeters(yPos));
            }

            // 0: white, ..127: gray, ...: black
            xPos = borderPixel + (int) (amplitudeFactor * (0xff - xPos / colorChannels.length));
            
            // remember point for later use
            xPoints[yPos] = xPos;
            yPoints[yPos] = yPos;
        }
        g.drawPolyline(xPoints, yPoints, xPoints.length);
    }

    /**
     * Paints all track channels as colored polylines.
     * 
     * @param g
     *            graphics
     * @param colors
     *            color for every color channel
     */
    private void paintRgb(Graphics g, LiveImageTrack liveImageTrack, Color[] colors) {
        // colors needs an entry for every channel. Its lookup sits outside the try, so a short
        // array is not caught there.
        int maxValue = 0xff;
        int borderPixel = 1; // y-axes, top and bottom
        double amplitudeFactor = (double) (getHeight() - 1 - 2 * borderPixel) / maxValue;
        ColorChannel[] colorChannels = liveImageTrack.getColorChannels();

        int[] xPoints = new int[getWidth()];
        int[] yPoints = new int[xPoints.length];

        // xPoints and yPoints are shared by all channels, and every entry is overwritten before
        // each polyline is drawn.
        for (int k = 0; k < colorChannels.length; k++) {
            g.setColor(colors[k]);
            int yPos = 0;
            try {
                ColorChannel colorChannel = colorChannels[k];
                // drawing on swing graphics is done by polylines only (one poly for each color)
                for (yPos = 0; yPos < xPoints.length; yPos++) {
                    int xPos = borderPixel
                        + (int) (amplitudeFactor * (0xff - colorChannel
                            .getValue(convertScreenIndexXToMillimeters(yPos))));

                    // remember point for later use
                    xPoints[yPos] = xPos;
                    yPoints[yPos] = yPos;
                }
            }
            catch (IndexOutOfBoundsException e) {
                // A data access failure ends painting of this track, so neither the current nor
                // any later channel is drawn.
                logger.error(
                    "Error accessing curve data for component " + k + " at screen index "
                        + yPos + "; data:  " + liveImageTrack, e);
                return;
            }

            g.drawPolyline(xPoints, yPoints, xPoints.length);
        }
    }

    private void paintLiveImageTrack1(Graphics g) {
        Color[] colors = new Color[] { Color.red, Color.green, Color.blue };

        Color rgbAverageModeColor = DARK_GREEN;

        if (liveImage.getTrack1() != null) {
            paintLiveImageTrack(g, liveImage.getTrack1(), colors, rgbAverageModeColor);
        }
    }

    private void paintLiveImageTrack2(Graphics g) {
        Color[] colors = new Color[] { LIGHT_RED, LIGHT_GREEN, LIGHT_BLUE };
        if (liveImage.getTrack2() != null) {
            paintLiveImageTrack(g, liveImage.getTrack2(), colors,
                scopeColors.getPulseColor().getColor());
        }
    }

    /**
     * Paints a rectangle in a certain color only in the actual x range of other displayed
     * information.
     * 
     * @param graphics
     *            graphics
     * @param position
     *            position of the rectangle
     * @param color
     *            rectangle color
     * @param dashed
     *            if true, draw dashed rectangle
     */
    private void paintRectangle(Graphics graphics, ScopePoint position, Color color, Color borderColor, boolean dashed) {
        // A position outside the view is not drawn. Otherwise the band spans the full amplitude
        // axis.
        int screenIndexPosition = convertMmToScreenIndex(
            position.getSelectedPointMillimeter().getX());

        if (!isValidScreenIndex(screenIndexPosition)) {
            // outside
            return;
        }

        Graphics2D graphics2d = (Graphics2D) graphics;
        // The hint and the dashed stroke stay set on the shared Graphics, so everything painted
        // later in paintComponent inherits them.
        graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);

        // The width is 2 / zoom pixels, at least 1: zoom 0.5 gives 4 and zoom 4 gives 1.
        double widthTemp = 2 / zoomFactor;
        int width = widthTemp < 1 ? 1 : Double.valueOf(widthTemp).intValue();

        // fill rectangle
        graphics2d.setColor(color);

        graphics2d.fillRect(0, screenIndexPosition - width / 2, getHeight(), width);

        // paint border rectangle
        if (dashed) {
            BasicStroke stroke = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER,
                10.0f, new float[] { 5.0f }, 0);
            graphics2d.setStroke(stroke);
        }

        graphics2d.setColor(borderColor);
        graphics2d.drawRect(0, screenIndexPosition - width / 2, getHeight(), width);
    }

    private void paintSourceGeometry(Graphics graphics) {
        if (sourceScopePoint != null) {
            paintRectangle(graphics, sourceScopePoint,
                scopeColors.getMarkMovementSourceColor().getColor(),
                scopeColors.getMarkMovementSourceBorderColor().getColor(), false);
        }
    }

    private void paintTargetGeometry(Graphics graphics) {
        if (targetScopePoint != null) {
            paintRectangle(graphics, targetScopePoint,
                scopeColors.getMarkMovementTargetColor().getColor(),
                scopeColors.getMarkMovementTargetBorderColor().getColor(),
                true);
        }
    }

    private void paintRangeOfValues1(Graphics g) {
        if (liveImage.getTrack1() != null) {
            paintRangeOfValues(g, liveImage.getTrack1().getRangeOfValues(), DARK_GREEN, 10);
        }
    }

    private void paintRangeOfValues2(Graphics g) {
        if (liveImage.getTrack2() != null) {
            paintRangeOfValues(g, liveImage.getTrack2().getRangeOfValues(),
                scopeColors.getPulseColor().getColor(), 15);
        }
    }

    private void paintGates(Graphics g) {
        for (Gate gate : gates) {
            paintInterval(g, gate.getCenterMm(), gate.getSizeYMm(),
                scopeColors.getGateColor().getColor(),
                scopeColors.getGateBorderColor().getColor());
            if (isDrawPulse) {
                paintPulse(g, gate.getCenterMm(), gate.getSizeYMm(),
                    scopeColors.getPulseColor().getColor());
            }
        }
    }

    private void paintSelection(Graphics g) {
        if (selectionSizeMm > 0.0) {
            paintInterval(g, selectionCenterMm, selectionSizeMm,
                scopeColors.getDetailAreaColor().getColor(),
                scopeColors.getDetailAreaBorderColor().getColor());
        }
    }

    /**
     * Paints a rectangular box for a measured or calculated measurement value interval in a certain
     * color.
     * 
     * @param g
     *            possibly rotated graphics
     * @param centerMm
     *            center of the interval
     * @param sizeMm
     *            size of the interval in millimeter
     * @param color
     *            interval box color
     * @param borderColor
     *            color of the interval border
     */
    private void paintInterval(Graphics g, double centerMm, double sizeMm, Color color,
        Color borderColor) {
        int screenIndexIntervalStart = convertMmToScreenIndex(centerMm - sizeMm / 2);
        int screenIndexIntervalEnd = convertMmToScreenIndex(centerMm + sizeMm / 2);

        if (!isValidScreenIndex(screenIndexIntervalStart)
            && !isValidScreenIndex(screenIndexIntervalEnd)) {
            // gate in not visible
            return;
        }

        // An end off view is clamped, so a partly visible interval still shows its visible part.
        if (!isValidScreenIndex(screenIndexIntervalStart)) {
            screenIndexIntervalStart = 0;
        }
        if (!isValidScreenIndex(screenIndexIntervalEnd)) {
            screenIndexIntervalEnd = getWidth() - 1;
        }

        // Start beyond end means the interval crosses the image end. For example, 90..110 mm on
        // image 0..100 ends at 10 mm, so it is drawn as two pieces.
        if (screenIndexIntervalStart <= screenIndexIntervalEnd) {
            paintInterval(g, screenIndexIntervalStart, screenIndexIntervalEnd, color, borderColor);
        } else {
            // endIndex is smaller since the interval wraps around the view range border
            paintInterval(g, 0, screenIndexIntervalEnd, color, borderColor);
            paintInterval(g, screenIndexIntervalStart, getWidth() - 1, color, borderColor);
        }
    }

    private void paintDimensionLines(Graphics g) {
        // The axis is drawn only in RGB mode, at the column of 0 mm.
        if (isRgbDisplayMode) {
            // draw x-axes
            int screenIndexZero = convertMmToScreenIndex(0);
            g.setColor(scopeColors.getDimensionLineColor().getColor());
            g.drawLine(0, screenIndexZero, getWidth() - 1, screenIndexZero);
        }
    }

    /**
     * Paints a pulse for a gate, from its center to the end of the gate.
     * 
     * @param g
     *            graphics
     * @param centerMm
     *            center of the gate
     * @param sizeMm
     *            size of the gate in millimeter
     * @param color
     *            pulse color
     */
    private void paintPulse(Graphics g, double centerMm, double sizeMm, Color color) {
        // The pulse is high from the gate center to the gate end, because drawing x height -
        // border is near the screen top and border is near the bottom.
        int screenIndexIntervalStart = convertMmToScreenIndex(centerMm);
        int screenIndexIntervalEnd = convertMmToScreenIndex(centerMm + sizeMm / 2);

        if (!isValidScreenIndex(screenIndexIntervalStart)
            && !isValidScreenIndex(screenIndexIntervalEnd)) {
            // gate in not visible
            return;
        }

        if (!isValidScreenIndex(screenIndexIntervalStart)) {
            screenIndexIntervalStart = 0;
        }
        if (!isValidScreenIndex(screenIndexIntervalEnd)) {
            screenIndexIntervalEnd = getWidth() - 1;
        }

        // Baseline and top level sit 10 pixels inside the amplitude axis. If the end wrapped
        // before the start, the high part is split over both view edges.
        int border = 10;

        g.setColor(color);

        // draw pulses around screen
        if (screenIndexIntervalStart <= screenIndexIntervalEnd) {
            // standard case
            // left side
            g.drawLine(border, 0, border, screenIndexIntervalStart);

            g.drawLine(border, screenIndexIntervalStart, getHeight() - border,
                screenIndexIntervalStart);
            g.drawLine(getHeight() - border, screenIndexIntervalStart, getHeight() - border,
                screenIndexIntervalEnd);

            g.drawLine(getHeight() - border, screenIndexIntervalEnd, border,
                screenIndexIntervalEnd);

            // right side
            g.drawLine(border, screenIndexIntervalEnd, border, getWidth());
        } else {
            // inverse border case
            g.drawLine(getHeight() - border, 0, getHeight() - border, screenIndexIntervalEnd);
            g.drawLine(getHeight() - border, screenIndexIntervalEnd, border,
                screenIndexIntervalEnd);
            g.drawLine(border, screenIndexIntervalEnd, border, screenIndexIntervalStart);
            g.drawLine(border, screenIndexIntervalStart, getHeight() - border,
                screenIndexIntervalStart);
            g.drawLine(getHeight() - border, screenIndexIntervalStart, getHeight() - border,
                getWidth());
        }

    }

    /**
     * Columns run along the image axis, 0..width-1, because the drawing is rotated.
     */
    private boolean isValidScreenIndex(int screenIndex) {
        return 0 <= screenIndex && screenIndex < getWidth();
    }

    /**
     * Fills across the amplitude axis, one pixel short on each side, then draws boundary lines at
     * both columns.
     */
    private void paintInterval(Graphics g, int screenIndexMin, int screenIndexMax, Color color,
        Color borderColor) {
        g.setColor(color);
        // +1 and -2= for leaving the borders left on 0
        g.fillRect(1, screenIndexMin, getHeight() - 2, screenIndexMax - screenIndexMin);

        g.setColor(borderColor);
        int offset = 0;
        g.drawLine(0, screenIndexMax - offset, getWidth() - 1, screenIndexMax - offset);
        g.drawLine(0, screenIndexMin + offset, getWidth() - 1, screenIndexMin + offset);
    }

    /**
     * Calls nest, and each needs a matching resumeRepaint.
     */
    public void suspendRepaint() {
        suspendRepaint++;
    }

    public void resumeRepaint() {
        // Clamped at 0 so an unmatched resume cannot leave the counter negative, which would block
        // every repaint.
        suspendRepaint = Math.max(0, suspendRepaint - 1);
        repaint();
    }

    @Override
    public void repaint(long tm, int x, int y, int width, int height) {
        // While suspended, requests reaching this overload are dropped, not queued. resumeRepaint
        // issues the single catch-up repaint.
        if (suspendRepaint == 0) {
            super.repaint(tm, x, y, width, height);
        }
    }

}
