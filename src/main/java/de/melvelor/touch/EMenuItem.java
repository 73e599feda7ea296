/*
 * Builds a menu item in the touch font and colors, and raises its preferred height to at least
 * ITEM_HEIGHT so that it can be hit with a finger.
 */
package de.melvelor.touch;

import java.awt.Dimension;

import javax.swing.JMenuItem;

/**
 * Touch menu item: a JMenuItem in the touch font, high enough to be touched.
 */
public class EMenuItem extends JMenuItem {

	private static final long serialVersionUID = 1L;

	/** Minimum height of an item. */
	public static final int ITEM_HEIGHT = 40;

	/**
	 * An item made this way starts with an empty text that can be set later.
	 */
	public EMenuItem() {
		this("");
	}

	public EMenuItem(String text) {
		super(text);
		setFont(MelvelorFont.getTextFont());
		setForeground(MelvelorColor.getTextColor());
		setBackground(MelvelorColor.getComboPopupBackgroundColor());
	}

	/**
	 * The look and feel computes the natural size first; only the height is raised. For example, a
	 * 19 px item becomes 40 px high, and a 50 px item stays 50 px.
	 */
	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		d.height = Math.max(d.height, ITEM_HEIGHT);
		return d;
	}
}
