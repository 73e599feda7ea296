package de.melvelor.register.presentation.bean.registercontrol;

import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.MelvelorFont;
import de.melvelor.touch.TouchConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A panel of a number column which displays an inner text, an outer text
 * and a colored field.
 */
public class NumberPanel extends JPanel
{
	/**
	 * serialization version id.
	 */
	private static final long serialVersionUID = 1L;
	
	/** the preferred size of this panel. */
	private Dimension m_prefSize = null;
	
	/** the inner text. */
	private String m_strInnerText = null;
	
	/** the outer text. */
	private String m_strOuterText = null;
	
	/** the color of the field at the left or right side of 
	 * the panel (depends on <m_position>). */
	private Color m_fieldColor = null;
	
	/** the position of the NumberPanel in the RegisterControl panel (2 = west, 4 = east). */
	private int m_position = -1;
	
	/** the rectangle which specifies the position and size of the background which
	 * holds the innerText of this NumberPanel. */
	private Rectangle m_innerTextBackgroundRect = null;
	
	/** the rectangle which specifies the position and size of the color field
	 * of this NumberPanel. */
	private Rectangle m_colorRect = null;
	
	/** the vertical offset needed to paint the inner text of this NumberPanel. */
	private int m_innerTextVerOffset = -1;
	
	/** the horizontal offset needed to paint the inner text of this NumberPanel. */
	private int m_innerTextHorOffset = -1;
	
	/** the vertical offset needed to paint the outer text of this NumberPanel. */
	private int m_outerTextVerOffset = -1;
	
	/** the horizontal offset needed to paint the outer text of this NumberPanel. */
	private int m_outerTextHorOffset = -1;
	
	/** the type of the visualizer (small, middle, large). */
	private VisualizerSize m_visualizerSize = VisualizerSize.SMALL;

	/** the vertical position of this number panel in the complete number column. */
	private int m_verPosInNumberColumn = -1;

	/** the view mode (overview or single display). */
	private ViewMode m_viewMode = ViewMode.OVERVIEW_DISPLAY;

	/**
	 * Instantiates a new number panel.
	 *
	 * @param innerText the inner text which is displayed at the inner side of the number column.
	 * @param outerText the outer text which is displayed at the outer side of the number column.
	 * @param fieldColor the color of the field which is displayed at the right side (position = EAST)
	 * 			or at the left side (position = WEST) in the number column.
	 * @param position the position of the number column.
	 * @param vPos the vertical position in the number column
	 */
	public NumberPanel(String innerText, String outerText, Color fieldColor, int position, int vPos)
	{
		// The panel lays itself out from the start values SMALL and OVERVIEW_DISPLAY;
		// setVisualizerSize and setViewMode change the layout later.
		initAll(innerText, outerText, fieldColor, position, vPos);
	}
	
	/**
	 * inits this panel
	 */
	private void initAll(String i_innerText, String i_outerText, Color i_fieldColor, int i_position, int verPosInNumberColmn)
	{
		setLayout(new FlowLayout(FlowLayout.LEFT, 0,0));
		
		m_strInnerText = i_innerText;
		m_strOuterText = i_outerText;
		m_fieldColor = i_fieldColor;
		m_position = i_position;
		m_verPosInNumberColumn = verPosInNumberColmn;
		setFont(MelvelorFont.RC_FONT);
		// This must run after m_position is set, because every rectangle and offset depends on the
		// side (2 = west, 4 = east).
		initDimensions();
	}
	
	/**
	 * Any size other than SMALL or MIDDLE takes the LARGE layout. If the position is neither 2 nor
	 * 4, the rectangles keep their earlier values or stay null, and paintBackground needs
	 * m_innerTextBackgroundRect.
	 */
	private void initDimensions()
	{
		if(VisualizerSize.SMALL == m_visualizerSize)
		{
			initDimensions4SmallType();
		}
		else if(VisualizerSize.MIDDLE == m_visualizerSize)
		{
			initDimensions4MiddleType();
		}
		else
		{
			initDimensions4LargeType();
		}
	}

	/**
	 * inits the dimensions of this panel when type is SMALL.
	 */
	private void initDimensions4SmallType() {
		// In the small layout on the west side, the outer text sits in columns 0..9 and the color
		// field in 10..11. The inner background fills 11..40, so the field overlaps its first
		// column and, being painted later, covers it.
		m_prefSize = new Dimension(41,20);

		// paint settings
		m_innerTextVerOffset = 13;
		m_outerTextVerOffset = 13;
		
		if(2 == m_position)
		{
			m_innerTextBackgroundRect = new Rectangle(11, 0, 30, 19);
			m_colorRect = new Rectangle(10,0, 2, 19);
			m_innerTextHorOffset = 4;
			m_outerTextHorOffset = 2;
		}
		else if(4 == m_position)
		{
			// On the east side the layout is mirrored: the inner background is in 0..29, the color
			// field in 29..30 and the outer text starts at x 33.
			m_innerTextBackgroundRect = new Rectangle(0,0, 30, 19);
			m_colorRect = new Rectangle(29,0,2,19);
			m_innerTextHorOffset = 15;
			m_outerTextHorOffset = 33;
		}
	}

	/**
	 * inits the dimensions of this panel when type is MIDDLE.
	 */
	private void initDimensions4MiddleType()
	{
		// SINGLE_DISPLAY reuses the small widths (41 wide) with the middle height of 30.
		// OVERVIEW_DISPLAY doubles the width to 82.
		if (m_viewMode == ViewMode.SINGLE_DISPLAY) {
			initDimensions4MiddleType2();

		} else {
			m_prefSize = new Dimension(82, 30);

			// paint settings
			m_innerTextVerOffset = 19;
			m_outerTextVerOffset = 19;

			if (2 == m_position) {
				// West side: the inner background spans 21..81, up to the right edge, and the
				// color field covers 20..21.
				m_innerTextBackgroundRect = new Rectangle(21, 0, 61, 29);
				m_colorRect = new Rectangle(20, 0, 2, 29);
				m_innerTextHorOffset = 7;
				m_outerTextHorOffset = 6;
			} else if (4 == m_position) {
				m_innerTextBackgroundRect = new Rectangle(0, 0, 61, 29);
				m_colorRect = new Rectangle(60, 0, 2, 29);
				m_innerTextHorOffset = 32;
				m_outerTextHorOffset = 68;
			}
		}

	}

	/**
	 * inits the dimensions of this panel when type is MIDDLE and view mode is SINGLE.
	 */
	private void initDimensions4MiddleType2() {
		m_prefSize = new Dimension(41,30);

		// paint settings
		m_innerTextVerOffset = 18;
		m_outerTextVerOffset = 18;

		if (2 == m_position) {
			m_innerTextBackgroundRect = new Rectangle(11, 0, 30, 29);
			m_colorRect = new Rectangle(10,0, 2, 29);
			m_innerTextHorOffset = 4;
			m_outerTextHorOffset = 2;
		} else if (4 == m_position) {
			m_innerTextBackgroundRect = new Rectangle(0, 0, 30, 29);
			m_colorRect = new Rectangle(29, 0, 2, 29);
			m_innerTextHorOffset = 15;
			m_outerTextHorOffset = 33;
		}

	}

	/**
	 * inits the dimensions of this panel when type is LARGE.
	 */
	private void initDimensions4LargeType()
	{
		// In the large layout on the east side, the inner background spans 0..48 and the color
		// field sits just beside it at 49..50, without overlap.
		m_prefSize = new Dimension(64,40);

		// paint settings
		m_innerTextVerOffset = 25;
		m_outerTextVerOffset = 25;
		
		if(2 == m_position)
		{
			m_innerTextBackgroundRect = new Rectangle(15, 0, 49, 39);
			m_colorRect = new Rectangle(14,0, 2, 39);
			m_innerTextHorOffset = 4;
			m_outerTextHorOffset = 3;
		}
		else if(4 == m_position)
		{
			m_innerTextBackgroundRect = new Rectangle(0,0, 49, 39);
			m_colorRect = new Rectangle(49,0,2,39);
			m_innerTextHorOffset = 20;
			m_outerTextHorOffset = 52;
		}
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	@Override
	public Dimension getPreferredSize() {
		// Minimum and maximum return this same size, so layout managers cannot stretch or shrink
		// the panel.
		return m_prefSize;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#getMinimumSize()
	 */
	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#getMaximumSize()
	 */
	@Override
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

	/**
	 * Gets the inner text.
	 *
	 * @return the inner text which is displayed
	 * 			at the inner side of the number column.
	 */
	public String getInnerText() {
		return m_strInnerText;
	}
	
	/**
	 * Sets the inner text which is displayed at the inner side of
	 * the number column.
	 *
	 * @param text the new inner text
	 */
	public void setInnerText(String text) {
		m_strInnerText = text;
		repaint();
	}
	
	/**
	 * Sets the outer text which is displayed at the outer side of the number column.
	 *
	 * @param text the new outer text
	 */
	public void setOuterText(String text)
	{
		m_strOuterText = text;
		repaint();
	}
	
	/**
	 * Gets the outer text which is displayed at the outer side of the
	 * number column.
	 *
	 * @return the outer text
	 */
	public String getOuterText()
	{
		return m_strOuterText;
	}
	
	/**
	 * Gets the field color which is displayed at the right side (EAST)
	 * or left side (WEST) of the number column.
	 *
	 * @return the color of the field which is displayed at the left or right
	 * 			side of the number column.
	 */
	public Color getFieldColor()
	{
		return m_fieldColor;
	}
	
	/**
	 * Sets the field color which is displayed at the right side (EAST)
	 * or left side (WEST)
	 *
	 * @param color the new field color
	 */
	public void setFieldColor(Color color)
	{
		m_fieldColor = color;
		repaint();
	}
	
	/**
	 * repaints this panel; the mode itself is not stored.
	 */
	void setMode(Mode ignore)
	{
		// The mode value is not used; only a repaint happens.
		repaint();
	}
	
	/**
	 * sets the visualizer size
	 */
	void setVisualizerSize(VisualizerSize value)
	{
		m_visualizerSize = value;
		// Dimensions are recomputed before the font changes. SMALL and MIDDLE share RC_FONT; only
		// LARGE uses RC_LARGE_FONT.
		initDimensions();
		if(value == VisualizerSize.SMALL ||
		   value == VisualizerSize.MIDDLE)
		{
			setFont(MelvelorFont.RC_FONT);
		}
		else
		{
			setFont(MelvelorFont.RC_LARGE_FONT);
		}
		
		repaint();
	}
	
	/**
	 * sets the new position of this number panel.
	 * @param newPosition the new position
	 */
	void setPosition(int newPosition)
	{
		m_position = newPosition;
		// Recomputes the rectangles for the new side. No repaint is done here.
		initDimensions();
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	@Override
	public void paintComponent(Graphics g) {
		// Paint order matters: the background comes first, then the color field over it, then both
		// texts on top. A null color, or a null or empty text, is simply not painted.
		paintBackground(g);
		
		if(null != m_fieldColor)
		{
			paintColorField(g);
		}
		if(null != m_strInnerText && m_strInnerText.length() > 0)
		{
			paintInnerText(g);
		}
		if(null != m_strOuterText && m_strOuterText.length() > 0)
		{
			paintOuterText(g);
		}
		
	}
	
	/**
	 * paints the background of this panel.
	 */
	public void paintBackground(Graphics g)
	{
		g.setColor(MelvelorColor.OUTER_TEXT_BACKGROUND);
		// on the west side the first pixel column is left out
		int x = (m_position == 2) ? 1 : 0;
		int y = 0;
		// Width is one less than the panel. On the west side the fill starts at x 1 and reaches
		// the right edge; on the east side it starts at 0 and leaves the last column unfilled.
		int width = getSize().width -1;
		int height = getSize().height;
		g.fillRect(x, y, width, height);
		g.setColor(MelvelorColor.INNER_TEXT_BACKGROUND);
		g.fillRect(m_innerTextBackgroundRect.x,
				   m_innerTextBackgroundRect.y,
				   m_innerTextBackgroundRect.width,
				   m_innerTextBackgroundRect.height);
		// The inner background is one pixel shorter than the panel (e.g. 19 of 20). Panels below
		// vertical position 3 fill that last row too, in the inner background color still set on
		// g.
		if(m_verPosInNumberColumn > 3)
		{
			g.drawLine(m_innerTextBackgroundRect.x, getSize().height -1, m_innerTextBackgroundRect.x + m_innerTextBackgroundRect.width -1, getSize().height -1);
		}
	}
	
	/**
	 * paints the color field which is displayed at the left side
	 * or at the right side.
	 * @param g the graphics 
	 */
	public void paintColorField(Graphics g)
	{
		g.setColor(m_fieldColor);
		g.fillRect(m_colorRect.x,
				   m_colorRect.y,
				   m_colorRect.width,
				   m_colorRect.height);
	}
	
	/**
	 * paints the inner text of this panel.
	 */
	public void paintInnerText(Graphics g)
	{
		FontMetrics fm = g.getFontMetrics();
		int textWidth = SwingUtilities.computeStringWidth(fm,
                											m_strInnerText);
		
		// The inner text is right-aligned against the actual panel width. Example: width 41, text
		// 12 px wide, offset 4 gives x = 25.
		int x = getSize().width - textWidth - m_innerTextHorOffset;
		
		// set the rendering hints
		Graphics2D g2d = (Graphics2D)g;
		// The hint is set on the shared Graphics, so it stays in effect for whatever is painted
		// with it afterwards.
		if(TouchConstants.isAntialiasingOn)
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
								 RenderingHints.VALUE_ANTIALIAS_ON);
		else
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
								 RenderingHints.VALUE_ANTIALIAS_OFF);
		
		// paint inner string
		g.setColor(MelvelorColor.getRegisterControlFontColor());
		// The vertical offset is the text baseline, not the top of the text.
		g.drawString(m_strInnerText, x, m_innerTextVerOffset);
	}
	
	/**
	 * paints the outer text of this panel.
	 */
	public void paintOuterText(Graphics g)
	{
		// The outer text is left-aligned at a fixed offset, whatever its width.
		int x = m_outerTextHorOffset;
		
		// set the rendering hints
		Graphics2D g2d = (Graphics2D)g;
		if(TouchConstants.isAntialiasingOn)
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
								 RenderingHints.VALUE_ANTIALIAS_ON);
		else
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
								 RenderingHints.VALUE_ANTIALIAS_OFF);
		
		// paint outer string
		g.setColor(MelvelorColor.getRegisterControlFontColor());
		g.drawString(m_strOuterText, x, m_outerTextVerOffset);
	}

	/**
	 * Only the MIDDLE layout depends on the view mode; the other sizes recompute to the same
	 * values.
	 */
	void setViewMode(ViewMode value) {
		m_viewMode = value;
		initDimensions();
		repaint();
	}
}
