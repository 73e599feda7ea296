/*
 * Draws a footer bar with four adjoining fields: left register, measuring mode, measurand
 * selection and right register, each with its own icon and tooltip. The visualizer size picks one
 * of three hard-coded layouts, which set the preferred size, the field rectangles and the icon
 * positions; setVisualizerSize rebuilds the layout and repaints. The icon setters fetch images
 * from the shared ImageDatabase, record each image's pixel size and repaint only that area.
 * paintComponent draws the backgrounds, grid lines, border and whichever icons are set.
 * getToolTipText picks a tooltip by which field rectangle contains the mouse.
 */
package de.melvelor.register.presentation.bean.registercontrol;

import de.melvelor.touch.MelvelorFont;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * Displays an application informations in the footer of the register control device.
 *
 * Application informations are the measurement mode and the measurand selection mode.
 */
public class FooterPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	
	// enum used for footer
	public enum MeasuringMethodCylinderCylinder {
		ACTIVE, INACTIVE
	}

	public enum MeasuringMethodIcon {
		WEB_WEB_1, WEB_WEB_2, WEB_CYLINDER, NONE
	}

	public enum MeasurandSelectionModeIcon {
		SEQUENTIAL, FIX, AUTO, NONE
	}

	/**
	 * In LARGE mode this replaces the panel height as the height of the grid lines.
	 */
	private static final int FOOTER_HEIGHT_LARGE_MODE = 51;

	/** Preferred size of this panel. */
	private Dimension 		m_prefSize = null;

	/** Whether the measuring mode icon is painted. */
	private boolean		paintMeasuringModeIcon = false;

	/**
	 * Starts as SMALL, so the constructor builds the small layout.
	 */
	private VisualizerSize m_visualizerSize = VisualizerSize.SMALL;

	/** Width of right region of footer in pixel units. */
	private int m_rightGap = -1;

	/**
	 * These field rectangles serve both tooltip hit testing and the x positions of the grid lines;
	 * their height is the preferred height minus one.
	 */
	private Rectangle m_leftRegisterFieldBounds = null;
	private Rectangle m_rightRegisterFieldBounds = null;
	private Rectangle m_measurandSelectionFieldBounds = null;
	private Rectangle m_measuringModeFieldBounds = null;

	/** Icon shown depending on measurement method. */
	private Image m_measuringModeIcon = null;
	/** Position of measuring mode icon within footer bar.*/
	private Point m_measuringModeIconPosition = null;
	/** Dimension of measuring mode icon. */
	private final Dimension m_measuringModeDimension;

	private Image m_measurandSelectionModeIcon = null;
	private Point m_measurandSelectionIconPosition = null;
	private final Dimension m_measurandSelectionDimension;

	private Image m_measuringModeCylinderCylinderIcon = null;
	private Point m_measuringModeCylCylIconPosition = null;
	private final Dimension m_measuringModeCylinderCylinderDimension;

	/**
	 * Slots 0 to 3 follow the field order left register, measuring mode, measurand selection,
	 * right register; a null slot yields no field tooltip.
	 */
	private final String[] m_toolTip = new String[4];
	private final ImageDatabase	imageDatabase;

	//----------------------------------------------------------------------------------------------------------------
	// CONSTRUCTORS AND HELPERS
	//----------------------------------------------------------------------------------------------------------------

	FooterPanel(ImageDatabase imageDatabase)
	{
		// Must be set before any icon setter runs, because every setter reads images from it.
		this.imageDatabase = imageDatabase;

		setFont(MelvelorFont.FP_FONT);

		// The dimensions must exist before initDimensions, which resizes them in place instead of
		// replacing them.
		m_measuringModeDimension = new Dimension(0, 0);
		m_measuringModeCylinderCylinderDimension = new Dimension(0, 0);
		m_measurandSelectionDimension = new Dimension(0, 0);

		initDimensions();
	}

	//----------------------------------------------------------------------------------------------------------------
	// OPERATIONS
	//----------------------------------------------------------------------------------------------------------------

	private void initDimensions()
	{
		// Only the recorded icon sizes are cleared; the icon images stay set until the next setter
		// call.
		m_measuringModeCylinderCylinderDimension.setSize( 0, 0);
		m_measuringModeDimension.setSize( 0, 0);
		m_measurandSelectionDimension.setSize( 0, 0);

		// Any size other than SMALL or MIDDLE, LARGE included, gets the large layout; a null size
		// throws NullPointerException here.
		if ( m_visualizerSize.equals( VisualizerSize.SMALL))
		{
			initDimensions4Small();
		}
		else if ( m_visualizerSize.equals( VisualizerSize.MIDDLE))
		{
			initDimensions4Middle();
		}
		else
		{
			initDimensions4Large();
		}
	}

	private void initDimensions4Small()
	{
		// The fields tile without gaps: 11+30=41, 41+60=101, 101+60=161, 161+31=192.
		m_prefSize = new Dimension( 201, 21);
		m_rightGap = 21;
		m_leftRegisterFieldBounds = new Rectangle( 11, 0, 30, m_prefSize.height - 1);
		m_measuringModeFieldBounds = new Rectangle( 41, 0, 60, m_prefSize.height - 1);
		m_measuringModeIconPosition = new Point( 65, 0);
		m_measuringModeCylCylIconPosition = new Point( 86, 0);
		m_measurandSelectionFieldBounds = new Rectangle( 101, 0, 60, m_prefSize.height - 1);
		m_measurandSelectionIconPosition = new Point( 105, 1);
		m_rightRegisterFieldBounds = new Rectangle( 161, 0, 31, m_prefSize.height - 1);
	}

	private void initDimensions4Large()
	{
		// The fields tile from 15: 15+49=64, 64+120=184, 184+120=304, 304+34=338.
		m_prefSize = new Dimension( 201, 51);
		m_rightGap = 29;
		m_leftRegisterFieldBounds = new Rectangle( 15, 0, 49, m_prefSize.height - 1);
		m_measuringModeFieldBounds = new Rectangle( 64, 0, 120, m_prefSize.height - 1);
		m_measuringModeIconPosition = new Point( 66, 3);
		m_measuringModeCylCylIconPosition = new Point( 148, 3);
		m_measurandSelectionFieldBounds = new Rectangle( 184, 0, 120, m_prefSize.height - 1);
		m_measurandSelectionIconPosition = new Point( 186, 3);
		m_rightRegisterFieldBounds = new Rectangle( 304, 0, 34, m_prefSize.height - 1);
	}

	private void initDimensions4Middle()
	{
		// The fields tile from 21: 21+61=82, 82+90=172, 172+90=262, 262+41=303.
		m_prefSize = new Dimension( 201, 31);
		m_rightGap = 41;
		m_leftRegisterFieldBounds = new Rectangle( 21, 0, 61, m_prefSize.height - 1);
		m_measuringModeFieldBounds = new Rectangle( 82, 0, 90, m_prefSize.height - 1);
		m_measuringModeIconPosition = new Point( 118, 5);
		m_measuringModeCylCylIconPosition = new Point( 139, 5);
		m_measurandSelectionFieldBounds = new Rectangle( 172, 0, 90, m_prefSize.height - 1);
		m_measurandSelectionIconPosition = new Point( 188, 5);
		m_rightRegisterFieldBounds = new Rectangle( 262, 0, 41, m_prefSize.height - 1);
	}

	void setVisualizerSize( VisualizerSize size)
	{
		m_visualizerSize = size;
		initDimensions();
		// SMALL uses RC_FONT, MIDDLE and LARGE use RC_LARGE_FONT; the first call replaces the
		// FP_FONT set in the constructor.
		setFont(VisualizerSize.SMALL == size ? MelvelorFont.RC_FONT : MelvelorFont.RC_LARGE_FONT); // resize components LabelFont
		repaint();
	}

	public void setMeasuringMethodCylinderCylinder( MeasuringMethodCylinderCylinder cylinderCylinderMeasuring)
	{
		// INACTIVE keeps the last recorded size, so the repaint below still covers the area of the
		// icon being removed. Image.getWidth and getHeight return -1 while the image is not yet
		// loaded.
		switch(cylinderCylinderMeasuring) {
		case INACTIVE: m_measuringModeCylinderCylinderIcon = null; break;
		case ACTIVE: m_measuringModeCylinderCylinderIcon = imageDatabase.getMeasuringModeCylinderCylinder();
					 m_measuringModeCylinderCylinderDimension.setSize( m_measuringModeCylinderCylinderIcon.getWidth(this), m_measuringModeCylinderCylinderIcon.getHeight(this)); break;
		}

		// Repaints only the icon's area, at its position and with its last recorded size.
		repaint( m_measuringModeCylCylIconPosition.x, m_measuringModeCylCylIconPosition.y,
				m_measuringModeCylinderCylinderDimension.width, m_measuringModeCylinderCylinderDimension.height);
	}

	public void setMeasuringModeIcon( MeasuringMethodIcon icon)
	{
		switch(icon) {
		case NONE: m_measuringModeIcon = null; break;
		case WEB_CYLINDER: m_measuringModeIcon = imageDatabase.getMeasuringModeWebCylinder(); break;
		case WEB_WEB_1: m_measuringModeIcon = imageDatabase.getMeasuringModeWebWeb1(); break;
		case WEB_WEB_2: m_measuringModeIcon = imageDatabase.getMeasuringModeWebWeb2(); break;
		default: m_measuringModeIcon = null;
		}

		// For NONE the previous size is kept, so the repaint still clears the old icon.
		if ( m_measuringModeIcon != null)
		{
			m_measuringModeDimension.setSize( m_measuringModeIcon.getWidth( this), m_measuringModeIcon.getHeight( this));
		}

		repaint( m_measuringModeIconPosition.x, m_measuringModeIconPosition.y, m_measuringModeDimension.width, m_measuringModeDimension.height);
	}

	public void setMeasurandSelectionModeIcon( MeasurandSelectionModeIcon icon)
	{
		switch(icon) {
		case NONE: m_measurandSelectionModeIcon = null; break;
		case SEQUENTIAL:
			m_measurandSelectionModeIcon = imageDatabase.getMeasuringSelectionSeq(); break;
		case FIX: m_measurandSelectionModeIcon = imageDatabase.getMeasuringSelectionFix(); break;
		case AUTO: m_measurandSelectionModeIcon = imageDatabase.getMeasuringSelectionAuto(); break;
		default: m_measurandSelectionModeIcon = null;
		}

		if ( m_measurandSelectionModeIcon != null)
		{
			m_measurandSelectionDimension.setSize( m_measurandSelectionModeIcon.getWidth( this),
			        m_measurandSelectionModeIcon.getHeight( this));
		}

		// Repaints the whole panel, unlike the other icon setters.
		repaint();
	}

	/**
	 * Only toggles visibility; the image itself comes from setMeasuringModeIcon, and
	 * paintComponent needs both.
	 */
	void setPaintMeasuringModeIcon(boolean paintMeasuringModeIcon)
	{
		this.paintMeasuringModeIcon = paintMeasuringModeIcon;
		repaint( m_measuringModeIconPosition.x, m_measuringModeIconPosition.y,
				m_measuringModeDimension.width, m_measuringModeDimension.height);
	}

	//----------------------------------------------------------------------------------------------------------------
	// JComponent OVERRIDES
	//----------------------------------------------------------------------------------------------------------------

	@Override
	public Dimension getPreferredSize()
	{
		// Returns the layout's own Dimension object; a layout change replaces it with a new one.
		return m_prefSize;
	}

	@Override
	public Dimension getMinimumSize()
	{
		// Minimum, maximum and preferred size are the same, so layout managers that honour them
		// keep the panel at a fixed size.
		return getPreferredSize();
	}

	@Override
	public Dimension getMaximumSize()
	{
		return getPreferredSize();
	}

	// side 2 selects the left register field, any other value the right one
	Rectangle getRegisterFieldBounds( int side)
	{
		return (2 == side ? m_leftRegisterFieldBounds : m_rightRegisterFieldBounds);
	}

	//----------------------------------------------------------------------------------------------------------------
	// DRAWING
	//----------------------------------------------------------------------------------------------------------------

	@Override
	public void paintComponent( Graphics g)
	{
		super.paintComponent( g);

		// Only LARGE limits the grid lines to FOOTER_HEIGHT_LARGE_MODE.
		boolean isLarge = (m_visualizerSize == VisualizerSize.LARGE) ? true : false;

		// x and y are the last pixel column and row, where the border lines are drawn.
		int x = getSize().width - 1;
		int y = getSize().height - 1;

		// fill outer background
		g.setColor( CDVColor.OUTER_TEXT_BACKGROUND);

		// The fill stops one pixel short of the right and bottom edges, leaving room for the
		// border.
		g.fillRect( 0, 0, x, y);

		g.setColor( CDVColor.INNER_TEXT_BACKGROUND);
		// With the panel at 201 wide in the small layout, x is 200 and the inner area runs from 11
		// to 11+179=190, leaving a right strip of about m_rightGap.
		g.fillRect( m_leftRegisterFieldBounds.x, 0, x - m_rightGap, y);

		int gridHeight = 0;
		if ( isLarge)
		{
			gridHeight = FOOTER_HEIGHT_LARGE_MODE;
		}
		else
		{
			gridHeight = y;
		}

		g.setColor( CDVColor.CDV_BORDER_COLOR);
		// One vertical line at the left edge of each of the last three fields separates the four
		// fields.
		g.drawLine( m_measuringModeFieldBounds.x, 0, m_measuringModeFieldBounds.x, gridHeight);
		g.drawLine( m_measurandSelectionFieldBounds.x, 0, m_measurandSelectionFieldBounds.x, gridHeight);
		g.drawLine( m_rightRegisterFieldBounds.x, 0, m_rightRegisterFieldBounds.x, gridHeight);

		g.setColor(CDVColor.RC_BORDER_COLOR);
		// Left, right and bottom border only; no top line is drawn.
		g.drawLine(  0,  0,  0,  y);
		g.drawLine(  x,  0,  x,  y);
		g.drawLine(  0,  y,  x,  y);

		// The measuring mode icon needs both the flag and an image; the other two icons need only
		// an image.
		if ( paintMeasuringModeIcon && (m_measuringModeIcon != null))
		{
			g.drawImage(
			        m_measuringModeIcon,
			        m_measuringModeIconPosition.x,
			        m_measuringModeIconPosition.y,
			        this
			);
		}

		if( m_measuringModeCylinderCylinderIcon != null)
		{
			g.drawImage(m_measuringModeCylinderCylinderIcon,
					m_measuringModeCylCylIconPosition.x,
					m_measuringModeCylCylIconPosition.y,
					this);
		}

		if ( null != m_measurandSelectionModeIcon)
		{
			g.drawImage(
			        m_measurandSelectionModeIcon,
			        m_measurandSelectionIconPosition.x,
			        m_measurandSelectionIconPosition.y,
			        this
			);
		}
	} // of paintComponent

	//----------------------------------------------------------------------------------------------------------------
	// REPAINT FORCING ITS OWN CLIPPING
	//----------------------------------------------------------------------------------------------------------------

	/**
	 * Repaints the specified rectangle, reduced by one pixel in width and height.
	 *
	 * @param     tm   maximum time in milliseconds before update
	 * @param     x    the <i>x</i> coordinate
	 * @param     y    the <i>y</i> coordinate
	 * @param     width    the width
	 * @param     height   the height
	 */
	@Override
	public void repaint( long tm, int x, int y, int width, int height)
	{
		// Component's other repaint overloads, including the no-argument one, route through this
		// method, so every repaint area loses one pixel in each direction; a 20x20 icon at (65,0)
		// repaints 19x19.
		super.repaint( tm, x, y, width - 1, height - 1);
	}

	//----------------------------------------------------------------------------------------------------------------
	// EVENT HANDLING
	//----------------------------------------------------------------------------------------------------------------

	/**
	 * Sets the tooltip texts shown for the fields of the footer panel.
	 *
	 * @param text String array [Left register field, measuring mode, measurand selection, right register field];
	 * fields without an entry get no tooltip.
	 */
	public void setToolTipText( String[] text)
	{
		// A shorter array leaves the remaining slots null, and extra entries are ignored; a null
		// array throws NullPointerException.
		int toolTipCount = Math.min( m_toolTip.length, text.length);

		for( int i = 0; i < toolTipCount; i++){
			m_toolTip[ i] = text[ i];
		}

		// Clears entries left over from an earlier call.
		for( int i = toolTipCount; i < m_toolTip.length; i++){
			m_toolTip[ i] = null;
		}
	}

	@Override
	public String getToolTipText( MouseEvent event)
	{
		Point mouse = event.getPoint();
		String toolTip;

		// The fields tile exactly, so a point matches at most one of them. Points outside all
		// four, such as x below the left field or the bottom row, fall through to the
		// component-wide tooltip.
		if ( m_leftRegisterFieldBounds.contains( mouse))
		{
			toolTip = m_toolTip[ 0];
		}
		else if ( m_measuringModeFieldBounds.contains( mouse))
		{
			toolTip = m_toolTip[ 1];
		}
		else if ( m_measurandSelectionFieldBounds.contains( mouse))
		{
			toolTip = m_toolTip[ 2];
		}
		else if ( m_rightRegisterFieldBounds.contains( mouse))
		{
			toolTip = m_toolTip[ 3];
		}
		else
		{
			// Returns the tooltip set through JComponent, or null if none was set.
			toolTip = super.getToolTipText( event);
		}
		return toolTip;
	}
}
