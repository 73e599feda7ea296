/*
 * Builds a menu whose title uses the touch text font and color, and whose drop-down popup uses the
 * combo popup background, so that menus match the touch combo boxes.
 */
package de.melvelor.touch;

import javax.swing.JMenu;

/**
 * Touch menu: a JMenu in the touch font and colors.
 */
public class EMenu extends JMenu {

	private static final long serialVersionUID = 1L;

	/**
	 * A menu made this way starts with an empty title that can be set later.
	 */
	public EMenu() {
		this("");
	}

	public EMenu(String text) {
		super(text);
		setFont(MelvelorFont.getTextFont());
		setForeground(MelvelorColor.getTextColor());
		getPopupMenu().setBackground(MelvelorColor.getComboPopupBackgroundColor());
	}
}
