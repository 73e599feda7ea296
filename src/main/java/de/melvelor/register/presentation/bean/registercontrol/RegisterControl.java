/*
 * Builds one register control from four parts in a BorderLayout: a number column on each side
 * (codes 2 and 4), a footer below and a deviation visualizer in the middle. Most setters store a
 * value, forward it to the parts that use it and repaint, so the parts stay in step with the
 * control's mode, size, mirror modes and view mode. Mouse listener, enabled and tooltip calls are
 * passed on to every part as well. After the children are painted, the control draws controller
 * mode icons on top in production mode, plus border lines along its left, right and bottom edges.
 */
package de.melvelor.register.presentation.bean.registercontrol;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.measurement.feedback.RequestImageType;
import de.melvelor.register.presentation.bean.sensorcontrol.OperatingView;
import de.melvelor.register.presentation.bean.sensorcontrol.SensorControlTooltipBuilder;
import de.melvelor.touch.EPanel;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseListener;

public class RegisterControl extends EPanel implements OperatingView
{

	/**
	 * Which controller mode image a side shows; NONE clears it.
	 */
	public enum ControllerModeIcon
	{
		AUTO, 
		MANU, 
		NONE,
	};

	//---------------------------------------------------------------------------
	// Konstanten
	//---------------------------------------------------------------------------
	private static final long serialVersionUID = 1L;
	
	//---------------------------------------------------------------------------
	// Member
	//---------------------------------------------------------------------------
	private final NumberColumn m_westPanel;
	private final FooterPanel m_footerPanel;
	private final NumberColumn m_eastPanel;
	private final ControlDeviationVisualizer m_visualizer;
	/**
	 * Read by paintChildren: the controller mode icons are drawn only in PRODUCTION.
	 */
	private Mode m_mode = Mode.PREPARATION;
	private VisualizerSize visualizerSize = VisualizerSize.SMALL;
	/**
	 * Current image for each side; null means nothing is painted on that side.
	 */
	private Image m_leftControllerModeIcon = null;
	private Image m_rightControllerModeIcon = null;
	private MirrorMode m_horMirrorMode = MirrorMode.NORMAL;
	private MirrorMode m_verMirrorMode = MirrorMode.NORMAL;
	private final ImageDatabase imageDatabase;
	private final SensorControlTooltipBuilder sensorControlTooltipBuilder;
	
	public RegisterControl(final ImageDatabase imageDatabase, final SensorControlTooltipBuilder sensorControlTooltipBuilder)
	{
		// The parts are built before initAll, because the setMode call at its end forwards to the
		// footer and the visualizer.
		m_visualizer = new ControlDeviationVisualizer(10, imageDatabase);
		m_footerPanel = new FooterPanel(imageDatabase);
		this.imageDatabase = imageDatabase;
		this.sensorControlTooltipBuilder = sensorControlTooltipBuilder;

		// 2 and 4 are the same side codes that getNumberColumn and paintControllerModeIcon test
		// for left and right.
		m_westPanel = new NumberColumn(2);
		m_eastPanel = new NumberColumn(4);

		initAll();
	}

	private void initAll()
	{
		setLayout(new BorderLayout(0, 0));
		add(m_westPanel, BorderLayout.WEST);
		add(m_footerPanel, BorderLayout.SOUTH);
		add(m_eastPanel, BorderLayout.EAST);
		add(m_visualizer, BorderLayout.CENTER);
		setMode(Mode.PREPARATION);
	}
	
	@Override
	public EPanel getPanel()
	{
		return this; 
	}

	@Override
	public void updateI18NResources(final II18N i18n)
	{
		// Each part gets its own localized tooltip from the builder, replacing any single text set
		// through setToolTipText.
		m_visualizer.setToolTipText(sensorControlTooltipBuilder.getVisualizerTooltip(i18n));
		getFooterPanel().setToolTipText(sensorControlTooltipBuilder.getFooterTooltips(i18n));
		m_westPanel.setToolTipText(sensorControlTooltipBuilder.getWestTooltips(i18n));
		m_eastPanel.setToolTipText(sensorControlTooltipBuilder.getEastTooltips(i18n));
	}
	
	@Override
	public void connect(Listenable<RequestImageType> requestImageTypeListenable) {
	}
	
	@Override
	public void disconnect() {
	}
	
	@Override
	public void addMouseListener(MouseListener mouseListener)
	{
		// Also registered on each child, because Swing delivers a mouse event to the deepest
		// component under the pointer that has mouse listeners. Children that show tooltips have
		// such listeners, so without this the parent would miss clicks on them.
		super.addMouseListener(mouseListener);
		m_visualizer.addMouseListener(mouseListener);
		getFooterPanel().addMouseListener(mouseListener);
		m_eastPanel.addMouseListener(mouseListener);
		m_westPanel.addMouseListener(mouseListener);
	}
	
	@Override
	public void removeMouseListener(MouseListener mouseListener)
	{
		// Must mirror addMouseListener, so the listener is removed from every part it was added
		// to.
		super.removeMouseListener(mouseListener);
		m_visualizer.removeMouseListener(mouseListener);
		getFooterPanel().removeMouseListener(mouseListener);
		m_eastPanel.removeMouseListener(mouseListener);
		m_westPanel.removeMouseListener(mouseListener);
	}
	
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		m_visualizer.setEnabled(enabled);
		getFooterPanel().setEnabled(enabled);
		m_eastPanel.setEnabled(enabled);
		m_westPanel.setEnabled(enabled);
	}
	
	@Override
	@Deprecated
	public void setToolTipText(String text)
	{
		// Puts one text on the control and all four parts.
		super.setToolTipText(text);
		m_visualizer.setToolTipText(text);
		getFooterPanel().setToolTipText(text);
		m_eastPanel.setToolTipText(text);
		m_westPanel.setToolTipText(text);
	}

	public ControlDeviationVisualizer getDeviationVisualizer()
	{
		return m_visualizer;
	}

	@Override
	public EPanel getVisualizerPanel()
	{
		return m_visualizer;
	}	
	
	public FooterPanel getFooterPanel()
	{
		return m_footerPanel;
	}
	
	public void setMode(Mode value)
	{
		m_mode = value;
		// The footer shows its measuring mode icon only in PREPARATION; any other mode hides it.
		m_footerPanel.setPaintMeasuringModeIcon(Mode.PREPARATION.equals(value));
		m_visualizer.setMode(value);
		repaint();
	}

	public VisualizerSize getVisualizerSize()
	{
		return visualizerSize;
	}
	
	@Override
	public void setVisualizerSize(VisualizerSize size)
	{
		visualizerSize = size;
		// Each part adjusts itself to the new size. The stored value is also read by
		// paintControllerModeIcon to place the icons.
		m_visualizer.setVisualizerSize(size);
		m_footerPanel.setVisualizerSize(size);
		m_westPanel.setVisualizerSize(size);
		m_eastPanel.setVisualizerSize(size);
		repaint();
	}

	public NumberColumn getNumberColumn(int position)
	{
		// left side
		if (2 == position)
		{
			return m_westPanel;
		}
		// rightside
		else if (4 == position)
		{
			return m_eastPanel;
		}
		// Any position other than 2 or 4 yields null.
		return null;
	}


	public void setLeftControllerModeIcon(ControllerModeIcon icon)
	{
		updateLeftImage(icon);
	}

	public void setRightControllerModeIcon(ControllerModeIcon icon)
	{
		updateRightImage(icon);
	}
	
	public MirrorMode getHorizontalMirrorMode()
	{
		return m_horMirrorMode;
	}
	
	public void setHorizontalMirrorMode(MirrorMode newMode)
	{
		// An unchanged mode returns early and skips both the forwarding and the repaint.
		if (newMode.equals(m_horMirrorMode))
		{
			return;
		}

		m_horMirrorMode = newMode;
		m_visualizer.setHorizontalMirrorMode(newMode);
		repaint();
	}
	
	public MirrorMode getVerticalMirrorMode()
	{
		return m_verMirrorMode;
	}
	
	public void setVerticalMirrorMode(MirrorMode newMode)
	{
		if (newMode == m_verMirrorMode)
		{
			return;
		}
		
		m_visualizer.setVerticalMirrorMode(newMode);
		m_verMirrorMode = newMode;
		repaint();
	}
	
	private void updateLeftImage(ControllerModeIcon icon)
	{
		// The left side takes the length images and the right side (updateRightImage) the side
		// images from the database.
		switch (icon)
		{
		case NONE:
			m_leftControllerModeIcon = null;
			break;
		case AUTO:
			m_leftControllerModeIcon = imageDatabase.getControllerModeLengthAuto();
			break;
		case MANU:
			m_leftControllerModeIcon = imageDatabase.getControllerModeLengthManu();
			break;
		default:
			m_leftControllerModeIcon = null;
			break;
		}
	  // Gleich anzeigen
		repaint();
	}
	
	private void updateRightImage(ControllerModeIcon icon)
	{
		switch (icon)
		{
		case NONE:
			m_rightControllerModeIcon = null;
			break;
		case AUTO:
			m_rightControllerModeIcon = imageDatabase.getControllerModeSideAuto();
			break;
		case MANU:
			m_rightControllerModeIcon = imageDatabase.getControllerModeSideManu();
			break;
		default:
			m_rightControllerModeIcon = null;
			break;
		}
	  // Gleich anzeigen
		repaint();
	}
	
	private void paintNumberColumnBorder(Graphics graphics)
	{
		graphics.setColor(CDVColor.RC_BORDER_COLOR);
		// Draws the left, right and bottom edges; no top line is drawn.
		graphics.drawLine(0, 0, 0, getSize().height);
		graphics.drawLine(getSize().width - 1, 0, getSize().width - 1, getSize().height);
		graphics.drawLine(0, getSize().height, getSize().width - 1, getSize().height);
	}

	@Override
	public void paintChildren(Graphics g)
	{

		// The children paint first, so the icons and the border drawn afterwards end up on top of
		// them.
		super.paintChildren(g);
		if (Mode.PRODUCTION == m_mode)
		{
			paintControllerModeIcon(g, 2);
			paintControllerModeIcon(g, 4);
		}
		paintNumberColumnBorder(g);
	}

	private void paintControllerModeIcon(Graphics g, int side)
	{
		boolean isLeft = 2 == side; 
		Image imageToPaint = isLeft ? m_leftControllerModeIcon : m_rightControllerModeIcon ;
		if (null == imageToPaint)
		{
			return;
		}
		// If the image has not loaded yet, getHeight returns -1, and this component, as the image
		// observer, is notified when the data arrives.
		int imgHeight = imageToPaint.getHeight(this);
		int x = 0;
		// Anchored at the bottom: for a 100-px-high control and a 16-px icon, y = 100 - 16 - 1 =
		// 83, so the icon covers rows 83 to 98.
		int y = getSize().height - imgHeight - 1;

		// The x offsets are fixed per size; for example, SMALL puts the left icon at 11 and the
		// right one at 162. A size that matches none of the three leaves x at 0.
		if (visualizerSize.equals(VisualizerSize.SMALL))
		{
			x += isLeft ? 11 : 162;
		}
		else if (visualizerSize.equals(VisualizerSize.MIDDLE))
		{
			x += isLeft ? 35 : 280;
		}
		else if (visualizerSize.equals(VisualizerSize.LARGE))
		{
			x += isLeft ? 11 : 302;
		}
		g.drawImage(imageToPaint, x, y, this);
	}

	public void setViewMode(ViewMode value)
	{
		// Only the number columns take the view mode; the visualizer and the footer are not
		// changed.
		m_eastPanel.setViewMode(value);
		m_westPanel.setViewMode(value);
		repaint();
	}


}
