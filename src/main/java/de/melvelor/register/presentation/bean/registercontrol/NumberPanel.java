/*
 * Draws one fixed-size number cell: a filled background, a narrow colored strip, a right-aligned
 * inner text on its own background and an outer text beside the strip. The geometry depends on
 * three settings: the size, the side (2 for left, 4 for right) and, for the middle size only, the
 * view mode. Every setter for one of these reruns initDimensions, which rebuilds the preferred
 * size, the rectangles and the text offsets that paintComponent and the partial repaints then
 * read. The text and color setters repaint only the area they affect, while size and view mode
 * changes repaint the whole cell.
 */
package de.melvelor.register.presentation.bean.registercontrol;

import de.melvelor.touch.MelvelorFont;
import de.melvelor.touch.TouchConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class NumberPanel extends JPanel
{
	//---------------------------------------------------------------------------
	// Implementation
	//---------------------------------------------------------------------------
	private static final long serialVersionUID = 1L;
	
	private Dimension preferredSize = null;
	private String innerText  = null;
	private String outerText  = null;
	private Color fieldColor = null;
	/**
	 * Side code: 2 selects the left geometry and 4 the right; with any other value initDimensions
	 * leaves the rectangles and offsets as they were.
	 */
	private int position = -1;
	
	private Rectangle innerTextBackgroundRect = null;
	private Rectangle m_colorRect = null;
	
	/**
	 * Baselines and horizontal offsets in pixels; the inner horizontal offset is measured from the
	 * panel's right edge, the outer one from its left edge.
	 */
	private int innerTextVerOffset = -1;
	private int innerTextHorOffset = -1;
	private int outerTextVerOffset = -1;
	private int outerTextHorOffset = -1;
	private VisualizerSize	visualizerSize = VisualizerSize.SMALL;
	/**
	 * Row index within the column; rows above 3 get an extra bottom line in paintBackground.
	 */
	private int		verPosInNumberColumn = -1;
	/**
	 * Only read for the middle size, where it chooses between the two middle geometries.
	 */
	private ViewMode viewMode = ViewMode.OVERVIEW_DISPLAY;
	
	public NumberPanel(String innerText, String outerText, Color fieldColor, int position, int vPos)
	{
		this.innerText = innerText;
		this.outerText = outerText;
		this.fieldColor = fieldColor;
		this.position = position;
		verPosInNumberColumn = vPos;
		super.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		super.setFont(MelvelorFont.RC_FONT);
		// The field initializers have already run, so a new panel always starts with the SMALL
		// geometry until setVisualizerSize or setViewMode changes it.
		initDimensions();
	}
	
	private void initDimensions()
	{
		// Any size other than SMALL or MIDDLE falls through to the large geometry.
		if (VisualizerSize.SMALL == visualizerSize)
		{
			initDimensions4SmallType();
		}
		else if (VisualizerSize.MIDDLE == visualizerSize)
		{
			initDimensions4MiddleType();
		}
		else
		{
			initDimensions4LargeType();
		}
	}

	private void initDimensions4SmallType()
	{
		preferredSize = new Dimension(41, 20);
		innerTextVerOffset = 13;
		outerTextVerOffset = 13;
		  // left side
		if (2 == position)
		{
			// Small left cell, 41 px wide: the inner background covers x 11..40, the 2-px strip at
			// x 10..11 overlaps its first column, and the outer text starts at x 2 in the gap to
			// the left of the strip.
			innerTextBackgroundRect = new Rectangle(11, 0, 30, 19);
			m_colorRect = new Rectangle(10, 0, 2, 19);
			innerTextHorOffset = 4;
			outerTextHorOffset = 2;
		}
		  // right side
		else if (4 == position)
		{
			// Mirror of the left layout: inner background x 0..29, strip at x 29..30 over its last
			// column, and outer text from x 33 in the gap to the right of the strip.
			innerTextBackgroundRect = new Rectangle(0, 0, 30, 19);
			m_colorRect = new Rectangle(29, 0, 2, 19);
			innerTextHorOffset = 15;
			outerTextHorOffset = 33;
		}
	} // initDimensions4SmallType

	private void initDimensions4MiddleType()
	{
		// SINGLE_DISPLAY swaps the 82-px-wide overview cell for a 41-px cell of the same 30-px
		// height.
		if (viewMode == ViewMode.SINGLE_DISPLAY)
		{
			initDimensions4MiddleType2();
		}
		else
		{
			preferredSize = new Dimension(82, 30);
			innerTextVerOffset = 19;
			outerTextVerOffset = 19;
			  // left side
			if (2 == position)
			{
				innerTextBackgroundRect = new Rectangle(21, 0, 61, 29);
				m_colorRect = new Rectangle(20, 0, 2, 29);
				innerTextHorOffset = 7;
				outerTextHorOffset = 6;
			}
			  // right side
			else if (4 == position)
			{
				innerTextBackgroundRect = new Rectangle(0, 0, 61, 29);
				m_colorRect = new Rectangle(60, 0, 2, 29);
				innerTextHorOffset = 32;
				outerTextHorOffset = 68;
			}
		}
	} // initDimensions4MiddleType


	private void initDimensions4MiddleType2()
	{
		preferredSize = new Dimension(41, 30);
		innerTextVerOffset = 18;
		outerTextVerOffset = 18;
		  // left side
		if (2 == position)
		{
			innerTextBackgroundRect = new Rectangle(11, 0, 30, 29);
			m_colorRect = new Rectangle(10, 0, 2, 29);
			innerTextHorOffset = 4;
			outerTextHorOffset = 2;
		}
		  // right side
		else if (4 == position)
		{
			innerTextBackgroundRect = new Rectangle(0, 0, 30, 29);
			m_colorRect = new Rectangle(29, 0, 2, 29);
			innerTextHorOffset = 15;
			outerTextHorOffset = 33;
		}
	}


	private void initDimensions4LargeType()
	{
	  preferredSize = new Dimension(64, 40);
	  innerTextVerOffset = 25;
	  outerTextVerOffset = 25;
	  // left side
	  if (2 == position)
	  {
		 innerTextBackgroundRect = new Rectangle(15, 0, 49, 39);
		 m_colorRect = new Rectangle(14, 0, 2, 39);
		 innerTextHorOffset = 4;
		 outerTextHorOffset = 3;
	  }
	  // right side
	  else if (4 == position)
	  {
		 innerTextBackgroundRect = new Rectangle(0, 0, 49, 39);
		 m_colorRect = new Rectangle(49, 0, 2, 39);
		 innerTextHorOffset = 20;
		 outerTextHorOffset = 52;
	  }
	} // initDimensions4LargeType

	@Override
	public Dimension getPreferredSize()
	{
		return preferredSize;
	}
	
	@Override
	public Dimension getMinimumSize()
	{
		// Minimum and maximum both return the preferred size, so layouts that honour them keep the
		// cell at exactly the size chosen by initDimensions.
		return getPreferredSize();
	}
	
	@Override
	public Dimension getMaximumSize()
	{
		return getPreferredSize();
	}
	
	public String getInnerText()
	{
		return innerText;
	}
	
	public void setInnerText(String text)
	{
		innerText = text;
		// Only the inner background area is repainted, because the inner text is laid out over it;
		// the strip and the outer text are not redrawn.
		repaint(innerTextBackgroundRect);
	}
	
	private Rectangle getOuterTextBackgroundRect()
	{
		Rectangle rectangle = null;
		
		// left side
		if (2 == position)
		{
			// The rectangle is built from the current component size, not the preferred size. Both
			// variants are one pixel narrower than the panel: the left side skips column 0 and the
			// right side skips the last column, so the outermost column never gets the outer
			// background.
			rectangle = new Rectangle(1, 0, getSize().width - 1, getSize().height);
		}
		// right side
		else if (4 == position)
		{
			rectangle = new Rectangle(0, 0, getSize().width - 1, getSize().height);	
		}
		
		return rectangle;
	}
	
	public void setOuterText(String text)
	{
		outerText = text;
		repaint(getOuterTextBackgroundRect());
	}
	
	public String getOuterText()
	{
		return outerText;
	}
	
	public Color getFieldColor()
	{
		return fieldColor;
	}
	
	public void setFieldColor(Color color)
	{
		fieldColor = color;
		repaint(m_colorRect);
	}
	
	void setVisualizerSize(VisualizerSize size)
	{
		visualizerSize = size;
		initDimensions();
		// SMALL and MIDDLE share the normal font; any other size uses the large font.
		if ((size != VisualizerSize.SMALL) && (size != VisualizerSize.MIDDLE))
		{
			setFont(MelvelorFont.RC_LARGE_FONT);
		}
		else
		{
			setFont(MelvelorFont.RC_FONT);
		}
		repaint();
	}
	
	void setPosition(int newPosition)
	{
		position = newPosition;
		// Unlike the size and view mode setters, this one does not repaint; the new layout shows
		// on the next paint.
		initDimensions();
	}
	
	@Override
	public void paintComponent(Graphics g)
	{
		// The background is painted first, then the strip over it, then both texts on top. Each
		// later step is skipped for a null color or a null or empty text.
		paintBackground(g);
		  // Farbfeld malen
		if (null != fieldColor)
		{
			paintColorField(g);
		}
		if ((null != innerText) && (innerText.length() > 0))
		{
			paintInnerText(g);
		}
		if ((null != outerText) && (outerText.length() > 0))
		{
			paintOuterText(g);
		}
	}

	private void paintBackground(Graphics g)
	{
		g.setColor(CDVColor.OUTER_TEXT_BACKGROUND);
		Rectangle outerRectangle = getOuterTextBackgroundRect();
		g.fillRect(outerRectangle.x,
				   outerRectangle.y,
				   outerRectangle.width,
				   outerRectangle.height);
		g.setColor(CDVColor.INNER_TEXT_BACKGROUND);
		g.fillRect(innerTextBackgroundRect.x,
				   innerTextBackgroundRect.y,
				   innerTextBackgroundRect.width,
				   innerTextBackgroundRect.height);
		// The line keeps the inner background color set above and fills the panel's last row under
		// the inner area. For the small size the inner rectangle is 19 rows high in a 20-row
		// panel, so without the line row 19 shows the outer background.
		if (verPosInNumberColumn > 3)
		{
			g.drawLine(innerTextBackgroundRect.x,
					   getSize().height - 1,
					   innerTextBackgroundRect.x + innerTextBackgroundRect.width - 1,
					   getSize().height - 1);
		}
	}
	
	private void paintColorField(Graphics g)
	{
		g.setColor(fieldColor);
		g.fillRect(m_colorRect.x,
				   m_colorRect.y,
				   m_colorRect.width,
				   m_colorRect.height);
	}

	private void paintInnerText(Graphics g)
	{
		// Right-aligns the text. For the small left cell (41 px wide), a 20-px text and offset 4
		// give x = 41 - 20 - 4 = 17, so the text ends 4 px before the right edge. On the right
		// side, offset 15 gives x = 6, and the text ends at x 26, left of the strip at 29.
		int textWidth = SwingUtilities.computeStringWidth(g.getFontMetrics(), innerText);
		int x = getSize().width - textWidth - innerTextHorOffset;
		Graphics2D g2d;
		g2d = (Graphics2D)g;
		// The antialiasing hint follows a global flag and stays set on this Graphics for the rest
		// of the paint call.
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
							 TouchConstants.isAntialiasingOn ? RenderingHints.VALUE_ANTIALIAS_ON
									 						 : RenderingHints.VALUE_ANTIALIAS_OFF);
		g.setColor(CDVColor.getRegisterControlFontColor());
		g.drawString(innerText, x, innerTextVerOffset);
	}
	
	private void paintOuterText(Graphics g)
	{
		Graphics2D g2d;
		g2d = (Graphics2D)g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
							 TouchConstants.isAntialiasingOn ? RenderingHints.VALUE_ANTIALIAS_ON
									 						 : RenderingHints.VALUE_ANTIALIAS_OFF);
		g.setColor(CDVColor.getRegisterControlFontColor());
		// The outer text is left-aligned at a fixed x and its width is not measured.
		g.drawString(outerText, outerTextHorOffset, outerTextVerOffset);
	}
	
	void setViewMode(ViewMode value)
	{
		viewMode = value;
		// The view mode changes only the middle-size geometry, but the dimensions are rebuilt and
		// repainted for every size.
		initDimensions();
		repaint();
	}
}
