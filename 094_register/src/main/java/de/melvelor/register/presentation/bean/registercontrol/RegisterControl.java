package de.melvelor.register.presentation.bean.registercontrol;

import de.melvelor.register.presentation.bean.sensorcontrol.OperatingView;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.commons.i18n.II18N;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseListener;

/**
 * A RegisterControl is a panel with two number columns and a panel for control deviation visualization in the middle.
 * at the bottom of the control panel there is a footer panel.
 *
 */
public class RegisterControl extends EPanel implements OperatingView {

    /**
     * serialization version id.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Current controller mode.
     */
    public static enum ControllerModeIcon {
        /**
         * AUTO.
         */
        AUTO,
        /**
         * MANU.
         */
        MANU,
        /**
         * NONE.
         */
        NONE
    }
    
    // components
    /**
     * the west number column panel.
     */
    private NumberColumn m_westPanel = new NumberColumn(2);
    
    /**
     * the footer panel.
     */
    private final FooterPanel m_footerPanel;
    
    /**
     * the east number column panel.
     */
    private NumberColumn m_eastPanel = new NumberColumn(4);
    
    
    /**
     * visualizer panel which displays the control deviation.
     */
    private final ControlDeviationVisualizer m_visualizer;

    /**
     * The mode of the RegisterControl.
     */
    private Mode m_mode = Mode.PREPARATION;
    
    /**
     * the size in which the visualizer is displayed (small, middle, large).
     */
    private VisualizerSize visualizerSize = VisualizerSize.SMALL;


    /**
     * the controller mode icon of the left side of the RegisterControl.
     */
    private Image m_leftControllerModeIcon = null;

    /**
     * the controller mode icon of the right side of the RegisterControl.
     */
    private Image m_rightControllerModeIcon = null;

    /**
     * the horizontal mirror mode.
     */
    private MirrorMode m_horMirrorMode = MirrorMode.NORMAL;
    
    /**
     * the vertical mirror mode.
     */
    private MirrorMode m_verMirrorMode = MirrorMode.NORMAL;

	/**
	 * Provides the controller mode icons; the visualizer and the footer get the same instance.
	 */
	private final ImageDatabase imageDatabase;

    /**
     * Instantiates a new register control.
     */
    public RegisterControl(final ImageDatabase imageDatabase) {
    	// Both final children are built before initAll adds them to the layout.
    	m_visualizer = new ControlDeviationVisualizer(10, imageDatabase);
    	this.m_footerPanel = new FooterPanel(imageDatabase);
		this.imageDatabase = imageDatabase;
        this.initAll();
    }

    /**
     * Inits all.
     */
    private void initAll()
    {
        setLayout(new BorderLayout(0,0));
        // Each number column gets the same position code it is placed at: 2 on the west, 4 on the
        // east. The visualizer in CENTER takes the remaining space.
        add(m_westPanel, BorderLayout.WEST);
        add(m_footerPanel, BorderLayout.SOUTH);
        add(m_eastPanel, BorderLayout.EAST);
        add(m_visualizer, BorderLayout.CENTER);
        // The field already holds PREPARATION; the call is still needed so the footer and the
        // visualizer receive that mode.
        setMode(Mode.PREPARATION);
    }


    @Override
    public EPanel getPanel()
    {
        return this;
    }


	@Override
	public void updateI18NResources(final II18N i18n) {
		final String visualiser = i18n.getString("melvelor.register.production.registercontrol.visualiser.tooltip");

        final String footer1 = i18n.getString("melvelor.register.production.registercontrol.footer1.tooltip");
        final String footer2 = i18n.getString("melvelor.register.production.registercontrol.footer2.tooltip");
        final String footer3 = i18n.getString("melvelor.register.production.registercontrol.footer3.tooltip");
        final String footer4 = i18n.getString("melvelor.register.production.registercontrol.footer4.tooltip");

        final String left1 = i18n.getString("melvelor.register.production.registercontrol.left1.tooltip");
        final String left2 = i18n.getString("melvelor.register.production.registercontrol.left2.tooltip");
        final String left3 = i18n.getString("melvelor.register.production.registercontrol.left3.tooltip");
        final String left4 = i18n.getString("melvelor.register.production.registercontrol.left4.tooltip");
        final String left5 = i18n.getString("melvelor.register.production.registercontrol.left5.tooltip");
        final String left6 = i18n.getString("melvelor.register.production.registercontrol.left6.tooltip");
        
        final String right1 = i18n.getString("melvelor.register.production.registercontrol.right1.tooltip");
        final String right2 = i18n.getString("melvelor.register.production.registercontrol.right2.tooltip");
        final String right3 = i18n.getString("melvelor.register.production.registercontrol.right3.tooltip");
        final String right4 = i18n.getString("melvelor.register.production.registercontrol.right4.tooltip");
        final String right5 = i18n.getString("melvelor.register.production.registercontrol.right5.tooltip");
        final String right6 = i18n.getString("melvelor.register.production.registercontrol.right6.tooltip");
		
		m_visualizer.setToolTipText(visualiser);
		// Array order gives each tooltip to its part of the control: four for the footer, and six
		// each for the west and east columns.
		getFooterPanel().setToolTipText(new String[]{footer1, footer2, footer3, footer4});
		m_westPanel.setToolTipText(new String[]{left1, left2, left3, left4, left5, left6});
		m_eastPanel.setToolTipText(new String[]{right1, right2, right3, right4, right5, right6});
		
	}
    
    /* (non-Javadoc)
     * @see java.awt.Component#addMouseListener(java.awt.event.MouseListener)
     */
    @Override
    public void addMouseListener(final MouseListener mouseListener)
    {
    	// The listener is registered on every child as well, so clicks on any part reach it, with
    	// that child as the event source. removeMouseListener must mirror this list.
    	super.addMouseListener(mouseListener);
    	m_visualizer.addMouseListener(mouseListener);
    	getFooterPanel().addMouseListener(mouseListener);
    	m_eastPanel.addMouseListener(mouseListener);
    	m_westPanel.addMouseListener(mouseListener);
    }
    
    /* (non-Javadoc)
     * @see java.awt.Component#removeMouseListener(java.awt.event.MouseListener)
     */
    @Override
    public void removeMouseListener(final MouseListener mouseListener)
    {
    	super.removeMouseListener(mouseListener);
    	m_visualizer.removeMouseListener(mouseListener);
    	getFooterPanel().removeMouseListener(mouseListener);
    	m_eastPanel.removeMouseListener(mouseListener);
    	m_westPanel.removeMouseListener(mouseListener);
    }

    @Override
    public void setEnabled(final boolean enabled)
    {
    	super.setEnabled(enabled);
    	m_visualizer.setEnabled(enabled);
    	getFooterPanel().setEnabled(enabled);
    	m_eastPanel.setEnabled(enabled);
    	m_westPanel.setEnabled(enabled);
    }
    
    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public void setToolTipText(final String text)
    {
    	// One text overwrites every part's tooltip, including the separate ones set by
    	// updateI18NResources.
    	super.setToolTipText(text);
    	m_visualizer.setToolTipText(text);
    	getFooterPanel().setToolTipText(text);
    	m_eastPanel.setToolTipText(text);
    	m_westPanel.setToolTipText(text);
    }
    
    /**
     * Gets the visualizer panel.
     *
     * @return the visualizer panel
     */
    public ControlDeviationVisualizer getDeviationVisualizer()
    {
        return m_visualizer;
    }
    
    /* (non-Javadoc)
     * @see de.melvelor.register.presentation.bean.sensorcontrol.OperatingView#getVisualizerPanel()
     */
    @Override
    public EPanel getVisualizerPanel() {
        return this.m_visualizer;
    }
    
    /**
     * Gets the footer panel.
     *
     * @return the footer panel
     */
    public FooterPanel getFooterPanel()
    {
        return m_footerPanel;
    }
    
    /**
     * Sets the mode of this RegisterControl.
     *
     * @param value the new mode of this RegisterControl
     */
    public void setMode(final Mode value)
    {
        m_mode = value;

        // The footer shows the measuring mode icon only while the mode is PREPARATION.
        m_footerPanel.setPaintMeasuringModeIcon(Mode.PREPARATION.equals(value));
        m_visualizer.setMode(value);
        repaint();
    }
    
    /**
     * Gets the visualizer sizetype.
     *
     * @return the visualizer size
     */
    public VisualizerSize getVisualizerSize() {
        return this.visualizerSize;
    }

    /**
     * Sets the size of the visualizer panel.
     *
     * @param value the new visualizer size
     */
    @Override
    public void setVisualizerSize(final VisualizerSize value) {
        this.visualizerSize = value;
        // The size goes to every part; paintControllerModeIcon also picks its x offsets from the
        // stored size.
        this.m_visualizer.setVisualizerSize(value);
        this.m_footerPanel.setVisualizerSize(value);
        m_westPanel.setVisualizerSize(value);
        m_eastPanel.setVisualizerSize(value);
        repaint();
    }
    
    /**
     * Gets the number column which displays the rc values at left or right side.
     *
     * @param position 2 for the west column or 4 for the east column
     * @return the number column at indicated position, or <tt>null</tt> if the
     *         given position is neither 2 nor 4
     */
    public NumberColumn getNumberColumn(final int position)
	{
		// Any position other than 2 or 4 returns null.
		NumberColumn numberColumn = null;
		if(2 == position)
		{
			numberColumn = m_westPanel;
		}
		else if(4 == position)
		{
			numberColumn = m_eastPanel;
		}
		
		return numberColumn;
	}

    /**
     * Sets the controller icon at the left side of this RegisterControl.
     *
     * @param icon the controler mode icon, NONE if no image should be displayed.
     */
    public void setLeftControllerModeIcon(final ControllerModeIcon icon)
    {
        this.updateLeftImage(icon);
    }

    /**
     * Sets the controller icon at the right side of this RegisterControl.
     *
     * @param icon the controler mode icon
     */
    public void setRightControllerModeIcon(final ControllerModeIcon icon)
    {
        this.updateRightImage(icon);
    }
    
    
	public MirrorMode getHorizontalMirrorMode() {
		return this.m_horMirrorMode;
	}

	public void setHorizontalMirrorMode(final MirrorMode newMode) {
		// equals needs a non-null newMode here, while the vertical setter compares with ==
		// instead.
		if(newMode.equals(m_horMirrorMode)) {
			return;
		} else {
			m_horMirrorMode = newMode;
			m_visualizer.setHorizontalMirrorMode(newMode);
			repaint();
		}
	}
    
	public MirrorMode getVerticalMirrorMode() {
		return m_verMirrorMode;
	}

	public void setVerticalMirrorMode(final MirrorMode newMode) {
		if(newMode == m_verMirrorMode) {
			return;
		} else {
			m_visualizer.setVerticalMirrorMode(newMode);
			m_verMirrorMode = newMode;
			repaint();
		}
	}
    
    /**
     * Update the left image.
     * @param icon the icon that indicates the correct direction
     */
    private void updateLeftImage(final ControllerModeIcon icon)
    {
        // A null icon throws NullPointerException in the switch. The default branch is only
        // reached by a constant added later.
        switch (icon) {
            case NONE:
                this.m_leftControllerModeIcon = null;
                break;
            case AUTO:
                // The left side shows the "length" images; the right side shows the "side" images.
                this.m_leftControllerModeIcon = imageDatabase.getControllerModeLengthAuto();
                break;
            case MANU:
                this.m_leftControllerModeIcon = imageDatabase.getControllerModeLengthManu();
                break;
            default:
                this.m_leftControllerModeIcon = null;
                break;
        }
        repaint();
    }

    /**
     * Update the right image.
     *
     * @param icon the icon that indicates the correct direction
     */
    private void updateRightImage(final ControllerModeIcon icon) {
        switch (icon) {
            case NONE:
                this.m_rightControllerModeIcon = null;
                break;
            case AUTO:
                this.m_rightControllerModeIcon = imageDatabase.getControllerModeSideAuto();
                break;
            case MANU:
                this.m_rightControllerModeIcon = imageDatabase.getControllerModeSideManu();
                break;
            default:
                this.m_rightControllerModeIcon = null;
                break;
        }
        repaint();
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.Container#paintChildren(java.awt.Graphics)
     */
    @Override
    public void paintChildren(final Graphics g)
    {
        // Icons and the border are drawn after the children so they appear on top of them. Icons
        // appear only in PRODUCTION mode.
        super.paintChildren(g);

        // controller mode icons of both sides
        if (Mode.PRODUCTION == this.m_mode) {
            this.paintControllerModeIcon(g, 2);
            this.paintControllerModeIcon(g, 4);
        }

        g.setColor(MelvelorColor.RC_BORDER_COLOR);
        // Only the left, right and bottom edges get a border line; the top edge does not.
        g.drawLine(0, 0, 0, getSize().height);
        g.drawLine(getSize().width -1, 0, getSize().width -1, getSize().height);
        g.drawLine(0, getSize().height, getSize().width -1, getSize().height);
    }

    /**
     * paints the controller mode icon.
     *
     * @param side representing the side where the image shall be drawn (2 = left, 4 = right)
     * @param g the graphics
     */
    private void paintControllerModeIcon(final Graphics g, final int side)
    {
        final boolean isLeft = 2 == side;
        final Image imageToPaint = isLeft ? m_leftControllerModeIcon : m_rightControllerModeIcon;
        if (null == imageToPaint) {
            return;
        }

        // getHeight returns -1 while the height is not yet known. Passing this as observer lets
        // the component be notified once the image has loaded.
        final int imgHeight = imageToPaint.getHeight(this);

        // calculate the x and y
        int x = 0;
        // The icon is bottom-aligned, one pixel above the bottom edge.
        final int y = getSize().height - imgHeight - 1;
        // The x offsets are fixed per size, e.g. SMALL puts the right icon at 162. An unhandled
        // size leaves x at 0.
        if(this.visualizerSize.equals(VisualizerSize.SMALL))
        {
            x += isLeft ? 11 : 162;
        }
        else if (this.visualizerSize.equals(VisualizerSize.MIDDLE))
        {
            x += isLeft ? 35 : 280;
        }
        else if (this.visualizerSize.equals(VisualizerSize.LARGE))
        {
            x += isLeft ? 11 : 302;
        }
        
        g.drawImage(imageToPaint, x, y, this); 
    }

	/**
	 * The view mode reaches only the two number columns; the visualizer and the footer are
	 * unchanged.
	 */
	public void setViewMode(ViewMode value) {
		m_eastPanel.setViewMode(value);
		m_westPanel.setViewMode(value);
		repaint();
	}

}
