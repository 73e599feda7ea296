package de.melvelor.register.presentation.bean.registercontrol;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorFont;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Visualizes register and cutoff deviations, registration marks deviations,
 * current workbench height and workbench movement ranges.<br>
 * To perform this task, the control draws at least one of the shapes as described below:<br>
 * - Maximal four wedges.<br>
 * - Horizontal and vertical scales.<br>
 * - Horizontal and vertical borders lines<br>
 * - Error text panel.<br>
 * The following may be configured:
 * - The type of the visualizer. It may work as a deviation visualizer or an alarm panel.<br>
 * - The size of the visualizer (its length, if you want)<br>
 * - The width of a scale unit length.<br>
 * - Weger values and thresholds.<br>
 * - The current operation mode of the visualizer. Different operation modes suppose different visualization approaches.<br>
 * - Error text panel.<br>
 * Three color sets are being used:
 * - The color scheme of the visualizer (background, text). The color set has a global scope.<br>
 * - A scale color.<br>
 * - Wedge colors (OK, Warning or Error).<br>
 *
 */
@SuppressWarnings("restriction")
public final class ControlDeviationVisualizer extends EPanel {

    private static final Logger log = Logger.getLogger(ControlDeviationVisualizer.class);
    
    @SuppressWarnings("javadoc")
    public static enum VisualizerMode {WEDGE_PAINTING, ALARM };

    /**
     * Unique serial version identifier.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Pixel length of a unit of the scale.<br>
     * Default value is 10 pixel;
     */
    private int m_scaleUnitLength = 10;

    /**
     * Number of units of the scale.<br>
     * Default value is 6.
     */
    private int m_scaleUnitCount = 6;

    /**
     * Size of the visualizer.<br>
     * That is calculated as follows:
     * - m_scaleUnitLength * m_scaleUnitCount * 2 + 1.
     */
    private Dimension m_size = null;

    /**
     * Default color for scale units.
     */
    private Color m_scaleDefColor = CDVColor.CDV_SCALE_DEF_COLOR;

    /**
     * A color to paint border lines.
     */
    private Color m_frameBorderColor = CDVColor.CDV_BORDER_COLOR;

    /**
     * <tt>true</tt>, if the scale, oriented horizontally, is enabled.
     */
    private boolean m_horizontalScaleVisible = true;

    /**
     * <tt>true</tt>, if the scale, oriented vertically, is enabled.
     */
    private boolean m_verticalScaleVisible = true;
    
    /**
     * A typically used control resolution. Encoders and print units
     * support different ones, that's why this value is interpreted properly. 
     * Depending on the value, a resolution image is being displayed.
     */
    private IPrintUnitFacade.DeviationVisualizationGranularity granularity;

    /**
     * Set to <tt>true</tt> when border lines visibility is enabled.
     */
    private boolean m_borderLinesVisible = true;

    /**
     * <tt>true</tt>, if the corresponding wedges are enabled.<br>
     * Here we indeed have "virtual wedges", when dealing with "normal wedges",
     * we mean rather shown wedges.
     */
    private boolean[] m_arrWedgeVisible = {true, true, true, true};

    /**
     * Values of "virtual" wedges.<br>
     * Here we indeed have "virtual wedges", when dealing with "normal wedges",
     * we mean rather shown wedges.
     */
    private int[] m_arrWedgeValue = {50, 50, 50, 50};

    /**
     * Thresholds of "virtual" wedges.<br>
     * Here we indeed have "virtual wedges", when dealing with "normal wedges",
     * we mean rather shown wedges.<br>
     * The variable consists of four threshold arrays:
     * NORTH, WEST, SOUTH and EAST.<br> 
     * Every array consists of three elements:
     * OK, Warning and Error thresholds.<br>
     * Elements of the arrays are of type <tt>int</tt>.
     */
    private int[][] m_arrWedgeThreshold = {{20, 40, 60}, {20, 40, 60}, {20, 40, 60}, {20, 40, 60}};

    /**
     * <tt>true</tt>, if the threshold markers at correspons wedges are shown.
     */
    private boolean[] m_arrThresholdMarkersVisible = {false, false, false, false};

    /**
     * OK, Warning and Error colors for every wedge.
     */
    private Color[] m_arrWedgeColor = {CDVColor.CDV_OK_COLOR, CDVColor.CDV_WARNING_COLOR, CDVColor.CDV_ERROR_COLOR};

    /**
     * <tt>true</tt>, if the control may display 3 states (OK, warning and error).<br>
     * <tt>false</tt>, if the control may display only OK and error states.
     */
    private boolean m_tristate = false;

    /**
     * Used for a wedge painting. Represents this area where wedge set to error.
     */
    private Rectangle m_errorClip = new Rectangle();

    /**
     * Used for a wedge painting. Represents this area where wedge set to warning.
     */
    private Rectangle m_warningClip = new Rectangle();

    /**
     * Used for a wedge painting. Represents this area where wedge set to OK.
     */
    private Rectangle m_okClip = new Rectangle();

    /**
     * One of the possible operation modes.<br>
     * See Mode description for futher details. 
     */
    private Mode m_mode = Mode.PREPARATION;

    /**
     * One of the possible visualizer types. 
     */
    private VisualizerMode m_type = VisualizerMode.WEDGE_PAINTING;

    /**
     * Points where the error image should be drawn.
     */
    private static final int Y_OFFSET_ERROR_ICON = 18;
    private static final int Y_OFFSET_ERROR_TEXT = 45;
    /**
     * Static, so the last constructed instance with an alarm image sets the size for all
     * instances.
     */
    private static Dimension m_errorImageSize = null;
    private List<String> errorTextList;

    /**
     * Size (scale unit length) of the visualizer.
     */
    private VisualizerSize m_visualizerSize = VisualizerSize.SMALL;
    
    /**
     * Indexed by Position.getIndex(); rebuilt by initPolygon.
     */
    private Polygon[] m_arrWedgeShapes = new Polygon[4];

	private final ImageDatabase imageDatabase;
	
	private MirrorMode m_horMirrorMode = MirrorMode.NORMAL;
	private MirrorMode m_verMirrorMode = MirrorMode.NORMAL;

    /**
     * Creates an instance of this class.<br>
     * This is an equivalent to the general constructor
     * ControlDeviationVisualizer(int,int,ImageDatabase) with <tt>unitCount</tt> set to -1.
     *
     * @param length
     *      A scale unit length.<br>
     *      Set to a negative value for default.
     */          
	public ControlDeviationVisualizer(int length, ImageDatabase imageDatabase) {
        this (length, -1, imageDatabase);
    }

    /**
     * Creates an instance of this class.
     *
     * @param length
     *      A scale unit length. Negative values keep the default.<br>
     * @param unitCount
     *      A count of units. Negative values keep the default.<br>
     */
    public ControlDeviationVisualizer(int length, int unitCount, ImageDatabase imageDatabase) {
    	// imageDatabase must be assigned before initAll, which reads the alarm image from it.
    	this.imageDatabase = imageDatabase;
        // Zero is accepted as a length or count; only negative values keep the defaults.
        if (length >= 0) {
            m_scaleUnitLength = length;
        }
        if (unitCount >= 0) {
            m_scaleUnitCount = unitCount;
        }
        initAll();
    }

    /*
     * (non-Javadoc)
     * @see java.awt.Component#getPreferredSize()
     */
    public Dimension getPreferredSize() {
        // The layout size is fixed by the scale settings. Minimum and maximum return the same
        // value, so layout managers cannot stretch the control.
        return m_size;
    }

    /*
     * (non-Javadoc)
     * @see java.awt.Component#getMinimumSize()
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /*
     * (non-Javadoc)
     * @see java.awt.Component#getMaximumSize()
     */
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    /**
     * Performs necessary initializations.
     * Shouldn't be manually called, because has effect only on visualizer initialization.<br>
     */
    private void initAll() {
        setFont(MelvelorFont.MELVELOR_10_PLAIN);
        
        // The alarm image size is kept in a static field shared by all instances. It is only set
        // when the image exists.
        if (null != imageDatabase.getAlarm()) {
        	m_errorImageSize = new Dimension(imageDatabase.getAlarm().getWidth(this), imageDatabase.getAlarm().getHeight(this));
        }

        // The side is odd so the centre pixel lies exactly between both halves. Defaults give 10 *
        // 6 * 2 + 1 = 121, with the centre at 60.
        int length = m_scaleUnitLength * m_scaleUnitCount * 2 + 1;
        m_size = new Dimension(length, length);

        setBackground(CDVColor.CDV_BACKGROUND_COLOR);

        initPolygons();
        // The values are set after initPolygons; each call also requests a repaint.
        setWedgeValue(Position.NORTH, 0);
        setWedgeValue(Position.WEST, 0);
        setWedgeValue(Position.SOUTH, 0);
        setWedgeValue(Position.EAST, 0);
    }


    /**
     * Performs necessary initializations.
     * 
     * @precondition
     *     A scale unit length and a scale unit count should be set.
     */
    private void initPolygons() {
        // Each wedge shape is sized by its error threshold (index 2), which is the outer limit of
        // the coloured zones in preparation mode.
        initPolygon(Position.NORTH, m_arrWedgeThreshold[Position.NORTH.getIndex()][2]);
        initPolygon(Position.EAST,  m_arrWedgeThreshold[Position.EAST.getIndex() ][2]);
        initPolygon(Position.SOUTH, m_arrWedgeThreshold[Position.SOUTH.getIndex()][2]);
        initPolygon(Position.WEST,  m_arrWedgeThreshold[Position.WEST.getIndex() ][2]);
    }

    /**
     * Performs necessary initializations of one polygon.
     * 
     * @param dir
     *     The wedge direction (NORTH, WEST, SOUTH or EAST).
     * 
     * @param length
     *     The length of a polygon from the center to its base.<br>
     *     Half of the length is the half-width of the base.
     * 
     * @precondition
     *     A scale unit length and a scale unit count should be set.
     */
    private void initPolygon(Position dir, final int length) {
        // Worked example with the defaults (unit length 10, unit count 6) and length 60:
        // totalLength is 60 and the apex sits at the centre (60, 60). NORTH gives base points (30,
        // 1) and (90, 1), SOUTH gives (30, 120) and (90, 120). NORTH and WEST add 1 so their base
        // stays inside the 121-pixel control. SOUTH and EAST reach totalLength + length.
        int totalLength = m_scaleUnitLength * m_scaleUnitCount;
        // Integer division: an odd length such as 45 gives a half-width of 22, so the base is one
        // pixel narrower than the length.
        int halfLengthTMP = length / 2;
        int xPoints[] = new int[3];
        int yPoints[] = new int[3];

        xPoints[1] = totalLength;
        yPoints[1] = totalLength;

        switch(dir) {
            case NORTH:
                xPoints[0] = totalLength - halfLengthTMP;
                xPoints[2] = totalLength + halfLengthTMP;
                yPoints[0] = totalLength - length + 1;
                yPoints[2] = yPoints[0];
                break;
            case WEST:
                xPoints[0] = totalLength - length + 1;
                xPoints[2] = xPoints[0];
                yPoints[0] = totalLength - halfLengthTMP;
                yPoints[2] = totalLength + halfLengthTMP;
                break;
            case SOUTH:
                xPoints[0] = totalLength - halfLengthTMP;
                xPoints[2] = totalLength + halfLengthTMP;
                yPoints[0] = totalLength + length;
                yPoints[2] = yPoints[0];
                break;
            case EAST:
                xPoints[0] = totalLength + length;
                xPoints[2] = xPoints[0];
                yPoints[0] = totalLength - halfLengthTMP;
                yPoints[2] = totalLength + halfLengthTMP;
                break;
        }
        
        // Shapes are stored by Position.getIndex(), which is the same index used by the value,
        // threshold and visibility arrays.
        m_arrWedgeShapes[dir.getIndex()] = new Polygon(xPoints, yPoints, 3);
    }

    /**
     * Returns a pixel lenght of one unit of a scale.
     */
    public int getScaleUnitLength() {
        return m_scaleUnitLength;
    }

    /**
     * Sets a pixel lenght of one unit of a scale.
     *
     * @param value
     *       A scale unit lenght.
     */
    public void setScaleUnitLength(int value) {
        m_scaleUnitLength = value;
        // initAll also resets all four wedge values to 0 and rebuilds every shape from the error
        // thresholds. Any value set before this call is lost and must be set again.
        initAll();
        revalidate();
        repaint(0, 0, m_size.width, m_size.height);
    }

    /**
     * Returns a scale unit count.
     */
    public int getScaleUnitCount() {
        return m_scaleUnitCount;
    }

    /**
     * Sets a scale unit count.
     *
     * @param value
     *       A scale unit count.<br>
     *       The value must be greater than zero.
     */
    public void setScaleUnitCount(int value) {
        // A count of 0 gives a 1 x 1 control. Larger counts grow the size as 2 * length * count +
        // 1.
        m_scaleUnitCount = value;
        initAll();
        revalidate();
        repaint(0, 0, m_size.width, m_size.height);
    }

    /**
     * Returns a default color to draw scale units.
     */
    public Color getScaleColor() {
        return m_scaleDefColor;
    }

    /**
     * Sets a default scale color.<br>
     *
     * @param color
     *      An instance of Color.<br>
     *      Must not be null.
     */
    public void setScaleColor(Color color) {
        // Does not repaint; the new colour shows on the next paint.
        m_scaleDefColor = color;
    }

    /**
     * Returns the current frame border color.<br>
     */
    public Color getFrameBorderColor() {
        return m_frameBorderColor;
    }

    /**
     * Set the current frame border color and returns it.<br>
     */
    public Color setFrameBorderColor(Color color) {
        // Does not repaint. Returns the colour just set.
        m_frameBorderColor = color;
        return m_frameBorderColor;
    }

    /**
     * Returns <tt>true</tt>, if a scale has been set to visible.
     *
     * @param orientation
     *      An orientation of the scale that should be checked for visibility.<br>
     *      It should be one of the fields Orientation.HORIZONTAL or Orientation.VERTICAL depending on the scale orientation.<br>
     *
     * @return
     *      <tt>true</tt>, if the scale is set to be visible,<br>
     *      <tt>false</tt> otherwise.
     *
     * @see Orientation
     */
    public boolean isScaleVisible(Orientation orientation) {
        if (Orientation.HORIZONTAL == orientation) {
            return m_horizontalScaleVisible;
        }
        return m_verticalScaleVisible;
    }

    /**
     * Sets a scale to visible / invisible.<br>
     *
     * @param orientation
     *      An orientation of the scale that should be affected with the call.<br>
     *      It should be one of the fields Orientation.HORIZONTAL or Orientation.VERTICAL depending on the scale orientation.<br>
     *
     * @param visible
     *      <tt>true</tt>, if the scale should be drawn,<br>
     *      <tt>false</tt> otherwise.
     *
     * @see Orientation
     */
    public void setScaleVisible(Orientation orientation, boolean visible) {
        if (Orientation.HORIZONTAL == orientation) {
            m_horizontalScaleVisible = visible;
        } else {
            m_verticalScaleVisible = visible;
        }
        repaint(0, 0, m_size.width, m_size.height);
    }

    /**
     * Returns <tt>true</tt>, if border lines are visible.
     *
     * @return
     *     <tt>true</tt>, if border lines are visible,<br>
     *     <tt>false</tt> otherwise.
     */
    public boolean isBorderLinesVisible() {
        return m_borderLinesVisible;
    }

    /**
     * Sets border lines to visible or invisible.
     *
     * @param visible
     *     <tt>true</tt>, if border lines are visible,<br>
     *     <tt>false</tt> otherwise.
     */
    public void setBorderLinesVisible(boolean visible) {
        m_borderLinesVisible = visible;
        repaint(0, 0, m_size.width, m_size.height);
    }

    /**
     * Returns <tt>true</tt>, if a wedge is visible.
     *
     * @param dir
     *      A direction of the wedge that should be checked.<br>
     *      May be NORTH, WEST, SOUTH or EAST.
     */
    public boolean isWedgeVisible(Position dir) {
        return m_arrWedgeVisible[dir.getIndex()];
    }

    /**
     * Sets a wedge to visible / invisible.
     *
     * @param dir
     *      A direction of the wedge that should be affected with the call.<br>
     *      May be NORTH, WEST, SOUTH or EAST.
     *
     * @param value
     *      <tt>true</tt>, if the wedge should be drawn,<br>
     *      <tt>false</tt> otherwise.
     */
    public void setWedgeVisible(Position dir, boolean value) {
        m_arrWedgeVisible[dir.getIndex()] = value;
        repaint(0, 0, m_size.width, m_size.height);
    }

    /**
     * Returns a value of a "virtual" wedge.<br>
     * Here we indeed have "virtual wedges", when dealing with "normal wedges",
     * we mean rather shown wedges.<br>
     *
     * @param dir
     *      One of the possible directions (NORTH, SOUTH, WEST or EAST).
     *
     * @return
     *      A value of the corresponding wedge.
     */
    public int getWedgeValue(Position dir) {
        return m_arrWedgeValue[dir.getIndex()];
    }

    /**
     * Sets value of a "virtual" wedge (a wedge which values are simpulated).<br>
     *
     * @param dir
     *      One of the possible directions (NORTH, SOUTH, WEST or EAST).
     *
     * @param value
     *      A wegde value.
     */
    public void setWedgeValue(Position dir, int value) {
        m_arrWedgeValue[dir.getIndex()] = value;
        repaint(0, 0, m_size.width, m_size.height);
    }

    /**
     * Sets a threshold of a wedge for the given state and rebuilds its shape.<br>
     *
     * @param state
     *      A wedge state. It may be 0 (OK), 1 (Warning) and 2 (Error).<br>
     *
     * @param value
     *      The threshold value.
     */
    public void setWedgeThreshold(Position position, int state, int value) {
        // state must be 0, 1 or 2; any other index throws ArrayIndexOutOfBoundsException. Only a
        // change of the error threshold (2) changes the shape, but the shape is rebuilt every
        // time.
        m_arrWedgeThreshold[position.getIndex()][state] = value;
        initPolygon(position, m_arrWedgeThreshold[position.getIndex()][2]);
        repaint(0, 0, m_size.width, m_size.height);
    }

    /**
     * Returns a color of a wedge.
     *
     * @param state
     *      A wedge state. It may be 0 (OK), 1 (Warning) and 2 (Error).<br>
     *      Only this values are accepted.
     *
     * @return
     *      A wegde color in the given state.
     */
    public Color getWedgeColor(int state) {
        return m_arrWedgeColor[state];
    }

    /**
     * Sets a color of a wedge for the given state.
     *
     * @param state
     *      A wedge state. It may be 0 (OK), 1 (Warning) and 2 (Error).<br>
     *      Only this values are accepted.
     *
     * @param color
     *      A wegde color in the given state.
     */
    public void setWedgeColor(int state, Color color) {
        m_arrWedgeColor[state] = color;
        repaint(0, 0, m_size.width, m_size.height);
    }

    /**
     * Sets a currently used operation mode.
     *
     * @param value
     *      It may be Mode.PREPARATION or Mode.PRODUCTION. Only these values are accepted.
     */
    public void setMode(Mode value) {
        m_mode = value;
        // Production painting resizes the cached shapes, so they are rebuilt from the thresholds.
        initPolygons();
        repaint(0, 0, m_size.width, m_size.height);
    }

    /*
     * Returns <tt>true</tt> if control is operating in tristate (OK / Warning / Error) mode.
     */
    public boolean getTristate() {
        return m_tristate;
    }

    /*
     * Sets the control into tristate (OK / Warning / Error) or bistate (OK / Error) operating mode.
     */
    public void setTristate(boolean value) {
        // Does not repaint.
        m_tristate = value;
    }

    /**
     * Sets a resolution of edit marck deviations.<br>
     * @param granularity
     * 		New resolution.
     */
    public void setResolutionGranularity(IPrintUnitFacade.DeviationVisualizationGranularity granularity) {
		// null is accepted and hides the resolution image.
		this.granularity = granularity;
        repaint(0, 0, m_size.width, m_size.height);
	}    
    // **************************************************************************************
    //
    // Threshold Markers (private and public interface)
    //
    // **************************************************************************************

    /**
     * Returns <tt>true</tt>, if threshold markers are visible at the corresponding wedge.
     *
     * @param dir
     *      A direction of the wedge that should be affected with the call.<br>
     *      May be NORTH, WEST, SOUTH or EAST.
     */
    public boolean isThresholdMarkersVisible(Position dir) {
        return m_arrThresholdMarkersVisible[dir.getIndex()];
    }

    /**
     * Sets threshold markers at a wedge to visible / invisible.
     *
     * @param dir
     *      A direction of the wedge that should be affected with the call.<br>
     *      May be NORTH, WEST, SOUTH or EAST.
     *
     * @param value
     *      <tt>true</tt>, if threshold markers should be drawn,<br>
     *      <tt>false</tt> otherwise.
     */
    public void setThresholdMarkersVisible(Position dir, boolean value) {
        m_arrThresholdMarkersVisible[dir.getIndex()] = value;
        repaint(0, 0, m_size.width, m_size.height);
    }

    // **************************************************************************************
    //
    // Visualizer type, size, error text and mirroring (public interface)
    //
    // **************************************************************************************

    /**
     * Returns a type of painting in use.
     */
    public VisualizerMode getVisualizerType() {
        return m_type;
    }

    /**
     * Sets a type of painting in use.<br>
     * The visualizer either paints wedges and scales or a simple panel
     * displaying the alarm icon with optional error text.
     *
     * @param type
     *      A new mode of painting.
     */
    public void setVisualizerType(VisualizerMode type) {
        m_type = type;
        repaint(0, 0, m_size.width, m_size.height);
    }

    /**
     * Sets a size of the visualizer.<br>
     * See VisualizerSize for further details.
     *   
     * Calls setScaleUnitLength with the scale unit length matching the size.
     */
	public void setVisualizerSize(VisualizerSize size) {
		// Any size not listed keeps 10. setScaleUnitLength runs initAll, so changing the size also
		// resets the wedge values to 0.
		m_visualizerSize = size;
		int unitLength = 10;
		switch (size) {
			case SMALL: unitLength = 10; break;
			case MIDDLE: unitLength = 15; break;
			case LARGE: unitLength = 20; break;
		}
		setScaleUnitLength(unitLength);
        repaint(0, 0, m_size.width, m_size.height);
	}

	public void setErrorText(List<String> list) {
		// The list is kept as given and read on each paint of the alarm panel. No repaint is
		// requested here.
		errorTextList = list;
	}

	public MirrorMode getHorizontalMirrorMode() {
		return m_horMirrorMode;
	}

	public void setHorizontalMirrorMode(MirrorMode newMode) {
		// Returns early when the mode is unchanged, so no repaint is requested.
		if (newMode == m_horMirrorMode) {
			return;
		}
		m_horMirrorMode = newMode;
		repaint(0, 0, m_size.width, m_size.height);
	}
	
	public MirrorMode getVerticalMirrorMode() {
		return m_verMirrorMode;
	}

	public void setVerticalMirrorMode(MirrorMode newMode) {
		// Returns early when the mode is unchanged, so no repaint is requested.
		if (newMode == m_verMirrorMode) {
			return;
		}
		m_verMirrorMode = newMode;
		repaint(0, 0, m_size.width, m_size.height);
	}
	
	// **************************************************************************************
    //
    // Painting (internal)
    //
    // **************************************************************************************

	/*
     * Paints the component according to the current visualizer type.
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The border is painted first, and for the alarm panel its inside is then filled from a
        // one-pixel inset.
        if (isBorderLinesVisible()) {
            paintBorderLines(g);
        }
        switch (m_type) {
        	case WEDGE_PAINTING:
        		paintWedges(g);

        		// The scales are painted after the wedges so they stay visible on top of the
        		// fills. The threshold markers come last, on top of both.
        		if (isScaleVisible(Orientation.HORIZONTAL)) {
                	paintScale(g, Orientation.HORIZONTAL);
        		}
            	if (isScaleVisible(Orientation.VERTICAL)) {
                	paintScale(g, Orientation.VERTICAL);
            	}
            	
            	paintResolutionImage(g);
            	paintThresholdMarkers(g);
        		break;
        	case ALARM:
                paintErrorPanel(g);
        		break;
        	default:
        		String msg = "type not supported: " + m_type;
        		log.fatal(msg);
        		throw new IllegalStateException(msg);
        }
    }

    /**
     * Paints wedges.
     */
    private void paintWedges(Graphics g) {
    	// North and South may only be mirroring vertically,
    	// East and West may only be mirroring horizontally.
    	
    	// which orientations are swapped?
		boolean isHorizontallySwapped = MirrorMode.SWAPPED.equals(m_horMirrorMode); 
		boolean isVerticallySwapped = MirrorMode.SWAPPED.equals(m_verMirrorMode);
		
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
     * Paints the given wedge.
     *
     * @param dir
     *      A wedge to paint.
     */
    private void paintWedge(Graphics g, Position dir, boolean swap) {
        // The mode chooses between zone painting (preparation) and single-colour, value-sized
        // painting (production).
        if (Mode.PREPARATION == m_mode) {
            paintPreparationModeWedge(g, dir, swap);
        } else if (Mode.PRODUCTION == m_mode) {
            paintProductionModeWedge(g, dir, swap);
        } else {
	  		String msg = "mode not supported: " + m_mode;
    		log.fatal(msg);
    		throw new IllegalStateException(msg);
        }

    }

    /**
     * Paints a wedge in the preparation mode.<br>
     * In this mode all three color zones (OK, warning and error) may be
     * visible at (and depending on) the same time.
     *
     * @param g
     *     A graphics to paint with.
     *
     * @param dir
     *     A direction of the wedge (NORTH, WEST, SOUTH, EAST).
     */
    private void paintPreparationModeWedge(Graphics g, Position dir, boolean swap) {
        // Cliping feature is used for filling "special zones" of the wedge are, as follows:
        // - order: error, warning, ok:
        // - areas of wedges are delimited with wedge threshold values (equal to the rectangle height = wedge width).<br>

        Shape savedClip = g.getClip();
        // When swapped, the shape comes from the opposite slot, and the layout methods below move
        // each clip band to the opposite side of the centre. A mirrored wedge still shows the
        // thresholds of dir, but drawn on the other side.
        Polygon polygon = getPolygon(dir, swap);

        // Drawing the error zone.

        layoutErrorClip(dir, swap);

        // The three fills must run in the order error, warning, OK. Each clip is a band that
        // starts at the centre and is only as deep as its threshold, so every later fill paints
        // over the inner part of the earlier one. With thresholds {20, 40, 60}, the outer 20
        // pixels stay error, the middle 20 warning and the inner 20 OK. Reversing the order would
        // let the error colour cover the whole wedge.
        g.setClip(m_errorClip);
        g.setColor(m_arrWedgeColor[2]);
        g.fillPolygon(polygon);

        // Drawing the warning zone.
        layoutWarningClip(dir, swap);

        g.setClip(m_warningClip);
        g.setColor(m_arrWedgeColor[1]);
        g.fillPolygon(polygon);

        // Drawing the OK zone.

        layoutOKClip(dir, swap);

        g.setClip(m_okClip);
        g.setColor(m_arrWedgeColor[0]);
        g.fillPolygon(polygon);

        // Restoring the clip.
        g.setClip(savedClip);
    }

    /**
     * Paints a wedge in the production mode.<br>
     * In this mode the wedge is painted in a single color, chosen by
     * its value and thresholds.
     *
     * @param g
     *     A graphics to paint with.
     *
     * @param dir
     *     A direction of the wedge (NORTH, WEST, SOUTH, EAST).
     */
    private void paintProductionModeWedge(Graphics g, Position dir, boolean swap) {
        Shape savedClip = g.getClip();

        // Geting a color to paint.
        Color colorToPaint = null;
        // Thresholds are inclusive upper bounds. With {20, 40, 60}, a value of 20 is OK, 21 to 40
        // is warning, and anything above 40 is error. The error threshold plays no part in
        // choosing the colour here.
        if (getWedgeValue(dir) <= m_arrWedgeThreshold[dir.getIndex()][0]) {
            colorToPaint = getWedgeColor(0);
        } else if (getWedgeValue(dir) <= m_arrWedgeThreshold[dir.getIndex()][1]) {
            colorToPaint = getWedgeColor(1);
        } else {
            colorToPaint = getWedgeColor(2);
        }

        // For mirroring feature: if a mirrored version whould be painted, transform here direction to a correct one.
        Position correctDir = dir;
        if (swap) {
            if (Position.WEST == dir) {
                correctDir = Position.EAST;
            } else if (Position.EAST == dir) {
                correctDir = Position.WEST; 
            } else if (Position.NORTH == dir) {
                correctDir = Position.SOUTH;
            } else if (Position.SOUTH == dir) {
                correctDir = Position.NORTH;
            }
        }
        
        // Painting with a color.
        g.setColor(colorToPaint);
        // This call overwrites the cached shape in slot correctDir with a triangle sized by the
        // wedge value instead of the error threshold. The slot keeps that shape until setMode,
        // setWedgeThreshold or initAll rebuilds it. The colour is still picked from the value and
        // thresholds of dir, not correctDir.
        initPolygon(correctDir, getWedgeValue(dir));
        g.fillPolygon(m_arrWedgeShapes[correctDir.getIndex()]);
        
        // Restoring the clip.
        g.setClip(savedClip);
    }

    private Polygon getPolygon(Position dir, boolean swap) {
    	if (!swap) {
    		return m_arrWedgeShapes[dir.getIndex()];
    	} else {
    		return m_arrWedgeShapes[dir.getOpposite().getIndex()];
    	}
	}

	/**
     * Computes & sets an earea where the wedge set to error.<br>
     *
     * @param dir
     *     A corresponding wedge (NORTH, WEST, SOUTH or EAST)
     */
    private void layoutErrorClip(Position dir, boolean swap) {
        // Every band spans the full control width or height (2 * totalLength + 1, 121 with the
        // defaults) across the wedge, and the threshold depth along it. Unswapped NORTH with an
        // error threshold of 60 gives y = 0, height 60. Swapped, it gives y = 60, height 60, which
        // is the lower half.
        int totalLength = m_scaleUnitLength * m_scaleUnitCount;

        switch(dir) {
            case NORTH:
                m_errorClip.x      = 0;
                m_errorClip.width  = 2 * totalLength + 1;
                m_errorClip.height = m_arrWedgeThreshold[Position.NORTH.getIndex()][2];
                if (swap) {
                	m_errorClip.y = totalLength; 
                } else {
                	m_errorClip.y = totalLength - m_arrWedgeThreshold[Position.NORTH.getIndex()][2];  
                }
                break;
            case WEST :
                m_errorClip.y      = 0;
                m_errorClip.height = 2 * totalLength + 1;
                m_errorClip.width  = m_arrWedgeThreshold[Position.WEST.getIndex()][2];
                if (swap) {
                	m_errorClip.x = totalLength;
                	
                } else {
                	m_errorClip.x = totalLength - m_arrWedgeThreshold[Position.WEST.getIndex()][2]; 
                }
                break;
            case SOUTH:
                m_errorClip.x      = 0;
                m_errorClip.width  = 2 * totalLength + 1;
                m_errorClip.height = m_arrWedgeThreshold[Position.SOUTH.getIndex()][2];
                if (swap) {
                	m_errorClip.y = totalLength - m_arrWedgeThreshold[Position.SOUTH.getIndex()][2];
                	
                } else {
                	m_errorClip.y = totalLength;
                }
                break;
            case EAST :
                m_errorClip.y      = 0;
                m_errorClip.height = 2 * totalLength + 1;
                m_errorClip.width  = m_arrWedgeThreshold[Position.EAST.getIndex()][2];
                if (swap) {
                	m_errorClip.x = totalLength - m_arrWedgeThreshold[Position.EAST.getIndex()][2];
                	
                } else {
                	m_errorClip.x = totalLength;
                }
                break;
			default:
				break;
        }
    }

    /**
     * Computes & sets an area where the wedge set to warning.<br>
     *
     * @param dir
     *     A corresponding wedge (NORTH, WEST, SOUTH or EAST)
     */
    private void layoutWarningClip(Position dir, boolean swap) {
        // The bands follow the same layout as layoutErrorClip, but use the warning threshold
        // (index 1) as their depth.
        int totalLength = m_scaleUnitLength * m_scaleUnitCount;

        switch(dir) {
            case NORTH:
                m_warningClip.x      = 0;
                m_warningClip.width  = 2 * totalLength + 1;
                m_warningClip.height = getThreshold(Position.NORTH, 1);
                if (swap) {
                	m_warningClip.y = totalLength;
                	
                } else {
                	m_warningClip.y = totalLength - getThreshold(Position.NORTH, 1);
                }
                break;
            case WEST :
                m_warningClip.y      = 0;
                m_warningClip.height = 2 * totalLength + 1;
                m_warningClip.width  = getThreshold(Position.WEST, 1);
                if (swap) {
                	m_warningClip.x = totalLength;
                	
                } else {
                	m_warningClip.x      = totalLength - getThreshold(Position.WEST, 1);
                }
                break;
            case SOUTH:
                m_warningClip.x      = 0;
                m_warningClip.width  = 2 * totalLength + 1;
                m_warningClip.height = getThreshold(Position.SOUTH, 1);
                if (swap) {
                	m_warningClip.y = totalLength - getThreshold(Position.SOUTH, 1);
                	
                } else {
                	m_warningClip.y = totalLength;
                }
                break;
            case EAST :
                m_warningClip.y      = 0;
                m_warningClip.height = 2 * totalLength + 1;
                m_warningClip.width  = getThreshold(Position.EAST, 1);
                if (swap) {
                	m_warningClip.x = totalLength - getThreshold(Position.EAST, 1);
                	
                } else {
                	m_warningClip.x = totalLength;
                }
                break;
			default:
				break;
        }
    }

	private int getThreshold(Position pos, int state) {
                return m_arrWedgeThreshold[pos.getIndex()][state];
	}

	/**
     * Computes & sets an area where the wedge set to OK.<br>
     *
     * @param dir
     *     A corresponding wedge (NORTH, WEST, SOUTH or EAST)
     */
    private void layoutOKClip(Position dir, boolean swap) {
        // The bands follow the same layout as layoutErrorClip, but use the OK threshold (index 0)
        // as their depth.
        int totalLength = m_scaleUnitLength * m_scaleUnitCount;

        switch(dir) {
            case NORTH:
                m_okClip.x      = 0;
                m_okClip.width  = 2 * totalLength + 1;
                m_okClip.height = getThreshold(Position.NORTH, 0);
                if (swap) {
                	m_okClip.y = totalLength;
                	
                } else {
                	m_okClip.y = totalLength - getThreshold(Position.NORTH, 0);
                }
                break;
            case WEST :
                m_okClip.y      = 0;
                m_okClip.height = 2 * totalLength + 1;
                m_okClip.width  = getThreshold(Position.WEST, 0);
                if (swap) {
                	m_okClip.x = totalLength;
                	
                } else {
                	m_okClip.x = totalLength - getThreshold(Position.WEST, 0);
                }
                break;
            case SOUTH:
                m_okClip.x      = 0;
                m_okClip.width  = 2 * totalLength + 1;
                m_okClip.height = getThreshold(Position.SOUTH, 0);
                if (swap) {
                	m_okClip.y = totalLength - getThreshold(Position.SOUTH, 0);
                	
                } else {
                	m_okClip.y = totalLength;
                }
                break;
            case EAST :
                m_okClip.y      = 0;
                m_okClip.height = 2 * totalLength + 1;
                m_okClip.width  = getThreshold(Position.EAST, 0);
                if (swap) {
                	m_okClip.x = totalLength - getThreshold(Position.EAST, 0);
                	
                } else {
                	m_okClip.x = totalLength;
                }
                break;
			default:
				break;
        }
    }

    /**
     * Paints threshold markers.<br>
     */
    private void paintThresholdMarkers(Graphics g) {
        if (isThresholdMarkersVisible(Position.NORTH)) {
            paintThresholdMarkers(g, Position.NORTH);
        } 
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
     * Paints an panel displaying the error icon and some text.
     */
    private void paintErrorPanel(Graphics g) {
        // Filling the background.
        g.setColor(CDVColor.CDV_ERROR_PANEL_BACKGROUND_COLOR);
        // The fill is inset by one pixel so the border drawn earlier by paintBorderLines stays
        // visible.
        g.fillRect(1, 1, getSize().width - 2, getSize().height - 2);
        
        // Painting icon.
        int x = 0;
        if (m_errorImageSize != null) {
            x = (getSize().width - m_errorImageSize.width) / 2;
            g.drawImage(imageDatabase.getAlarm(), x, Y_OFFSET_ERROR_ICON, this);
        }
        
        // Painting text.
        FontMetrics fm = g.getFontMetrics();
        int textHeight = fm.getAscent() + fm.getDescent();
        
        g.setColor(CDVColor.CDV_ERROR_PANEL_TEXT_COLOR);
        // With no list, only the background and icon are painted.
        if (errorTextList != null) {
	        x = 0;
	        int y = Y_OFFSET_ERROR_TEXT;
	        for (String text: errorTextList) {
	        	if (text != null && !text.isEmpty()) {
	        		// drawString takes the baseline, so y is advanced before drawing. The first
	        		// line's baseline is at 45 plus one text height. Null and empty entries are
	        		// skipped without leaving a gap.
	        		y += textHeight;
	        		g.drawString(text, x, y);
	        	}
	        }
        }        
    }

    /**
     * Paints border lines.
     */
    private void paintBorderLines(Graphics g) {
        g.setColor(m_frameBorderColor);
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    }

    /**
     * Paints the scale in the given direction.
     *
     * @param orientation
     *      The scale orientation to paint (HORIZONTAL or VERTICAL).
     */
    private void paintScale(Graphics g, Orientation orientation) {
    
        boolean isSmall = m_visualizerSize == VisualizerSize.SMALL;
    	
    	// Drawing the main line.
        g.setColor(m_scaleDefColor);
        if (Orientation.HORIZONTAL == orientation) {
            // The line leaves one pixel at each end free for the border rectangle.
            g.drawLine(1, m_size.height / 2, m_size.width - 2, m_size.height / 2);

            // Drawing scale units.
            int y1 = isSmall ? (m_size.height / 2) - 3  : (m_size.height / 2) - 5;
            int y2 = isSmall ? (m_size.height / 2) + 3 : (m_size.height / 2) + 5;
            // The ticks run from i = 1 to 2 * count - 1, so they never touch the outer edges. The
            // defaults give 11 ticks at 10, 20 ... 110, including one at the centre 60.
            for (int i = 1; i < 2 * m_scaleUnitCount; i++) {
                int x = i * m_scaleUnitLength;
                g.drawLine(x, y1, x, y2);
            }
        } else if (Orientation.VERTICAL == orientation) {
            g.drawLine(m_size.width / 2, 1, m_size.width / 2, m_size.height - 2);

            // Drawing scale units.
            int x1 = (isSmall ? (m_size.width / 2) - 3 : (m_size.width / 2) - 5);
            int x2 = (isSmall ? (m_size.width / 2) + 3 : (m_size.width / 2) + 5);
            for (int i = 1; i < 2 * m_scaleUnitCount; i++) {
                int y = i * m_scaleUnitLength;
                g.drawLine(x1, y, x2, y);
            }
        }
    }

	private void paintResolutionImage(Graphics g) {
		// Nothing is drawn while no granularity is set or it is FINE.
		if (granularity == null || granularity.equals(IPrintUnitFacade.DeviationVisualizationGranularity.FINE)) {
			return;
		}
		
		Image image = null;
		// The image database has one low-definition image for both coarse granularities.
		switch (granularity) {
			case ROUGH: 
				image = imageDatabase.getResolution();
				break;
			case EXTRA: 
				image = imageDatabase.getResolution();
				break;
			default: 
				break;
		}
		
		// The image sits in the bottom-left corner with a one-pixel margin. With a 121-pixel
		// control and a 16-pixel image, y is 104.
		int x = 1;
		int y = m_size.height - image.getHeight(this) - 1;  

		g.drawImage(image, x, y, this);
	}

    // **************************************************************************************
    //
    // General Control painting (private interface)
    //
    // **************************************************************************************

    /**
     * Paints threshold markers at the given wedge.<br>
     * Note that m_arrThresholdMarkersVisibile array is not being checked for visibility,
     * that's why the method intend to draw all kind of threshold markers in all conditions.
     *
     * @param position
     *     A current wedge.
     */
    private void paintThresholdMarkers(Graphics g, Position position) {
        boolean isSmall = m_visualizerSize == VisualizerSize.SMALL;
        boolean hSwap = MirrorMode.SWAPPED.equals(m_horMirrorMode); 
		boolean vSwap = MirrorMode.SWAPPED.equals(m_verMirrorMode);
            	
		// Small markers are 10 pixels long, larger ones 15.
		final int width = isSmall ? 10 : 15;
		final int height = isSmall ? 10 : 15;
		
		// The marker is placed on the mirrored side when the matching mirror mode is SWAPPED, so
		// it lines up with the swapped wedge. The threshold values are still read from position,
		// not paintPos. Only the OK and warning thresholds get markers; the error threshold is the
		// edge of the wedge itself.
		Position paintPos = position;
		
		if (hSwap) {
			if (Position.EAST == position) {
				paintPos = Position.WEST;
			} else if (Position.WEST == position) {
				paintPos = Position.EAST;
			}
		} 
		if (vSwap) {		
			if (Position.NORTH == position) {
				paintPos = Position.SOUTH;
			} else if (Position.SOUTH == position) {
				paintPos = Position.NORTH;
			}
		}
		
        switch(paintPos) {
            case NORTH:
                // The markers come in pairs of short segments on both sides of the scale line
                // through the centre. Small size (121 pixels, centre 60) gives x1 = 45 and x2 = 66
                // with width 10: segments 45..54 and 66..75. Larger sizes use width 15 and offsets
                // 27 and 40; MIDDLE (181 pixels, centre 90) gives 63..77 and 103..117.
                int x1 = (isSmall ? (m_size.width - 1) / 2 - 15 : (m_size.width - 1) / 2 - 27);
                int x2 = (isSmall ? x1 + 21 : x1 + 40);
                
                // 1. Threshold
                // Marker line.
                int value = getThreshold(position, 0);
                int y1 = (m_size.height - 1) / 2 - value;
                g.setColor(CDVColor.CDV_THRESHOLD_MARKER_COLOR);
                g.drawLine(x1, y1, x1 + width - 1, y1);
                g.drawLine(x2, y1, x2 + width - 1, y1);

                // Background line.
                g.setColor(CDVColor.CDV_BACKGROUND_COLOR);
                // A background-coloured line is drawn one pixel on the centre side of each marker.
                // This keeps the marker distinct from the wedge fill it sits on.
                g.drawLine(x1, y1 + 1, x1 + width - 1, y1 + 1);
                g.drawLine(x2, y1 + 1, x2 + width - 1, y1 + 1);

                // 2. Threshold
                // Marker line.
                value = getThreshold(position, 1);
                y1 = (m_size.height - 1) / 2 - value;
                g.setColor(CDVColor.CDV_THRESHOLD_MARKER_COLOR);
                g.drawLine(x1, y1, x1 + width - 1, y1);
                g.drawLine(x2, y1, x2 + width - 1, y1);

                // Background line.
                g.setColor(CDVColor.CDV_BACKGROUND_COLOR);
                g.drawLine(x1, y1 + 1, x1 + width - 1, y1 + 1);
                g.drawLine(x2, y1 + 1, x2 + width - 1, y1 + 1);
                break;

            case WEST :
                int y2 = (isSmall ? (m_size.height - 1) / 2 - 15 : (m_size.height - 1) / 2 - 27);
                y1 = (isSmall ? y2 + 21 : y2 + 40);

                // 1. Threshold
                // Marker line.
                value = getThreshold(position, 0);
                // The WEST and EAST cases have the same layout as NORTH and SOUTH with the axes
                // exchanged: y2 and y1 hold the two segment starts, and x1 is the threshold
                // position.
                x1 = (m_size.width - 1) / 2 - value;
                g.setColor(CDVColor.CDV_THRESHOLD_MARKER_COLOR);
                g.drawLine(x1, y2, x1, y2 + height - 1);
                g.drawLine(x1, y1, x1, y1 + height - 1);

                // Background line.
                g.setColor(CDVColor.CDV_BACKGROUND_COLOR);
                g.drawLine(x1 + 1, y2, x1 + 1, y2 + height - 1);
                g.drawLine(x1 + 1, y1, x1 + 1, y1 + height - 1);

                // 2. Threshold
                // Marker line.
                value = getThreshold(position, 1);
                x1 = (m_size.width - 1) / 2 - value;
                g.setColor(CDVColor.CDV_THRESHOLD_MARKER_COLOR);
                g.drawLine(x1, y2, x1, y2 + height - 1);
                g.drawLine(x1, y1, x1, y1 + height - 1);

                // Background line.
                g.setColor(CDVColor.CDV_BACKGROUND_COLOR);
                g.drawLine(x1 + 1, y2, x1 + 1, y2 + height - 1);
                g.drawLine(x1 + 1, y1, x1 + 1, y1 + height - 1);
                break;

            case SOUTH:
                x1 = (isSmall ? (m_size.width - 1) / 2 - 15 : (m_size.width - 1) / 2 - 27);
                x2 = (isSmall ? x1 + 21 : x1 + 40);

                // 1. Threshold. 
                // Background line.
                value = getThreshold(position, 0);
                // For SOUTH and EAST the background line comes first and the marker goes one pixel
                // further out. This puts the background line on the centre side again, mirroring
                // NORTH and WEST.
                y1 = (m_size.height - 1) / 2 + value;
                g.setColor(CDVColor.CDV_BACKGROUND_COLOR);
                g.drawLine(x1, y1, x1 + width - 1, y1);
                g.drawLine(x2, y1, x2 + width - 1, y1);

                // Marker line.
                g.setColor(CDVColor.CDV_THRESHOLD_MARKER_COLOR);
                g.drawLine(x1, y1 + 1, x1 + width - 1, y1 + 1);
                g.drawLine(x2, y1 + 1, x2 + width - 1, y1 + 1);

                // 2. Threshold
                // Background line.
                value = getThreshold(position, 1);
                y1 = (m_size.height - 1) / 2 + value;
                g.setColor(CDVColor.CDV_BACKGROUND_COLOR);
                g.drawLine(x1, y1, x1 + width - 1, y1);
                g.drawLine(x2, y1, x2 + width - 1, y1);

                // Marker line.
                g.setColor(CDVColor.CDV_THRESHOLD_MARKER_COLOR);
                g.drawLine(x1, y1 + 1, x1 + width - 1, y1 + 1);
                g.drawLine(x2, y1 + 1, x2 + width - 1, y1 + 1);
                break;

            case EAST :
                y2 = (isSmall ? (m_size.height - 1) / 2 - 15 : (m_size.height - 1) / 2 - 27);
                y1 = (isSmall ? y2 + 21 : y2 + 40);

                // 1. Threshold
                // Background line.
                value = getThreshold(position, 0);
                x1 = (m_size.width - 1) / 2 + value;
                g.setColor(CDVColor.CDV_BACKGROUND_COLOR);
                g.drawLine(x1, y2, x1, y2 + height - 1);
                g.drawLine(x1, y1, x1, y1 + height - 1);

                // Marker line.
                g.setColor(CDVColor.CDV_THRESHOLD_MARKER_COLOR);
                g.drawLine(x1 + 1, y2, x1 + 1, y2 + height - 1);
                g.drawLine(x1 + 1, y1, x1 + 1, y1 + height - 1);

                // 2. Threshold
                // Background line.
                value = getThreshold(position, 1);
                x1 = (m_size.width - 1) / 2 + value;
                g.setColor(CDVColor.CDV_BACKGROUND_COLOR);
                g.drawLine(x1, y2, x1, y2 + height - 1);
                g.drawLine(x1, y1, x1, y1 + height - 1);

                // Marker line.
                g.setColor(CDVColor.CDV_THRESHOLD_MARKER_COLOR);
                g.drawLine(x1 + 1, y2, x1 + 1, y2 + height - 1);
                g.drawLine(x1 + 1, y1, x1 + 1, y1 + height - 1);
                break;
			default:
				break;
		}
    }
}
