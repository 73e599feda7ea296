/*
 * Holds the touch fonts as shared FontUIResource constants in the logical sans-serif family, plus
 * getters that map a component role to one of them. Several roles share a constant, so changing a
 * constant changes every role that returns it. Since these are UIResource fonts, Swing treats them
 * as UI defaults that a UI delegate may replace when it installs.
 */
package de.melvelor.touch;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;

/**
 * The fonts of the touch components. The name gives size and style, e.g. MELVELOR_11_PLAIN.
 */
public class MelvelorFont {

	/**
	 * Font.SANS_SERIF is a logical font name, so the physical font depends on the platform's font
	 * mapping.
	 */
	private static final String FAMILY = Font.SANS_SERIF;

	public static final FontUIResource MELVELOR_10_PLAIN = new FontUIResource(FAMILY, Font.PLAIN, 10);
	public static final FontUIResource MELVELOR_11_PLAIN = new FontUIResource(FAMILY, Font.PLAIN, 11);
	public static final FontUIResource MELVELOR_11_BOLD = new FontUIResource(FAMILY, Font.BOLD, 11);
	public static final FontUIResource MELVELOR_12_PLAIN = new FontUIResource(FAMILY, Font.PLAIN, 12);
	public static final FontUIResource MELVELOR_12_BOLD = new FontUIResource(FAMILY, Font.BOLD, 12);
	public static final FontUIResource MELVELOR_13_BOLD = new FontUIResource(FAMILY, Font.BOLD, 13);
	public static final FontUIResource MELVELOR_16_BOLD = new FontUIResource(FAMILY, Font.BOLD, 16);
	public static final FontUIResource MELVELOR_21_BOLD = new FontUIResource(FAMILY, Font.BOLD, 21);

	/** Register control: the numbers of the small and middle sized control. */
	public static final FontUIResource RC_FONT = new FontUIResource(FAMILY, Font.BOLD, 12);
	/** Register control: the numbers of the large control. */
	public static final FontUIResource RC_LARGE_FONT = new FontUIResource(FAMILY, Font.BOLD, 16);
	/** Register control: the footer panel. */
	public static final FontUIResource FP_FONT = new FontUIResource(FAMILY, Font.PLAIN, 10);
	/** Sensor control: the header panel. */
	public static final FontUIResource HP_FONT = new FontUIResource(FAMILY, Font.BOLD, 11);

	private MelvelorFont() {
	}

	/**
	 * The default font for menus, menu items and progress bars in this package.
	 */
	public static FontUIResource getTextFont() {
		return MELVELOR_11_PLAIN;
	}

	public static FontUIResource getLabelTextFont() {
		return MELVELOR_11_PLAIN;
	}

	public static FontUIResource getButtonTextFont() {
		return MELVELOR_11_BOLD;
	}

	public static FontUIResource getTextFieldTextFont() {
		return MELVELOR_12_PLAIN;
	}

	public static FontUIResource getComboBoxTextFont() {
		return MELVELOR_12_PLAIN;
	}

	public static FontUIResource getRadioButtonTextFont() {
		return MELVELOR_11_PLAIN;
	}

	public static FontUIResource getCheckBoxTextFont() {
		return MELVELOR_11_PLAIN;
	}

	/**
	 * Used for the section titles of ESeparatorPanel.
	 */
	public static FontUIResource getTitleTextFont() {
		return MELVELOR_12_BOLD;
	}

	public static FontUIResource getDialogTitleFont() {
		return MELVELOR_13_BOLD;
	}

	public static FontUIResource getTabTextFont() {
		return MELVELOR_11_BOLD;
	}

	public static FontUIResource getMegaLabelTextFont() {
		return MELVELOR_21_BOLD;
	}
}
