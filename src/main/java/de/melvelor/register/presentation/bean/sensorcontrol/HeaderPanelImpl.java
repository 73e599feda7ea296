package de.melvelor.register.presentation.bean.sensorcontrol;

import de.melvelor.register.presentation.bean.registercontrol.ImageDatabase;
import de.melvelor.register.presentation.bean.registercontrol.Mode;
import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;
import de.melvelor.register.presentation.bean.registercontrol.CDVColor;
import de.melvelor.touch.MelvelorFont;
import de.melvelor.touch.TouchConstants;
import de.melvelor.commons.i18n.II18N;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Ein Panel, welches in der oberen Region der VisaulizerPanels die Druckwerkfarbe anzeigt.
 * 
 */
class HeaderPanelImpl extends JPanel implements HeaderPanel {

  private static final long serialVersionUID = 1L;

  /** Breite des Headers im Mode SMALL */
  public static final int  WIDTH_SMALL_MODE  = 194;

  /** Breite des Headers im Mode MIDDLE */
  public static final int  WIDTH_MIDDLE_MODE = 345;

  /** Breite des Headers im Mode LARGE */
  public static final int  WIDTH_LARGE_MODE  = 368;

  /** Dimensionsobject */
  private Dimension        m_prefSize        = null;

  /** Druckwerkfarbe */
  private Color            m_printingUnitColor = null;

  /** Number to show next to the printing unit color */
  private String           m_strPrintingUnitNumberText;

  /** Name of the printing unit */
  private String           m_strPrintingUnitNameText;
  
  /** Special status of the printing unit */
  private String			m_strSpecialStatusText;

  /** Rectangle which is used to draw the text background */
  private Rectangle        m_textBackgroundRect       = null;

  /** Rectangle which is used to draw the printing color field */
  private Rectangle        m_printingUnitColorFieldRect = null;

  /** Rectangle which is used to draw the printing unit number */
  private Rectangle        m_printingUnitNumberRect   = new Rectangle();

  /** Rectangle which is used to draw the printing unit name */
  private Rectangle        m_printingUnitNameRect     = new Rectangle();

  /** Position of the status icon. The icon is only painted in production mode. */
  private final Point        m_statusIconPosition       = new Point();

  /** Gap between color field, printing unit number and printing unit name. */
  private int              m_textGap               = 0;

  private final ImageDatabase imageDatabase;

  /** Operation mode. See {@link Mode} for details */
  private Mode             m_mode               = Mode.PREPARATION;

  /** Visualizer Größe */
  private VisualizerSize   m_visualizerSize     = VisualizerSize.SMALL;
  
  /** The Icon to show */
  private Image m_statusIcon = null;

  boolean m_mousePressed = false;

  private final SensorControlTooltipBuilder sensorControlTooltipBuilder;

  /**
   * The size defaults to SMALL here, so the panel starts at 194x21 until setVisualizerSize is
   * called.
   */
  HeaderPanelImpl(final ImageDatabase imageDatabase, final SensorControlTooltipBuilder sensorControlTooltipBuilder) {
	  this.imageDatabase = imageDatabase;
	  this.sensorControlTooltipBuilder = sensorControlTooltipBuilder;
    initAll(); // initialize everything
  }

  /**
   * Internal used. Initializes all components and sets their layout.
   */
  private void initAll() {
    setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    setFont(MelvelorFont.HP_FONT);
    initDimensions();
  }
  
  /**
   * Internal used. Initializes all UI elements depending on the visualizer size.
   */
  private void initDimensions() {
    // Header size per visualizer size: SMALL 194x21, MIDDLE 345x21, LARGE 368x51.
    final int width;
    if (m_visualizerSize.equals(VisualizerSize.MIDDLE)) {
      width = WIDTH_MIDDLE_MODE;
    } else if (m_visualizerSize.equals(VisualizerSize.LARGE)) {
      width = WIDTH_LARGE_MODE;
    } else {
      width = WIDTH_SMALL_MODE;
    }
    final int height;
    if (m_visualizerSize == VisualizerSize.LARGE) {
      height = 51;
    } else {
      height = 21;
    }
    m_prefSize = new Dimension(width, height);  // adjust to visualizer size
    
    // These left offsets (11, 21, 15) match the ones in layoutTextBackgroundRect, so the color
    // field starts at the left edge of the text background.
    int x = 11;
    int y = 1;
    if (m_visualizerSize.equals(VisualizerSize.SMALL)) {
      x = 11; // left offset
    } else if (m_visualizerSize.equals(VisualizerSize.MIDDLE)) {
      x = 21; // left offset 
    } else if (m_visualizerSize.equals(VisualizerSize.LARGE)) {
      x = 15;
    }
    m_printingUnitColorFieldRect = new Rectangle(x, y, 20, 21);
    
    m_textGap = 6;
    
    // An unknown size hits the default branch and keeps the previous icon position.
    switch (m_visualizerSize) {
      case LARGE:
        m_statusIconPosition.x = 305;
        m_statusIconPosition.y = 1;
        break;
      case MIDDLE:
        m_statusIconPosition.x = 303;
        m_statusIconPosition.y = 1;
        break;
      case SMALL:
        m_statusIconPosition.x = 171;
        m_statusIconPosition.y = 1;
        break;
      default:
        break;
    }
  }

  @Override
  public JPanel getPanel() {
    return this;
  }

  /* (non-Javadoc)
   * @see de.melvelor.register.presentation.bean.sensorcontrol.HeaderPanel#updateI18NResources(de.melvelor.commons.i18n.II18N)
   */
  @Override
  public void updateI18NResources(final II18N i18n) {
    // Update tooltip:
    super.setToolTipText(sensorControlTooltipBuilder.getHeaderTooltip(i18n));
  }

  /**
   * Preferred, minimum and maximum size are the same, so layout managers keep the header at
   * exactly the size chosen in initDimensions.
   */
  @Override
  public Dimension getPreferredSize() {
    return m_prefSize;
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
   * Gets the ink color to show in the color field.
   * 
   * @return The color to show in the color field. May be <code>null</code>.
   */
  @Override
  public Color getPrintingUnitColor() {
    return m_printingUnitColor;
  }
  
  /**
   * Sets the ink color to show in the color field.
   * 
   * @param newPrintingUnitColor The new color to show in the color field. Use <code>null</code> for an instant clearing of said color field (with transparent background).
   */
  @Override
  public void setPrintingUnitColor(final Color newPrintingUnitColor) {
    m_printingUnitColor = newPrintingUnitColor;
    
    repaint();
  }
  
  /**
   * Gets the number of the printing unit.
   * 
   * @return String to show in the number field.
   */
  @Override
  public String getPrintingUnitNumberText() {
    return m_strPrintingUnitNumberText;
  }

  /**
   * Sets the number of the printing unit.
   * 
   * @param newPrintingUnitNumberText String to show in the number field.
   */
  @Override
  public void setPrintingUnitNumberText(final String newPrintingUnitNumberText) {
    m_strPrintingUnitNumberText = newPrintingUnitNumberText;
    
    repaint();
  }
  
  @Override
  public void setVisualizerSize(final VisualizerSize visualizerSize) {
    m_visualizerSize = visualizerSize;
    initDimensions();
    layoutTextBackgroundRect();
    // Text rectangles are laid out again on every paint, so this only primes them for the new
    // size.
    final Graphics g = getGraphics();
    if (null != g) {
      layoutTextRects(g);
    }
    
    repaint();
  }
  
  /**
   * Gets the name of the printing unit.
   * 
   * @return String to show in the name field.
   */
  public String getPrintingUnitNameText() {
    return m_strPrintingUnitNameText;
  }
  
  /**
   * Sets the name of the printing unit.
   * 
   * @param newPrintingUnitNameText String to show in the name field.
   */
  @Override
  public void setPrintingUnitNameText(final String newPrintingUnitNameText) {
    m_strPrintingUnitNameText = newPrintingUnitNameText;

    repaint();
  }
  
  /**
   * Gets the special status text of the printing unit.
   * 
   * @return The special status text.
   */
  public String getSpecialStatusText() {
    return m_strSpecialStatusText;
  }
  
  /**
   * Sets the special status text of the printing unit.
   * 
   * @param newSpecialStatusText The new special status text.
   */
  @Override
  public void setSpecialStatusText(final String newSpecialStatusText) {
    m_strSpecialStatusText = newSpecialStatusText;

    repaint();
  }
  
  /**
   * The status icon setters do not call repaint; the new icon appears on the next repaint.
   */
  @Override
  public void setStatusIcon2Speed() {
    m_statusIcon = imageDatabase.getAlarmCauseSpeed();
  }

  @Override
  public void setStatusIcon2Accel() {
    m_statusIcon = imageDatabase.getAlarmCauseAccel();
  }

  @Override
  public void setStatusIcon2Splice() {
    m_statusIcon = imageDatabase.getInfoSplice();
  }

  @Override
  public void setStatusIcon2Outlier() {
    m_statusIcon = imageDatabase.getAlarmCauseOutlier();
  }

  @Override
  public void resetStatusIcon() { m_statusIcon = null; }

  private Image getStatusIcon() { return m_statusIcon; }

  /**
   * Merker für die Betriebsart, in der die Maschine/ das Programm arbeitet.
   * 
   * @param value Neue Betriebsart.
   */
  @Override
  public void setMode(final Mode value) {
    m_mode = value;

    repaint();
  }
  
  /* (non-Javadoc)
   * @see de.melvelor.register.presentation.bean.sensorcontrol.HeaderPanel#setMousePressed(boolean)
   */
  @Override
  public void setMousePressed(boolean value) {
    m_mousePressed = value;
  }

  @Override
  public void paintComponent(final Graphics g) {
    // Painting order matters: background first, then the color field, texts and icon on top of it.
    paintBackground(g);

    if (null != m_printingUnitColor) {
      paintPrintingUnitColorField(g);
    }

    final boolean numberTextPresent = (null != m_strPrintingUnitNumberText) && (m_strPrintingUnitNumberText.length() > 0);
    final boolean nameTextPresent = (null != m_strPrintingUnitNameText) && (m_strPrintingUnitNameText.length() > 0);
    final boolean statusIconPresent = (null != getStatusIcon());

    // Bold font in LARGE mode:
    if (m_visualizerSize == VisualizerSize.LARGE) {
      g.setFont(MelvelorFont.MELVELOR_12_BOLD);
    }
    
    // Layout rectangles:
    if (numberTextPresent || nameTextPresent || statusIconPresent) {
      layoutTextRects(g);
    }
    
    // Paint texts:
    if (numberTextPresent || nameTextPresent) {
      paintPrintingUnitTexts(g);
    }
    
    // Paint status icon:
    if (Mode.PRODUCTION == m_mode && statusIconPresent) {
      paintStatusIcon(g);
    }
  }

  /**
   * Internal used. Draw the background.
   * 
   * @param g a graphics context. This param must not be null.
   */
  public void paintBackground(final Graphics g) {
    g.setColor(CDVColor.RC_BORDER_COLOR);
    // Width and height minus one keep the one-pixel border inside the component bounds.
    g.drawRect(0, 0, getSize().width - 1, getSize().height - 1);
    
    // Outer background parts:
    g.setColor(CDVColor.OUTER_TEXT_BACKGROUND);
    // Starts at x=1 and is two pixels narrower, so the top, left and right border lines stay
    // visible.
    g.fillRect(1, 1, getSize().width - 2, getSize().height - 1);
    
    // Recomputed on each paint so the background follows the current size and visualizer size.
    layoutTextBackgroundRect();
    
    /** The left button image to paint */
    final Image leftImageToPaint;
    /** The middle button image to paint */
    final Image middleImageToPaint;
    /** The right button image to paint */
    final Image rightImageToPaint;

    // LARGE uses a plain inner fill; the other sizes draw a three-part button image, using the
    // pressed variant while m_mousePressed is set.
    if (VisualizerSize.LARGE == m_visualizerSize) {
      // Inner text background:
      g.setColor(CDVColor.INNER_TEXT_BACKGROUND);
      g.fillRect(m_textBackgroundRect.x, m_textBackgroundRect.y, m_textBackgroundRect.width, getHeight());
    } else {
      leftImageToPaint = (true==m_mousePressed ? imageDatabase.getHeaderButtonLeftPressed() : imageDatabase.getHeaderButtonLeftDefault());
      middleImageToPaint = (true==m_mousePressed ? imageDatabase.getHeaderButtonMiddlePressed() : imageDatabase.getHeaderButtonMiddleDefault());
      rightImageToPaint = (true==m_mousePressed ? imageDatabase.getHeaderButtonRightPressed() : imageDatabase.getHeaderButtonRightDefault());
      
      // stretch the middle part
      g.drawImage(middleImageToPaint, 
          m_textBackgroundRect.x, 
          m_textBackgroundRect.y, 
          m_textBackgroundRect.width, 
          leftImageToPaint.getHeight(this), 
          this);
      
      // draw the left frame part
      g.drawImage(leftImageToPaint, 
          m_textBackgroundRect.x, 
          m_textBackgroundRect.y, 
          this);
      
      // draw the right frame part
      int xRight = m_textBackgroundRect.x + m_textBackgroundRect.width - rightImageToPaint.getWidth(this);
      // For example, SMALL at width 194 gives a background from x=11 with width 172, so the right
      // cap ends at x=183.
      g.drawImage(rightImageToPaint, 
          xRight,
          m_textBackgroundRect.y, 
          this);
    }
  }
  
  /**
   * Internal used. Paints a color which should stand for a printing unit. This
   * ink color will be drawn in the current color region.
   * 
   * @param g a graphics context. This param must not be null.
   */
  public void paintPrintingUnitColorField(final Graphics g) {
    // The overlay image is drawn after the fill, at the field origin, so it lies on top of the ink
    // color.
    g.setColor(m_printingUnitColor);
    g.fillRect(
      m_printingUnitColorFieldRect.x, 
      m_printingUnitColorFieldRect.y, 
      m_printingUnitColorFieldRect.width, 
      m_printingUnitColorFieldRect.height);
    g.drawImage(imageDatabase.getHeaderColorfieldOverlay(), 
        m_printingUnitColorFieldRect.x, 
        m_printingUnitColorFieldRect.y, 
        this);
  }

  /**
   * Intern used. Paints the printing unit number and name.
   * 
   * @param g A graphics context. This param must not be null.
   */
  public void paintPrintingUnitTexts(final Graphics g) {
    final FontMetrics fm = g.getFontMetrics();
    final Graphics2D g2d = (Graphics2D)g;
    if (TouchConstants.isAntialiasingOn) {
      g2d.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
    }else {
      g2d.setRenderingHint(
          RenderingHints.KEY_ANTIALIASING,
          RenderingHints.VALUE_ANTIALIAS_OFF);
    }
    g.setColor(CDVColor.getRegisterControlFontColor());

    final boolean numberTextPresent = (null != m_strPrintingUnitNumberText) && (m_strPrintingUnitNumberText.length() > 0);
    final boolean nameTextPresent = (null != m_strPrintingUnitNameText) && (m_strPrintingUnitNameText.length() > 0);
    if (numberTextPresent) {
      fm.getStringBounds(m_strPrintingUnitNumberText, g);
      // The rectangle height holds the text baseline y, not a height.
      g.drawString(m_strPrintingUnitNumberText, m_printingUnitNumberRect.x, m_printingUnitNumberRect.height);
    }
    if (nameTextPresent) {
      fm.getStringBounds(m_strPrintingUnitNameText, g);
      g.drawString(m_strPrintingUnitNameText, m_printingUnitNameRect.x, m_printingUnitNameRect.height);
    }
  } 
  
  private void paintStatusIcon(final Graphics g) {
    final Image m_statusImage = getStatusIcon();
    if (m_statusImage != null) {
      final Graphics2D g2d = (Graphics2D) g;
      if (TouchConstants.isAntialiasingOn) {
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      } else {
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
      }
      g.drawImage(m_statusImage,  m_statusIconPosition.x, m_statusIconPosition.y, this);
    }
  }

  /**
   * Every repaint region is shrunk by one pixel on the left, top and right. For example, a full
   * repaint of 194x21 becomes (1,1,192,20).
   */
  @Override
  public void repaint(final long tm, final int x, final int y, final int width, final int height) {
    super.repaint(tm, x + 1, y + 1, width - 2, height - 1);
  }

  private void layoutTextRects(final Graphics g) {
    // Reset first, so an absent text leaves an all-zero rectangle.
    m_printingUnitNumberRect.setBounds(0, 0, 0, 0) ;
    m_printingUnitNameRect.setBounds(0, 0, 0, 0) ;

    final boolean numberTextPresent = (null != m_strPrintingUnitNumberText) && (m_strPrintingUnitNumberText.length() > 0);
    final boolean nameTextPresent = (null != m_strPrintingUnitNameText) && (m_strPrintingUnitNameText.length() > 0);
    final boolean statusIconPresent = (null != getStatusIcon());

    if (!(numberTextPresent || nameTextPresent || statusIconPresent)) {
      // No need to layout anything (neither text nor icon).
      return;
    } 
    
    // Text is to be layouted.
    final FontMetrics fm = g.getFontMetrics();
    if (numberTextPresent) {
      m_printingUnitNumberRect.width  = SwingUtilities.computeStringWidth(fm, m_strPrintingUnitNumberText);
      // The height was just reset to 0, so the baseline is getHeight()/2 + 3. That gives 13 for
      // height 21 and 28 for height 51.
      m_printingUnitNumberRect.height = (getHeight() / 2 ) - (m_printingUnitNumberRect.height / 2 ) + 3;
    }
    if (nameTextPresent) {
      m_printingUnitNameRect.width  = SwingUtilities.computeStringWidth(fm, m_strPrintingUnitNameText);
      m_printingUnitNameRect.height = (getHeight() / 2 ) - (m_printingUnitNameRect.height / 2 ) + 3;
    }
    // Centering uses the preferred width, not the actual width. With one text of width 20 in
    // SMALL, x = (194-20)/2 = 87.
    if (numberTextPresent && !nameTextPresent) {
      m_printingUnitNumberRect.x = (m_prefSize.width - m_printingUnitNumberRect.width) / 2;
    } else if (!numberTextPresent && nameTextPresent) {
      m_printingUnitNameRect.x = (m_prefSize.width - m_printingUnitNameRect.width) / 2;
    } else if (numberTextPresent && nameTextPresent) {
      // With both texts, number width 20 and name width 60 in SMALL: number x = (194-80)/2 - 2 =
      // 55, name x = 55 + 20 + 6 = 81. The gap is not part of the centering.
      m_printingUnitNumberRect.x = ((m_prefSize.width - m_printingUnitNumberRect.width - m_printingUnitNameRect.width) / 2) - 2;
      m_printingUnitNameRect.x = m_printingUnitNumberRect.x + m_printingUnitNumberRect.width + m_textGap;
    }
  }
  
  /**
   * The rectangle is created only once. Its y and height are fixed by the size at that first call,
   * and only x and width are recalculated afterwards.
   */
  private void layoutTextBackgroundRect() {
    if (null == m_textBackgroundRect) {
    	// The margins are the same on both sides: 11, 21 or 15 pixels. For example, SMALL at width
    	// 194 gives x=11 and width 172.
    	m_textBackgroundRect = new Rectangle(11, 1, getSize().width - 22, getSize().height - 1);
    }
    if (m_visualizerSize.equals(VisualizerSize.MIDDLE)) {
		m_textBackgroundRect.x = 21; // left offset
		m_textBackgroundRect.width = getSize().width - 42;
	} else if (m_visualizerSize.equals(VisualizerSize.LARGE)) {
	  m_textBackgroundRect.x = 15; // left offset
	  m_textBackgroundRect.width = getSize().width - 30;
	} else {
		m_textBackgroundRect.x = 11; // left offset
		m_textBackgroundRect.width = getSize().width - 22;
	}
  }

}
