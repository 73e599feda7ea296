package de.melvelor.touch;

import de.melvelor.commons.i18n.IconCache;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalRadioButtonUI;

/**
 * The Class ERadioButtonUI is responsible for drawing a JRadioButton.
 *
 */
public class ERadioButtonUI extends MetalRadioButtonUI {
	
	/** The shared ui. */
	private static final ERadioButtonUI sharedUI = new ERadioButtonUI();
	
	/** The Constant PROPERTY_PREFIX. */
	private static final String PROPERTY_PREFIX = "ERadioButton.";
	
	private static Icon radioButtonIcon;
	
	
	/**
	 * Creates the ui.
	 *
	 * @param b
	 *            the b
	 * @return the component ui
	 * @see javax.swing.plaf.basic.BasicRadioButtonUI#createUI(javax.swing.JComponent)
	 */
	public static ComponentUI createUI(final JComponent b) {
		// Every radio button gets this one instance, so the delegate must hold no per-button
		// state.
		return sharedUI;
	}
	
	/**
	 * Installs the default values in the UIDefaults object passed as argument.
	 * 
	 * @param table
	 *            the {@code UIDefaults} in which to install the defaults
	 */
	public static void initRadioButtonDefaults(final UIDefaults table) {
		// Alternating key/value pairs. A null value makes putDefaults remove that key, so
		// background, select and focus end up absent from the table. The focus input map is copied
		// from the plain RadioButton entry, so the base defaults must already be in the table when
		// this runs.
		Object[] defaults = { 
		    PROPERTY_PREFIX + "background", null,
		    PROPERTY_PREFIX + "foreground", MelvelorColor.getTextColor(),
		    PROPERTY_PREFIX + "disabledText", MelvelorColor.getDisabledTextColor166(),
		    PROPERTY_PREFIX + "select", null, 
		    PROPERTY_PREFIX + "font", MelvelorFont.getRadioButtonTextFont(), 
		    PROPERTY_PREFIX + "focus", null,
  		    PROPERTY_PREFIX + "icon", getRadioButtonIcon(),
		    PROPERTY_PREFIX + "focusInputMap", table.get("RadioButton.focusInputMap"),
		    PROPERTY_PREFIX + "textIconGap", 0,
		    PROPERTY_PREFIX + "textShiftOffset", 0
		};
		
		table.putDefaults(defaults);
	}

	/**
	 * Built on the first call and then reused, so every table gets the same icon instance.
	 */
	private static Object getRadioButtonIcon() {
		if(radioButtonIcon == null)
			radioButtonIcon = new RadioButtonIcon();
		return radioButtonIcon;
	}
	
	/**
	 * The Class RadioButtonIcon.
	 */
	private static class RadioButtonIcon implements Icon, UIResource, Serializable {
		
		/** The Constant serialVersionUID. */
		private static final long serialVersionUID = 1847348064343985394L;
		
		/** The radio mark sel. */
		private final ImageIcon radioMarkSel = IconCache.getIcon("/de/melvelor/touch/radioButIcon_sel.png");
		
		/** The radio mark sel dis. */
		private final ImageIcon radioMarkSelDis = IconCache.getIcon("/de/melvelor/touch/radioButIcon_seldis.png");
		
		/** The radio mark def. */
		private final ImageIcon radioMarkDef = IconCache.getIcon("/de/melvelor/touch/radioButIcon_en.png");
		
		/** The icon def. */
		private final ImageIcon iconDef = IconCache.getIcon("/de/melvelor/touch/radioButShape_en.png");
		
		/** The icon prs. */
		private final ImageIcon iconPrs = IconCache.getIcon("/de/melvelor/touch/radioButShape_down.png");
		
		/** The icon dis. */
		private final ImageIcon iconDis = IconCache.getIcon("/de/melvelor/touch/radioButShape_dis.png");
		
		
		/**
		 * Instantiates a new radio button icon.
		 */
		public RadioButtonIcon() {
		}
		
		/**
		 * Paint icon.
		 *
		 * @param c
		 *            the c
		 * @param g
		 *            the g
		 * @param x
		 *            the x
		 * @param y
		 *            the y
		 * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
		 */
		@Override
		public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
			// Painting this icon for any component other than a JRadioButton throws
			// ClassCastException.
			JRadioButton cb = (JRadioButton) c;
			ButtonModel model = cb.getModel();
			Icon icon;
			Icon radioMark;
			// Disabled ignores pressed; an unselected button shows radioMarkDef whether enabled or
			// not.
			if(model.isEnabled()) {
				icon = model.isPressed() ? iconPrs : iconDef;
				radioMark = model.isSelected() ? radioMarkSel : radioMarkDef;
			} else {
				icon = iconDis;
				radioMark = model.isSelected() ? radioMarkSelDis : radioMarkDef;
			}
	
			// The shape is drawn first and the mark over it at the same origin; swapping the order
			// would hide the mark. A missing image is skipped.
			if(icon != null)
				icon.paintIcon(c, g, x, y);
	
			if(radioMark != null)
				radioMark.paintIcon(c, g, x, y);
		}
	
		/**
		 * Gets the icon width.
		 * 
		 * @return the icon width
		 * @see javax.swing.Icon#getIconWidth()
		 */
		@Override
		public int getIconWidth() {
			// The size comes from the enabled shape alone; the other images are drawn unscaled at
			// the same origin.
			return iconDef.getIconWidth();
		}
	
		/**
		 * Gets the icon height.
		 * 
		 * @return the icon height
		 * @see javax.swing.Icon#getIconHeight()
		 */
		@Override
		public int getIconHeight() {
			return iconDef.getIconHeight();
		}
	}
	
	/**
	 * Gets the property prefix.
	 * 
	 * @return the property prefix
	 * @see javax.swing.plaf.basic.BasicRadioButtonUI#getPropertyPrefix()
	 */
	@Override
	public String getPropertyPrefix() {
		// BasicRadioButtonUI looks up its keys with this prefix, so it must match the keys written
		// in initRadioButtonDefaults.
		return PROPERTY_PREFIX;
	}
	
	/**
	 * Installs the specified properties on the specified component.
	 * 
	 * @param b
	 *            the component where this UI delegate is being installed
	 * @see javax.swing.plaf.metal.MetalRadioButtonUI#installDefaults(javax.swing.AbstractButton)
	 */
	@Override
	public void installDefaults(final AbstractButton b) {
		// The superclass installs the prefixed defaults first; the calls below then override them.
		super.installDefaults(b);
		b.setFocusPainted(false);
		b.setOpaque(false);
		b.setIconTextGap(UIManager.getInt(PROPERTY_PREFIX + "textIconGap"));
		b.setFont(UIManager.getFont(PROPERTY_PREFIX + "font"));
		// The background key was removed from the defaults, so this sets null and the button takes
		// its parent's background.
		b.setBackground(UIManager.getColor(PROPERTY_PREFIX + "background"));
		b.setForeground(UIManager.getColor(PROPERTY_PREFIX + "foreground"));
	}
}
