/*
 * Renders a touch button for a register mark: a fixed-size colour square, state-dependent
 * foreground and background icons, and an overlay indicator when the mark is measured. The
 * property handler and mouse listener are created during installation so the property handler can
 * repaint the button and switch mouse interaction on or off as the button's view changes. In
 * button view the normal foreground and background icons are painted and clicks are handled.
 * Otherwise the pale foreground icons are used, no background icon is drawn, and the button
 * listener is detached.
 */
package de.melvelor.register.presentation.bean;

import de.melvelor.touch.EButton;
import de.melvelor.touch.EButtonUI;
import de.macio.commons.gui.TripleIconHorizontal;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;

public class ERegMarkButtonUI extends EIconButtonUI {

	public static final Dimension ICON_SIZE = new Dimension(64, 64);

	/**
	 * Size of the square painted in the mark colour, centred horizontally at a fixed top offset.
	 */
	private final Dimension COLORLAYER_DIM = new Dimension(26, 26);
	private final int COLORLAYER_Y_POS = 15;
	/**
	 * Grey used when the button reports no mark colour.
	 */
	private final Color COLOR_UNDEF = new ColorUIResource(144, 144, 144);

	/**
	 * Created in installDefaults and registered or removed by the install and uninstall listener
	 * methods.
	 */
	private PropertyChangeListener propertyHandler;
	/**
	 * Kept so the property handler can attach or detach it as a mouse listener.
	 */
	private BasicButtonListener buttonListener;
	
	// Symbols
	private static final TripleIconHorizontal[] measurementIndicatorIcon = new TripleIconHorizontal[6];
	
	// State-depending icons
	protected TripleIconHorizontal[] foregroundIconPale = new TripleIconHorizontal[6];

	protected Dimension getIconSize() {
		return ICON_SIZE;
	}
	
	public static ComponentUI createUI(JComponent c) {
		EButtonUI ui = null;
		
		// Any component that is not an EButton gets null instead of a UI.
		if( c instanceof EButton)
			ui = new ERegMarkButtonUI();
		return ui;
	}
	
	public void installDefaults(AbstractButton b) {
        // Created here so installListeners has a handler to register.
        propertyHandler = createButtonPropertyListener();
        super.installDefaults(b);
	}
	
	protected PropertyChangeListener createButtonPropertyListener() {
		return new PropertyHandler();
	}	
	
	protected void installIcons(JComponent c) {
		super.installIcons(c);
				
		ERegMarkButton button = (ERegMarkButton)c;
		// Without a pale base string the pale array stays as allocated, with no icons installed.
		if(button.getForegroundIconPaleBaseString() != null )
			installSymbolIcons(foregroundIconPale, button.getForegroundIconPaleBaseString());
			
		installSymbolIcons(measurementIndicatorIcon, "/de/melvelor/touch/regMarkInd_Measured");
	}
	
	protected void installListeners(AbstractButton b) {
		super.installListeners(b);
		b.addPropertyChangeListener(propertyHandler);
	}
	
	protected BasicButtonListener createButtonListener(AbstractButton b) {
		buttonListener = super.createButtonListener(b);
		return buttonListener;
	}
	
	protected void uninstallListeners(AbstractButton b ) {
		super.uninstallListeners(b);
		b.removePropertyChangeListener(propertyHandler);
	}
	
	protected void paintColorLayer(Graphics g, JComponent c)
	{		
		Color color = ((ERegMarkButton) c).getMarkColor();
		
		if(color == null)
			color = COLOR_UNDEF;
		
		g.setColor(color);
		
		// The x offset centres the square; for a 64-wide button, (64 - 26) / 2 = 19.
		g.fillRect((int) (c.getWidth() - COLORLAYER_DIM.getWidth()) / 2, COLORLAYER_Y_POS,
				(int) COLORLAYER_DIM.getWidth(), (int) COLORLAYER_DIM.getHeight());
	}
	
	public void paint(Graphics g, JComponent c)
	{
		super.paint(g, c);
		// Painted after super.paint so the indicator lies on top of everything else.
		paintMeasurementIndicator(g, c);
	}
	
	protected void paintForegroundIcon(Graphics g, JComponent c, ButtonModel model) {
		ERegMarkButton button = (ERegMarkButton)c;
		TripleIconHorizontal fgIcon = null;
		
		if( foregroundIconPale != null ) {
			fgIcon = getIconFromModel(model, foregroundIconPale);
		}
		// In button view the regular foreground icon replaces the pale one chosen above.
		if(button.isButtonView())
			fgIcon = getIconFromModel(model, foregroundIcon);
		
		if( fgIcon != null ) {
			fgIcon.paintIcon(c, g);
		}
	}		
	
	protected void paintBackgroundIcon(Graphics g, JComponent c, ButtonModel model) {
		ERegMarkButton button = (ERegMarkButton)c;
		if(button.isButtonView())
			super.paintBackgroundIcon(g, c, model);
	}
	
	private void paintMeasurementIndicator(Graphics g, JComponent c)
	{
		ERegMarkButton printButton = (ERegMarkButton) c;
		if (printButton.isMeasured())
		{
			AbstractButton button = (AbstractButton) c;
			ButtonModel model = button.getModel();
			TripleIconHorizontal icon = getIconFromModel(model, measurementIndicatorIcon);
			if (icon != null)
			{
				icon.paintIcon(c, g);
			}
		}
	}
	
	class PropertyHandler implements PropertyChangeListener {

		public void propertyChange(PropertyChangeEvent evt) {
			String property = evt.getPropertyName();
			ERegMarkButton button = (ERegMarkButton) evt.getSource();
			if ("button_view".equals(property) || "mark_color".equals(property)
					|| "mes_ind".equals(property))
				button.repaint();
			// A button_view event that turns the view on attaches the click listener. Any event
			// while not in button view detaches it.
			if (button.isButtonView()) {
				if ("button_view".equals(property))
					button.addMouseListener(buttonListener);
			} else
				button.removeMouseListener(buttonListener);
		}
	}
	
	
}
