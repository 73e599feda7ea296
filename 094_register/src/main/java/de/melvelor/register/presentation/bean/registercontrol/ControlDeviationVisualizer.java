package de.melvelor.register.presentation.bean.registercontrol;

import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.MelvelorFont;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Square panel that shows a deviation as up to four triangular wedges (north, west, south, east)
 * around a central crosshair or, in ALARM type, an alarm icon with error text. All geometry
 * derives from the scale unit length and count.
 */
public final class ControlDeviationVisualizer extends EPanel {

    /**
     * WEDGE_PAINTING draws wedges, scales, the resolution icon and markers; ALARM draws only the
     * error panel.
     */
    public enum VisualizerMode {
        WEDGE_PAINTING, ALARM
    };

    private static final Logger log = Logger.getLogger(ControlDeviationVisualizer.class);

    private static final long serialVersionUID = 1L;

    // The length in pixels of a scale unit.
    private int m_scaleUnitLength = 10;

    // The number of scale units.
    private int m_scaleUnitCount = 6;

    // The overall size of the component.
    private Dimension m_size = null;

    // The default color of the scale lines.
    private Color m_scaleDefColor = MelvelorColor.CDV_SCALE_DEF_COLOR;

    // The color of the border lines.
    private Color m_frameBorderColor = MelvelorColor.CDV_BORDER_COLOR;

    // The visibility of the horizontal scale.
    private boolean m_horizontalScaleVisible = true;

    // The visibility of the vertical scale.
    private boolean m_verticalScaleVisible = true;

    // The visibility of the resolution icon.
    private boolean m_resolutionIconVisible = true;

    // The visibility of the border lines.
    private boolean m_borderLinesVisible = true;

    // Contains the visibility of the wedges in all four directions.
    private boolean[] m_arrWedgeVisible = { true, true, true, true };

    // Contains the values of the wedges in all four directions.
    private int[] m_arrWedgeValue = { 50, 50, 50, 50 };

    // Contains the ok, warning and error thresholds of the wedges.
    private int[][] m_arrWedgeThreshold = { { 20, 40, 60} , {  20, 40, 60 }, { 20, 40, 60}, { 20, 40, 60} };

    // Contains the visibility of the threshold markers.
    private boolean[] m_arrThresholdMarkersVisible = { false, false, false, false };
    
    // The colors for all three states ok, warning, error.
    private Color[] m_arrWedgeColor = { MelvelorColor.CDV_OK_COLOR, MelvelorColor.CDV_WARNING_COLOR, MelvelorColor.CDV_ERROR_COLOR };

    // The tristate of the visualizer.
    private boolean m_tristate = false;

    // m_errorClip is the clip used to paint the error part of the
    // wedge. For every direction the proper clip is created.
    private Rectangle m_errorClip = new Rectangle();

    // m_warningClip is the clip used to paint the warning part over
    // the error part of the wedge.
    private Rectangle m_warningClip = new Rectangle();

    // m_okClip is the clip used to paint the OK part over the error
    // and warning parts of the wedge.
    private Rectangle m_okClip = new Rectangle();

    // This member determines the mode, in which the visualizer will
    // operate.
    private Mode m_mode = Mode.PREPARATION;

    // Contains the type of the visualizer. This determines, what is
    // painted in the visualizer.
    private VisualizerMode m_type = VisualizerMode.WEDGE_PAINTING;

    // Contains the y-offset of the error icon.
    private static final int Y_OFFSET_ERROR_ICON = 18;

    // Contains the y-offset of the error text.
    private static final int Y_OFFSET_ERROR_TEXT = 45;

    // This variable contains the width and height of the error image to
    // quickly put it to the center of the visualizer component.
    private static Dimension m_errorImageSize = null;

    // This holds the error text.
    private List<String> errorTextList;

    // Contains size of visualizer.
    private VisualizerSize m_visualizerSize = VisualizerSize.SMALL;

    // Contains all wedge shapes.
    private Polygon[] m_arrWedgeShapes = new Polygon[4];

    // The collection of references to the images used.
    private final ImageDatabase imageDatabase;

    // Holds the current horizontal mirror mode.
    private MirrorMode m_horMirrorMode = MirrorMode.NORMAL;

    // Holds the current vertical mirror mode.
    private MirrorMode m_verMirrorMode = MirrorMode.NORMAL;

    // ------------------------------------------------------------
    // Constructor methods.
    // ------------------------------------------------------------

    /**
     * <p>
     * Constructs a control deviation visualizer with the default
     * count of scale units. This constructor takes care of all inits
     * being necessary to construct a functional
     * ControlDeviationVisualizer.
     * </p>
     * 
     * @param length
     *            The length of a scale unit in pixels. If you enter an
     *            impossible value like -1 here the default value for
     *            the scale unit length will be used instead.
     * @param imageDatabase
     *            The imageDatabase to load images required.
     */
    public ControlDeviationVisualizer(int length, ImageDatabase imageDatabase) {
        // A unit count of -1 keeps the default of 6 units.
        this(length, -1, imageDatabase);
    }

    public ControlDeviationVisualizer(int length, int unitCount, ImageDatabase imageDatabase) {
        this.imageDatabase = imageDatabase;
        // Negative values keep the field defaults (10 px, 6 units). Zero is accepted and gives a 1
        // by 1 component.
        if (length >= 0) {
            // Save the scale unit length.
            m_scaleUnitLength = length;
        }
        if (unitCount >= 0) {
            // Save the scale unit count.
            m_scaleUnitCount = unitCount;
        }

        // Do all further inits being necessary.
        initAll();
    }

    /**
     * Minimum and maximum return the same size, so layouts that honour them keep the square fixed
     * at the size computed in initAll. The returned Dimension is the stored instance itself, so
     * changing it changes m_size.
     */
    @Override
    public Dimension getPreferredSize() {
        return m_size;
    }

    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    /**
     * This method is for internal use only.
     */
    private void initAll() {
        // Set the font of the visualizier.
        setFont(MelvelorFont.MELVELOR_10_PLAIN);

        // Create image size for error image to display it fast and
        // easy.
        if (null != imageDatabase.getAlarm()) {
            // Static: one size is shared by all instances and is overwritten by each initAll that
            // finds an alarm image.
            m_errorImageSize = new Dimension(imageDatabase.getAlarm().getWidth(this), imageDatabase.getAlarm().getHeight(this));
        }

        // Correct size (m_scaleUnitCount scale units in every direction
        // + center line).
        int length = this.m_scaleUnitLength * this.m_scaleUnitCount * 2 + 1;

        // The default 10 px units and 6 units give 10 * 6 * 2 + 1 = 121, so the center line is
        // pixel 60 with 60 pixels on either side. The size is always square.
        m_size = new Dimension(length, length);

        // Now set the background color of the component.
        setBackground(MelvelorColor.CDV_BACKGROUND_COLOR);

        // Create the wedge shapes and reset every wedge value.
        initPolygons();

        // Every rebuild clears all four wedge values to 0, so changing the unit length, unit count
        // or visualizer size also drops any value set before. Thresholds, visibility flags and
        // colours are kept.
        setWedgeValue(Position.NORTH, 0);
        setWedgeValue(Position.WEST, 0);
        setWedgeValue(Position.SOUTH, 0);
        setWedgeValue(Position.EAST, 0);
    }

    private void initPolygons() {
        // Stored shapes are sized by each direction's error threshold (column 2), the full reach
        // used by preparation painting; the clips then cut this shape into bands.
        initPolygon(Position.NORTH, m_arrWedgeThreshold[Position.NORTH.getIndex()][2]);
        initPolygon(Position.EAST, m_arrWedgeThreshold[Position.EAST.getIndex()][2]);
        initPolygon(Position.SOUTH, m_arrWedgeThreshold[Position.SOUTH.getIndex()][2]);
        initPolygon(Position.WEST, m_arrWedgeThreshold[Position.WEST.getIndex()][2]);
    }

    /**
     * Builds a triangle with its apex on the center pixel (totalLength, totalLength) and its base
     * about value pixels wide, lying value pixels away in the given direction. With the defaults,
     * totalLength 60 and value 60 give north points (30,1), (60,60), (90,1) and east points
     * (120,30), (60,60), (120,90). The shape is stored per direction and replaces the one stored
     * before. Production painting calls this on every paint with the current wedge value.
     */
    private void initPolygon(Position direction, int value) {
        final int totalLength = this.m_scaleUnitLength * this.m_scaleUnitCount;
        // Integer division: an odd value such as 25 gives a half base of 12, so the base is one
        // pixel narrower than value.
        final int aMinusC = value / 2;
        final int[] xPoints = new int[3];
        final int[] yPoints = new int[3];

        xPoints[1] = totalLength;
        yPoints[1] = totalLength;
        
        switch (direction) {
        case NORTH:
            xPoints[0] = totalLength - aMinusC;
            xPoints[2] = totalLength + aMinusC;
            // North and west bases sit value - 1 pixels from the center, south and east bases
            // value pixels. With value 60 the north base lies on row 1 and the south base on row
            // 120 of the 121-pixel square.
            yPoints[0] = totalLength - value + 1;
            yPoints[2] = yPoints[0];
            break;
        case WEST:
            xPoints[0] = totalLength - value + 1;
            xPoints[2] = xPoints[0];
            yPoints[0] = totalLength - aMinusC;
            yPoints[2] = totalLength + aMinusC;
            break;
        case SOUTH:
            xPoints[0] = totalLength - aMinusC;
            xPoints[2] = totalLength + aMinusC;
            yPoints[0] = totalLength + value;
            yPoints[2] = yPoints[0];
            break;
        case EAST:
            xPoints[0] = totalLength + value;
            xPoints[2] = xPoints[0];
            yPoints[0] = totalLength - aMinusC;
            yPoints[2] = totalLength + aMinusC;
            break;
        default:
            break;
        }
        
        // Actually instantiate new polygon.
        m_arrWedgeShapes[direction.getIndex()] = new Polygon(xPoints, yPoints, 3);
    }

    /**
     * <p>
     * Returns the length in pixels of a scale unit. This is
     * corresponding to the current zoom factor of the component.
     * </p>
     * 
     * @return The length in pixels of a scale unit.
     */
    public int getScaleUnitLength() {
        return m_scaleUnitLength;
    }

    /**
     * <p>
     * Sets the length in pixels of a scale unit. This is
     * corresponding to the current zoom factor of the component.
     * </p>
     * 
     * @param value
     *            The new length in pixels of a scale unit.
     */
    public void setScaleUnitLength(int value) {
        // Set the new value.
        m_scaleUnitLength = value;

        // Recalculate the preferred size and the shapes of the
        // visualizer.
        initAll();

        // revalidate is needed because the preferred size changes with the unit length; repaint
        // alone would leave the layout at the old size.
        revalidate();
        repaint();
    }

    /**
     * <p>
     * Returns the count of scale units. This is corresponding to the
     * current zoom factor of the component.
     * </p>
     * 
     * @return The count of scale units.
     */
    public int getScaleUnitCount() {
        return m_scaleUnitCount;
    }

    /**
     * <p>
     * Sets the count of scale units. This is corresponding to the
     * current zoom factor of the component.
     * </p>
     * 
     * @param value
     *            The new count of scale units.
     */
    public void setScaleUnitCount(int value) {
        // Set the new value.
        m_scaleUnitCount = value;

        // Recalculate the preferred size and the shapes of the
        // visualizer.
        initAll();

        revalidate();
        repaint();
    }

    /**
     * <p>
     * Returns the default color of the scale lines.
     * </p>
     * 
     * @return The default color of the scale lines.
     */
    public Color getScaleColor() {
        return m_scaleDefColor;
    }

    /**
     * <p>
     * Sets the default color of the scale lines.
     * </p>
     * 
     * @param value
     *            The new default color of the scale lines.
     */
    public void setScaleColor(Color value) {
        m_scaleDefColor = value;
    }

    /**
     * <p>
     * Returns the color of the border lines.
     * </p>
     * 
     * @return The color of the border lines.
     */
    public Color getFrameBorderColor() {
        return m_frameBorderColor;
    }

    /**
     * <p>
     * Sets the color of the border lines.
     * </p>
     * 
     * @param value
     *            The new color of the border lines.
     * @return The previous color as a backup.
     */
    public Color setFrameBorderColor(Color value) {
        // No repaint here, unlike most setters; the new colour shows on the next paint.
        Color previous = m_frameBorderColor;
        m_frameBorderColor = value;
        return previous;
    }

    /**
     * <p>
     * Returns the visibility of one of the horizontal or the vertical
     * scale.
     * </p>
     * 
     * @param orientation
     *            Determines, wether the value of the horizontal scale
     *            or the value of the vertical scale will be returned.
     * @return The visibility of the scale.
     */
    public boolean isScaleVisible(Orientation orientation) {
        if (Orientation.HORIZONTAL == orientation) {
            return m_horizontalScaleVisible;
        }
        return m_verticalScaleVisible;
    }

    /**
     * <p>
     * Sets the visibility of one of the horizontal or the vertical
     * scale.
     * </p>
     * 
     * @param orientation
     *            Determines, wether the visibility of the horizontal
     *            scale or the visiblity of the vertical scale will be
     *            set.
     * @param visible
     *            The new visibility of the scale.
     */
    public void setScaleVisible(Orientation orientation, boolean visible) {
        if (Orientation.HORIZONTAL == orientation) {
            m_horizontalScaleVisible = visible;
        } else {
            m_verticalScaleVisible = visible;
        }

        repaint();
    }

    /**
     * <p>
     * Returns the visibility of the border lines.
     * </p>
     * 
     * @return The visibility of the border lines.
     */
    public boolean isBorderLinesVisible() {
        return m_borderLinesVisible;
    }

    /**
     * <p>
     * Sets the visibility of the border lines of the visualizer.
     * </p>
     * 
     * @param visible
     *            The border line visibility of the visualizer.
     */
    public void setBorderLinesVisible(boolean visible) {
        m_borderLinesVisible = visible;

        repaint();
    }

    /**
     * <p>
     * Returns the visibility of the wedge of one of the directions.
     * </p>
     * 
     * @param dir
     *            Defines the direction of the wedge.
     * @return The visibility of the wedge.
     */
    public boolean isWedgeVisible(Position dir) {
        // dir indexes every per-direction array through getIndex(); a null dir throws
        // NullPointerException.
        return m_arrWedgeVisible[dir.getIndex()];
    }

    /**
     * <p>
     * Sets the visibility of the wedge of one of the directions.
     * </p>
     * 
     * @param dir
     *            Defines the direction of the wedge.
     * @param value
     *            The new visibility of the wedge.
     */
    public void setWedgeVisible(Position dir, boolean value) {
        m_arrWedgeVisible[dir.getIndex()] = value;

        repaint();
    }

    /**
     * <p>
     * Returns the current value of one of the wedges.
     * </p>
     * 
     * @param dir
     *            The direction of the wedge.
     * @return The current value of the wedge.
     */
    public int getWedgeValue(Position dir) {
        return m_arrWedgeValue[dir.getIndex()];
    }

    /**
     * <p>
     * Sets the current value of one of the wedges.
     * </p>
     * 
     * @param dir
     *            Defines the direction of the value being set.
     * @param value
     *            The new wedge value.
     */
    public void setWedgeValue(Position dir, int value) {
        // No range check. The value only affects production painting, where it sizes the triangle
        // and picks the colour.
        m_arrWedgeValue[dir.getIndex()] = value;
        repaint();
    }

    /**
     * <p>
     * Sets one of the wedge threshold values in a given direction.
     * </p>
     * 
     * @param dir
     *            The direction, which shall be changed.
     * @param state
     *            The state, that shall be changed - 0 = state_ok, 1 =
     *            state_warning, 2 = state_error.
     * @param value
     *            The new threshold value.
     */
    public void setWedgeThreshold(Position dir, int state, int value) {
        // state must be 0 to 2, or the array access throws. The shape is rebuilt from the error
        // threshold whichever state changed. No ordering between the three thresholds is enforced.
        m_arrWedgeThreshold[dir.getIndex()][state] = value;

        // Also initialize the polygon to reflect the new threshold.
        initPolygon(dir, m_arrWedgeThreshold[dir.getIndex()][2]);

        // Now repaint the component.
        repaint();
    }

    /**
     * <p>
     * Returns the color of one of the wedges.
     * </p>
     * 
     * @param state
     *            The state, for which the color shall be returned -
     *            0=state_ok, 1=state_warning, 2=state_error.
     * @return The color of the wedge.
     */
    public Color getWedgeColor(int state) {
        return m_arrWedgeColor[state];
    }

    /**
     * <p>
     * Sets the color of one of the wedges.
     * </p>
     * 
     * @param state
     *            The state, for which the color shall be set -
     *            0=state_ok, 1=state_warning, 2=state_error.
     * @param color
     *            The new color for that state.
     */
    public void setWedgeColor(int state, Color color) {
        // Set the color.
        m_arrWedgeColor[state] = color;

        // Now repaint the component because the colors will be
        // different.
        repaint();
    }

    /**
     * Sets the operating mode for this visualizer.
     * 
     * @param value
     *            The mode of operation.
     */
    public void setMode(Mode value) {
        m_mode = value;

        // Production painting resizes the stored shapes, so rebuild them from the thresholds.
        initPolygons();

        // Repaint the component.
        repaint();
    }

    /**
     * Returns the tristate of the visualizer.
     * 
     * @return The tristate of the visualizer.
     */
    public boolean getTristate() {
        return m_tristate;
    }

    /**
     * <p>
     * Sets the tristate of the control deviation visualizer. This
     * property does not influence the painting.
     * </p>
     * 
     * @param value
     *            The new tristate of the control deviation visualizer.
     */
    public void setTristate(boolean value) {
        // No repaint, because painting never reads this flag.
        m_tristate = value;
    }

    /**
     * Returns the visibility of the resolution icon.
     * 
     * @return The visibility of the resolution icon.
     */
    public boolean isResolutionIconVisible() {
        return m_resolutionIconVisible;
    }

    /**
     * Sets the visibility of the resolution icon.
     * 
     * @param value
     *            The new visibility of the resolution icon.
     */
    public void setResolutionIconVisible(boolean value) {
        // Save the new value.
        m_resolutionIconVisible = value;

        // Repaint the component.
        repaint();
    }

    /**
     * Returns the visibility of the ok/warning threshold marker.
     * 
     * @param dir
     *            The direction of which the threshold shall be
     *            returned.
     * @return The visibility of the threshold marker.
     */
    public boolean isThresholdMarkersVisible(Position dir) {
        return m_arrThresholdMarkersVisible[dir.getIndex()];
    }

    /**
     * Sets the visibility of the ok/warning threshold marker.
     * 
     * @param dir
     *            The direction for which the marker visibility shall
     *            be set.
     * @param value
     *            The new visibility of the threshold marker.
     */
    public void setThresholdMarkersVisible(Position dir, boolean value) {
        m_arrThresholdMarkersVisible[dir.getIndex()] = value;

        // Perform a repaint.
        repaint();
    }

    /**
     * Returns the type of the visualizer.
     * 
     * @return The type of the visualizer.
     */
    public VisualizerMode getVisualizerType() {
        return m_type;
    }

    /**
     * Sets the type of the visualizer.
     * 
     * @param type
     *            The new type of the visualizer.
     */
    public void setVisualizerType(VisualizerMode type) {
        m_type = type;

        // Repaint the component because of type change.
        repaint();
    }

    /**
     * This method sets the size of the visualizer.
     * 
     * @param size
     *            The size of the visualizer.
     */
    public void setVisualizerSize(VisualizerSize size) {
        m_visualizerSize = size;

        // Set size.
        int unitLength = 10;

        // Unit lengths 10, 15 and 20 give squares of 121, 181 and 241 pixels with the default 6
        // units. SMALL also selects the shorter ticks and markers.
        switch (size) {
        case SMALL:
            unitLength = 10;
            break;
        case MIDDLE:
            unitLength = 15;
            break;
        case LARGE:
            unitLength = 20;
            break;
        default:
            break;
        }

        // This rebuilds everything through initAll, so the wedge values are reset to 0 and the
        // repaint below is a second request.
        this.setScaleUnitLength(unitLength);

        // Repaint the component.
        repaint();
    }

    /**
     * Set the error text of the visualizer.
     * 
     * @param error
     *            The error.
     */
    public void setErrorText(List<String> error) {
        // Set the error text.
        errorTextList = error;
    }

    /**
     * This method returns the current horizontal mirror mode.
     * 
     * @return The current horizontal mirror mode.
     */
    public MirrorMode getHorizontalMirrorMode() {
        return m_horMirrorMode;
    }

    /**
     * This method sets the new horizontal mirror mode.
     * 
     * @param newMode
     *            The new horizontal mirror mode.
     */
    public void setHorizontalMirrorMode(MirrorMode newMode) {
        // Test if value has changed.
        if (newMode == m_horMirrorMode) {
            // Value has not changed.
            return;
        }

        // Otherwise the value has changed.
        // Save the value.
        m_horMirrorMode = newMode;

        // And repaint.
        repaint();
    }

    /**
     * This method returns the current vertical mirror mode.
     * 
     * @return The current vertical mirror mode.
     */
    public MirrorMode getVerticalMirrorMode() {
        return m_verMirrorMode;
    }

    /**
     * This method sets the new vertical mirror mode.
     * 
     * @param newMode
     *            The new vertical mirror mode.
     */
    public void setVerticalMirrorMode(MirrorMode newMode) {
        // Test if value has changed.
        if (newMode == m_verMirrorMode) {
            // Value has not changed.
            return;
        }

        // Otherwise the value has changed.
        // Save the value.
        m_verMirrorMode = newMode;

        // And repaint.
        repaint();
    }

    /**
     * <p>
     * A method inherited from JComponent to paint the component. This
     * is the place where the real work is done.
     * </p>
     * 
     * @param g
     *            The graphics object to paint into.
     */
    @Override
    public void paintComponent(Graphics g) {
        // Let the superclass paint the background of the component.
        super.paintComponent(g);

        // First paint the border lines, if they are visible.
        if (isBorderLinesVisible()) {
            paintBorderLines(g);
        }

        // Check what type of content is to be displayed.
        switch (m_type) {
        case WEDGE_PAINTING:
            // Paint the four wedges, first.
            paintWedges(g);

            // Paint Scale if necessary.
            if (isScaleVisible(Orientation.HORIZONTAL)) {
                paintScale(g, Orientation.HORIZONTAL);
            }
            if (isScaleVisible(Orientation.VERTICAL)) {
                paintScale(g, Orientation.VERTICAL);
            }

            // Paint the resolution icon if visible.
            if (isResolutionIconVisible()) {
                // Scales and the icon are painted after the wedges, and markers last, so each lies
                // on top of the earlier drawings.
                paintResolutionImage(g);
            }

            // Paint threshold markers if necessary.
            paintThresholdMarkers(g);
            break;
        case ALARM:
            // Paint the error panel.
            paintErrorPanel(g);
            break;
        // A null type never reaches this branch: switching on a null enum throws
        // NullPointerException at the switch.
        default:
            final String msg = "type not supported: " + m_type;
            
            log.fatal(msg);
            
            throw new IllegalStateException(msg);
        }
    }

    /**
     * <p>
     * Paints the four wedges into the other drawings. The wedges are
     * rendered according to their visibility and the current mirror
     * modes.
     * </p>
     * 
     * @param g
     *            The graphics object, for which the wedges shall be
     *            rendered.
     */
    private void paintWedges(Graphics g) {
        // North and south follow the vertical mirror mode; west and east follow the horizontal
        // one.
        final boolean isHorizontallySwapped = MirrorMode.SWAPPED.equals(m_horMirrorMode);
        final boolean isVerticallySwapped = MirrorMode.SWAPPED.equals(m_verMirrorMode);

        if (isWedgeVisible(Position.NORTH)) {
            paintWedge(g, Position.NORTH, isVerticallySwapped);
        }
        if (isWedgeVisible(Position.WEST)) {
            paintWedge(g, Position.WEST, isHorizontallySwapped);
        }
        if (isWedgeVisible(Position.SOUTH)) {
            paintWedge(g, Position.SOUTH, isVerticallySwapped);
        }
        if (isWedgeVisible(Position.EAST)) {
            paintWedge(g, Position.EAST, isHorizontallySwapped);
        }
    }

    /**
     * <p>
     * This method dispatches the actual wedge painting job to another
     * method depending on the mode being in used.
     * </p>
     * 
     * @param g
     *            The graphics object, in which the wedge shall be
     *            painted into.
     * @param dir
     *            The direction of the wedge.
     * @param swap
     *            Whether the wedge is painted mirrored.
     */
    private void paintWedge(Graphics g, Position dir, boolean swap) {
        // Any other mode, including null, throws here on every paint of a visible wedge.
        if (Mode.PREPARATION == m_mode) {
            paintPreparationModeWedge(g, dir, swap);
        } else if (Mode.PRODUCTION == m_mode) {
            paintProductionModeWedge(g, dir, swap);
        } else {
            final String msg = "mode not supported: " + m_mode;
            
            log.fatal(msg);
            
            throw new IllegalStateException(msg);
        }
    }

    /**
     * <p>
     * This method paints the wedge for the preparation mode. In that
     * case error, warning and ok clips have to be created and used.
     * </p>
     * 
     * @param g
     *            The graphics object, in which the wedge shall be
     *            painted into.
     * @param dir
     *            The direction of the wedge.
     * @param swap
     *            Whether the wedge is painted mirrored.
     */
    private void paintPreparationModeWedge(Graphics g, Position dir, boolean swap) {
        // Save the old clip.
        final Shape savedClip = g.getClip();

        // Get our wedge shape: if we paint for another direction, we
        // have to mirror our wedge and thus use the opposite direction
        // polygon
        final Polygon polygon = getPolygon(dir, swap);

        // First paint the error part.
        layoutErrorClip(dir, swap);
        // The three fills use the same full-sized triangle and depend on their order. Each later
        // clip is a narrower band starting at the center, so it overpaints the inner part of the
        // previous colour. With thresholds 20, 40, 60 and a scale height of 60, an unswapped north
        // wedge ends up error on rows 1 to 19, warning on rows 20 to 39 and ok on rows 40 to 59.
        // Another order, or thresholds that are not ascending, hides one or more bands. The wedge
        // value is not used in this mode. setClip replaces the current clip rather than narrowing
        // it, which is why the clip saved above is put back at the end.
        g.setClip(m_errorClip);
        g.setColor(m_arrWedgeColor[2]);

        g.fillPolygon(polygon);

        // Then paint the warning part.
        layoutWarningClip(dir, swap);
        g.setClip(m_warningClip);
        g.setColor(m_arrWedgeColor[1]);

        g.fillPolygon(polygon);

        // Now paint the ok part.
        layoutOKClip(dir, swap);
        g.setClip(m_okClip);
        g.setColor(m_arrWedgeColor[0]);

        g.fillPolygon(polygon);

        // Restore the clip.
        g.setClip(savedClip);
    }

    /**
     * <p>
     * Paints the wedge for the production mode. In that case every
     * wedge is colored in one of the three colors and the threshold
     * markers are ignored.
     * </p>
     * 
     * @param g
     *            The graphics object, in which the wedge shall be
     *            painted into.
     * @param dir
     *            The direction of the wedge.
     * @param swap
     *            Whether the wedge is painted mirrored.
     */
    private void paintProductionModeWedge(Graphics g, Position dir, boolean swap) {
        // Save the old clip.
        final Shape savedClip = g.getClip();

        // Decide, with what color paint the wedge.
        Color colorToPaint = null;

        // Colour is picked from the ok and warning thresholds only, both bounds inclusive; the
        // error threshold plays no part here. With thresholds 20, 40, 60 a value of 20 paints ok,
        // 21 to 40 paints warning, and 41 or more (also anything past 60) paints error. A negative
        // value counts as ok.
        if (getWedgeValue(dir) <= m_arrWedgeThreshold[dir.getIndex()][0]) {
            // This wedge is in the ok region.
            colorToPaint = getWedgeColor(0);
        } else if (getWedgeValue(dir) <= m_arrWedgeThreshold[dir.getIndex()][1]) {
            // This wedge is in the warning region.
            colorToPaint = getWedgeColor(1);
        } else {
            // This wedge is in the error region.
            colorToPaint = getWedgeColor(2);
        }

        // Now paint the wedge.
        Position newDir = dir;

        // The shape is taken from the opposite direction while the value and thresholds stay those
        // of dir. A swapped north value therefore draws a downward triangle coloured by the north
        // thresholds.
        if (swap) {
            // Swap the direction to the opposite.
            if (Position.WEST == dir)
                newDir = Position.EAST;
            else if (Position.EAST == dir)
                newDir = Position.WEST;
            else if (Position.NORTH == dir)
                newDir = Position.SOUTH;
            else if (Position.SOUTH == dir)
                newDir = Position.NORTH;
        }

        g.setColor(colorToPaint);

        // Also initialize the polygon, thus using the current value of
        // this wedge.
        initPolygon(newDir, getWedgeValue(dir));

        // Draw the polygon.
        g.fillPolygon(m_arrWedgeShapes[newDir.getIndex()]);

        // Restore the old clip.
        g.setClip(savedClip);
    }
    
    /**
     * Swapped lookups return the opposite direction's stored shape. It is sized by that
     * direction's error threshold.
     */
    private Polygon getPolygon(Position dir, boolean swap) {
        if (!swap) return m_arrWedgeShapes[dir.getIndex()];
        else return m_arrWedgeShapes[dir.getOpposite().getIndex()];
    }

    /**
     * <p>
     * This method initializes the error part of the wedge in the
     * specified direction. The threshold values for the error part of
     * the wedge are calculated into and all other parts are hidden.
     * </p>
     * 
     * @param dir
     *            The direction of the wedge.
     */
    private void layoutErrorClip(Position dir, boolean swap) {
        // First calculate the height of the scale.
        int scaleHeight = this.m_scaleUnitLength * this.m_scaleUnitCount;

        // Each clip is a full-width or full-height band that starts at the center line and reaches
        // threshold pixels outward. It lies on the direction's own side or, when swapped, on the
        // opposite side. With scale height 60 and error threshold 60, unswapped north covers rows
        // 0 to 59 and swapped north rows 60 to 119. The extent 2 * scaleHeight + 1 spans the whole
        // square.
        switch (dir) {
        case NORTH:
            m_errorClip.x = 0;
            m_errorClip.width = 2 * scaleHeight + 1;
            m_errorClip.height = m_arrWedgeThreshold[Position.NORTH.getIndex()][2];

            if (swap) {
                m_errorClip.y = scaleHeight;
            } else {
                // Placed above the center, so the center row itself is excluded; the swapped north
                // band and the south band start on the center row.
                m_errorClip.y = scaleHeight - m_arrWedgeThreshold[Position.NORTH.getIndex()][2];
            }
            break;
        case WEST:
            m_errorClip.y = 0;
            m_errorClip.height = 2 * scaleHeight + 1;
            m_errorClip.width = m_arrWedgeThreshold[Position.WEST.getIndex()][2];

            if (swap) {
                m_errorClip.x = scaleHeight;
            } else {
                m_errorClip.x = scaleHeight - m_arrWedgeThreshold[Position.WEST.getIndex()][2];
            }
            break;
        case SOUTH:
            m_errorClip.x = 0;
            m_errorClip.width = 2 * scaleHeight + 1;
            m_errorClip.height = m_arrWedgeThreshold[Position.SOUTH.getIndex()][2];

            if (swap) {
                m_errorClip.y = scaleHeight - m_arrWedgeThreshold[Position.SOUTH.getIndex()][2];
            } else {
                m_errorClip.y = scaleHeight;
            }
            break;
        case EAST:
            m_errorClip.y = 0;
            m_errorClip.height = 2 * scaleHeight + 1;
            m_errorClip.width = m_arrWedgeThreshold[Position.EAST.getIndex()][2];

            if (swap) {
                m_errorClip.x = scaleHeight - m_arrWedgeThreshold[Position.EAST.getIndex()][2];
            } else {
                m_errorClip.x = scaleHeight;
            }
            break;
        default:
            break;
        }
    }

    /**
     * <p>
     * This method initializes the warning part of the wedge in the
     * specified direction. The threshold values for the warning part
     * of the wedge are calculated into and error and ok of this wedge
     * are hidden.
     * </p>
     * 
     * @param dir
     *            The direction of the wedge.
     */
    private void layoutWarningClip(Position dir, boolean swap) {
        // First calculate the height of the scale.
        int scaleHeight = this.m_scaleUnitLength * this.m_scaleUnitCount;

        // Same layout as the error clip, with the warning threshold (column 1) as band depth.
        switch (dir) {
        case NORTH:
            m_warningClip.x = 0;
            m_warningClip.width = 2 * scaleHeight + 1;
            m_warningClip.height = getThreshold(Position.NORTH, 1);

            if (swap) {
                m_warningClip.y = scaleHeight;
            } else {
                m_warningClip.y = scaleHeight - getThreshold(Position.NORTH, 1);
            }
            break;
        case WEST:
            m_warningClip.y = 0;
            m_warningClip.height = 2 * scaleHeight + 1;
            m_warningClip.width = getThreshold(Position.WEST, 1);

            if (swap) {
                m_warningClip.x = scaleHeight;
            } else {
                m_warningClip.x = scaleHeight - getThreshold(Position.WEST, 1);
            }
            break;
        case SOUTH:
            m_warningClip.x = 0;
            m_warningClip.width = 2 * scaleHeight + 1;
            m_warningClip.height = getThreshold(Position.SOUTH, 1);

            if (swap) {
                m_warningClip.y = scaleHeight - getThreshold(Position.SOUTH, 1);
            } else {
                m_warningClip.y = scaleHeight;
            }
            break;
        case EAST:
            m_warningClip.y = 0;
            m_warningClip.height = 2 * scaleHeight + 1;
            m_warningClip.width = getThreshold(Position.EAST, 1);

            if (swap) {
                m_warningClip.x = scaleHeight - getThreshold(Position.EAST, 1);
            } else {
                m_warningClip.x = scaleHeight;
            }
            break;
        default:
            break;
        }
    }

    /**
     * state: 0 ok, 1 warning, 2 error, matching the columns of m_arrWedgeThreshold.
     */
    private int getThreshold(Position dir, int state) {
        return m_arrWedgeThreshold[dir.getIndex()][state];
    }

    /**
     * <p>
     * This method initializes the ok part of the wedge in the
     * specified direction. The threshold values for the ok part of
     * the wedge are calculated into and all other parts are hidden.
     * </p>
     * 
     * @param dir
     *            The direction of the wedge.
     */
    private void layoutOKClip(Position dir, boolean swap) {
        // First calculate the height of the scale.
        int scaleHeight = this.m_scaleUnitLength * this.m_scaleUnitCount;

        // Same layout again, with the ok threshold (column 0) as band depth.
        switch (dir) {
        case NORTH:
            m_okClip.x = 0;
            m_okClip.width = 2 * scaleHeight + 1;
            m_okClip.height = getThreshold(Position.NORTH, 0);

            if (swap) {
                m_okClip.y = scaleHeight;
            } else {
                m_okClip.y = scaleHeight - getThreshold(Position.NORTH, 0);
            }
            break;
        case WEST:
            m_okClip.y = 0;
            m_okClip.height = 2 * scaleHeight + 1;
            m_okClip.width = getThreshold(Position.WEST, 0);

            if (swap) {
                m_okClip.x = scaleHeight;
            } else {
                m_okClip.x = scaleHeight - getThreshold(Position.WEST, 0);
            }
            break;
        case SOUTH:
            m_okClip.x = 0;
            m_okClip.width = 2 * scaleHeight + 1;
            m_okClip.height = getThreshold(Position.SOUTH, 0);

            if (swap) {
                m_okClip.y = scaleHeight - getThreshold(Position.SOUTH, 0);
            } else {
                m_okClip.y = scaleHeight;
            }
            break;
        case EAST:
            m_okClip.y = 0;
            m_okClip.height = 2 * scaleHeight + 1;
            m_okClip.width = getThreshold(Position.EAST, 0);

            if (swap) {
                m_okClip.x = scaleHeight - getThreshold(Position.EAST, 0);
            } else {
                m_okClip.x = scaleHeight;
            }
            break;
        default:
            break;
        }
    }

    /**
     * <p>
     * This method paints the threshold markers, if the visibility
     * marker is set.
     * </p>
     * 
     * @param g
     *            The graphics object to paint into.
     */
    private void paintThresholdMarkers(Graphics g) {
        // First test, if the north threshold marker is visible.
        if (isThresholdMarkersVisible(Position.NORTH)) {
            // Markers depend only on their own flag, not on wedge visibility, so a hidden wedge
            // can still show its markers.
            paintThresholdMarkers(g, Position.NORTH);
        }

        // Go on to the other directions.
        if (isThresholdMarkersVisible(Position.WEST)) {
            paintThresholdMarkers(g, Position.WEST);
        }
        if (isThresholdMarkersVisible(Position.SOUTH)) {
            paintThresholdMarkers(g, Position.SOUTH);
        }
        if (isThresholdMarkersVisible(Position.EAST)) {
            paintThresholdMarkers(g, Position.EAST);
        }
    }

    /**
     * This method finally paints the error panel in the
     * visualizer.
     * 
     * @param g
     *            The graphics object to draw into.
     */
    private void paintErrorPanel(Graphics g) {
        // Fills everything except the one-pixel frame, so the border lines drawn before stay
        // visible. This uses the real component size, while wedge painting uses m_size.
        int x;
        int y;

        // First set the background color of the error panel.
        g.setColor(MelvelorColor.CDV_ERROR_PANEL_BACKGROUND_COLOR);

        // Fill the background by rectangle.
        g.fillRect(1, 1, this.getSize().width - 2, this.getSize().height - 2);

        // Draw the image into the panel. Skipped while m_errorImageSize is null, as initAll sets it
        // only when the image database returns an alarm image. The field is static, so centering
        // uses the size found by the last initAll on any instance.
        if (m_errorImageSize != null) {
            x = (this.getSize().width - m_errorImageSize.width) / 2;
            g.drawImage(imageDatabase.getAlarm(), x, ControlDeviationVisualizer.Y_OFFSET_ERROR_ICON, this);
        }

        // Get needed line height to render text.
        FontMetrics fm = g.getFontMetrics();
        int textHeight = fm.getAscent() + fm.getDescent();

        // Draw the text into the panel.
        g.setColor(MelvelorColor.CDV_ERROR_PANEL_TEXT_COLOR);

        // A null list paints only the background and the icon. Each line moves the baseline down
        // by ascent + descent before drawing, so the first baseline lies one line height below 45.
        // Null and empty strings are skipped and leave no blank line. Text starts at x 0 and is
        // not wrapped.
        if (errorTextList != null) {
            x = 0;

            y = Y_OFFSET_ERROR_TEXT;

            for (String text : errorTextList) {
                if (text != null && !text.isEmpty()) {
                    y += textHeight;
                    g.drawString(text, x, y);
                }
            }
        }
    }

    /**
     * This method paints the border lines of the visualizer in the
     * currently set border line color.
     * 
     * @param g
     *            The graphics object to paint into.
     */
    private void paintBorderLines(Graphics g) {
        // Set the color of the border lines.
        g.setColor(m_frameBorderColor);

        // Now paint the border lines.
        g.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
    }

    /**
     * <p>
     * This method paints one of the scales. This can either be the
     * horizontal or the vertical scale. This is defined by the
     * orientation parameter.
     * </p>
     * 
     * @param g
     *            The graphics object to paint into.
     * @param orientation
     *            Determines, whether the horizontal or vertical scale will be
     *            painted.
     */
    private void paintScale(Graphics g, Orientation orientation) {
        final boolean isSmall = this.m_visualizerSize == VisualizerSize.SMALL;

        // First set the default scale color.
        g.setColor(m_scaleDefColor);

        if (Orientation.HORIZONTAL == orientation) {
            // Now paint the horizontal scale.
            g.drawLine(1, this.m_size.height / 2, this.m_size.width - 2, this.m_size.height / 2);

            // Ticks reach 3 pixels either side of the axis on SMALL and 5 pixels on MIDDLE and
            // LARGE.
            final int y1 = isSmall ? this.m_size.height / 2 - 3 : this.m_size.height / 2 - 5;
            final int y2 = isSmall ? this.m_size.height / 2 + 3 : this.m_size.height / 2 + 5;

            // Now paint the other scale units.
            for (int i = 1; i < 2 * this.m_scaleUnitCount; i++) {
                // Ticks sit at every unit except the two ends. With 10 px units and 6 units, x
                // runs 10, 20, ... 110, and the tick at 60 crosses the axis center.
                final int x = i * this.m_scaleUnitLength;

                g.drawLine(x, y1, x, y2);
            }
        } else if (Orientation.VERTICAL == orientation) {
            // Now paint the vertical scale.
            g.drawLine(this.m_size.width / 2, 1, this.m_size.width / 2, this.m_size.height - 2);

            final int x1 = isSmall ? this.m_size.width / 2 - 3 : this.m_size.width / 2 - 5;
            final int x2 = isSmall ? this.m_size.width / 2 + 3 : this.m_size.width / 2 + 5;

            // Now paint the other scale units.
            for (int i = 1; i < 2 * this.m_scaleUnitCount; i++) {
                final int y = i * this.m_scaleUnitLength;

                g.drawLine(x1, y, x2, y);
            }
        }
    }

    /**
     * This method paints the resolution image into the visualizer at
     * the lower left corner.
     * 
     * @param g
     *            The graphics object to paint into.
     */
    private void paintResolutionImage(Graphics g) {
        int x = 1;
        // Puts the icon at x 1, with its bottom one pixel above the bottom edge of m_size, inside
        // the border line.
        int y = this.m_size.height - imageDatabase.getResolution().getHeight(this) - 1;

        g.drawImage(imageDatabase.getResolution(), x, y, this);
    }

    /**
     * This method renders the threshold markers for one wedge
     * into the visualizer. This method should be called for every
     * visible wedge individually.
     * 
     * @param g
     *            The graphics object to paint into.
     * @param dir
     *            The direction of the wedge.
     */
    private void paintThresholdMarkers(Graphics g, Position dir) {
        // Values are read from dir's own thresholds, while paintDir decides on which side they are
        // drawn, so a swapped north marker shows the north thresholds below the center. Only the
        // ok and warning thresholds get a marker; the error threshold has none.
        final boolean isSmall = this.m_visualizerSize == VisualizerSize.SMALL;
        final boolean hSwap = MirrorMode.SWAPPED.equals(m_horMirrorMode);
        final boolean vSwap = MirrorMode.SWAPPED.equals(m_verMirrorMode);

        // MIDDLE and LARGE share the 15 pixel marker length.
        int width = isSmall ? 10 : 15;
        int height = isSmall ? 10 : 15;

        Position paintDir;
        paintDir = dir;

        // Horizontal swapping only moves east and west markers, and vertical swapping only north
        // and south, so both can apply without interfering.
        if (hSwap) {
            if (Position.EAST == dir)
                paintDir = Position.WEST;
            else if (Position.WEST == dir)
                paintDir = Position.EAST;
        }

        if (vSwap) {
            if (Position.NORTH == dir)
                paintDir = Position.SOUTH;
            else if (Position.SOUTH == dir)
                paintDir = Position.NORTH;
        }

        int x1;
        int x2;
        int y2; 

        int value;
        int y1;

        // Switch by direction in which we have to paint.
        switch (paintDir) {
        // Positions use m_size rather than the actual component size. (size - 1) / 2 equals the
        // scale height, the same center the wedges use. An ok threshold of 20 puts the north
        // marker on row 60 - 20 = 40.
        case NORTH:
            // Paint threshold markers for north wedge.
            x1 = isSmall ? (this.m_size.width - 1) / 2 - 15 : (this.m_size.width - 1) / 2 - 27;
            // Each threshold gets two segments that leave a gap around the crossing scale line.
            // SMALL: center 60, segments 45 to 54 and 66 to 75. With 15 px units the square is 181
            // and the center 90, and the 15 px segments run 63 to 77 and 103 to 117, 27 pixels
            // either side.
            x2 = isSmall ? x1 + 21 : x1 + 40;

            value = getThreshold(dir, 0);
            y1 = (this.m_size.height - 1) / 2 - value;

            g.setColor(MelvelorColor.CDV_THRESHOLD_MARKER_COLOR);
            g.drawLine(x1, y1, x1 + width - 1, y1);
            g.drawLine(x2, y1, x2 + width - 1, y1);

            // Each marker is two pixels thick: the marker colour on the threshold row, and a
            // background-coloured row next to it on the side toward the center that cuts a line
            // through the wedge fill.
            g.setColor(MelvelorColor.CDV_BACKGROUND_COLOR);
            g.drawLine(x1, y1 + 1, x1 + width - 1, y1 + 1);
            g.drawLine(x2, y1 + 1, x2 + width - 1, y1 + 1);

            value = getThreshold(dir, 1);
            y1 = (this.m_size.height - 1) / 2 - value;

            g.setColor(MelvelorColor.CDV_THRESHOLD_MARKER_COLOR);
            g.drawLine(x1, y1, x1 + width - 1, y1);
            g.drawLine(x2, y1, x2 + width - 1, y1);

            g.setColor(MelvelorColor.CDV_BACKGROUND_COLOR);
            g.drawLine(x1, y1 + 1, x1 + width - 1, y1 + 1);
            g.drawLine(x2, y1 + 1, x2 + width - 1, y1 + 1);
            break;
        case WEST:
            // Paint threshold markers for west wedge.
            y1 = isSmall ? (this.m_size.height - 1) / 2 - 15 : (this.m_size.height - 1) / 2 - 27;
            y2 = isSmall ? y1 + 21 : y1 + 40;

            value = getThreshold(dir, 0);
            x1 = (this.m_size.width - 1) / 2 - value;

            g.setColor(MelvelorColor.CDV_THRESHOLD_MARKER_COLOR);
            g.drawLine(x1, y1, x1, y1 + height - 1);
            g.drawLine(x1, y2, x1, y2 + height - 1);

            g.setColor(MelvelorColor.CDV_BACKGROUND_COLOR);
            g.drawLine(x1 + 1, y1, x1 + 1, y1 + height - 1);
            g.drawLine(x1 + 1, y2, x1 + 1, y2 + height - 1);

            value = getThreshold(dir, 1);
            x1 = (this.m_size.width - 1) / 2 - value;

            g.setColor(MelvelorColor.CDV_THRESHOLD_MARKER_COLOR);
            g.drawLine(x1, y1, x1, y1 + height - 1);
            g.drawLine(x1, y2, x1, y2 + height - 1);

            g.setColor(MelvelorColor.CDV_BACKGROUND_COLOR);
            g.drawLine(x1 + 1, y1, x1 + 1, y1 + height - 1);
            g.drawLine(x1 + 1, y2, x1 + 1, y2 + height - 1);
            break;
        case SOUTH:
            // Paint threshold markers for south wedge.
            x1 = isSmall ? (this.m_size.width - 1) / 2 - 15 : (this.m_size.width - 1) / 2 - 27;
            x2 = isSmall ? x1 + 21 : x1 + 40;

            value = getThreshold(dir, 0);
            y1 = (this.m_size.height - 1) / 2 + value;

            // South and east swap the two colours: the background row is again the one nearer the
            // center, and the marker row lies one pixel farther out.
            g.setColor(MelvelorColor.CDV_BACKGROUND_COLOR);
            g.drawLine(x1, y1, x1 + width - 1, y1);
            g.drawLine(x2, y1, x2 + width - 1, y1);

            g.setColor(MelvelorColor.CDV_THRESHOLD_MARKER_COLOR);
            g.drawLine(x1, y1 + 1, x1 + width - 1, y1 + 1);
            g.drawLine(x2, y1 + 1, x2 + width - 1, y1 + 1);

            value = getThreshold(dir, 1);
            y1 = (this.m_size.height - 1) / 2 + value;

            g.setColor(MelvelorColor.CDV_BACKGROUND_COLOR);
            g.drawLine(x1, y1, x1 + width - 1, y1);
            g.drawLine(x2, y1, x2 + width - 1, y1);

            g.setColor(MelvelorColor.CDV_THRESHOLD_MARKER_COLOR);
            g.drawLine(x1, y1 + 1, x1 + width - 1, y1 + 1);
            g.drawLine(x2, y1 + 1, x2 + width - 1, y1 + 1);
            break;
        case EAST:
            // Paint threshold markers for east wedge.
            y1 = isSmall ? (this.m_size.height - 1) / 2 - 15 : (this.m_size.height - 1) / 2 - 27;
            y2 = isSmall ? y1 + 21 : y1 + 40;

            value = getThreshold(dir, 0);
            x1 = (this.m_size.width - 1) / 2 + value;

            g.setColor(MelvelorColor.CDV_BACKGROUND_COLOR);
            g.drawLine(x1, y1, x1, y1 + height - 1);
            g.drawLine(x1, y2, x1, y2 + height - 1);

            g.setColor(MelvelorColor.CDV_THRESHOLD_MARKER_COLOR);
            g.drawLine(x1 + 1, y1, x1 + 1, y1 + height - 1);
            g.drawLine(x1 + 1, y2, x1 + 1, y2 + height - 1);

            value = getThreshold(dir, 1);
            x1 = (this.m_size.width - 1) / 2 + value;

            g.setColor(MelvelorColor.CDV_BACKGROUND_COLOR);
            g.drawLine(x1, y1, x1, y1 + height - 1);
            g.drawLine(x1, y2, x1, y2 + height - 1);

            g.setColor(MelvelorColor.CDV_THRESHOLD_MARKER_COLOR);
            g.drawLine(x1 + 1, y1, x1 + 1, y1 + height - 1);
            g.drawLine(x1 + 1, y2, x1 + 1, y2 + height - 1);
            break;
        default:
            break;
        }
    }
}
