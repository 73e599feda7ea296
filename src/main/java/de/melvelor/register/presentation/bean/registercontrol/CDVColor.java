/*
 * Supplies the fixed colour palette for the register control visualizer as static constants. Some
 * are fixed RGB values and some are taken from MelvelorColor getters when the class is
 * initialized. The three private gray resources back the public border, scale and text colours.
 * getRegisterControlFontColor returns the text colour.
 */
package de.melvelor.register.presentation.bean.registercontrol;

import de.melvelor.touch.MelvelorColor;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

/**
 * Farben für den RegisterControl Visualisierer
 *
 */

public class CDVColor {
	/**
	 * Backs RC_TEXT_COLOR, which getRegisterControlFontColor returns.
	 */
	private static final ColorUIResource Gray_36 = new ColorUIResource(36, 36, 36);

	private static final ColorUIResource Gray_38 = new ColorUIResource(38, 38, 38);

	/**
	 * Backs CDV_BORDER_COLOR, which the footer uses for its field separator lines.
	 */
	private static final ColorUIResource Gray_128 = new ColorUIResource(128, 128, 128);


	/**
	 * Read once when this class is initialized; later changes to MelvelorColor do not reach these
	 * constants.
	 */
	public static final Color CDV_BACKGROUND_COLOR = 		MelvelorColor.getComponentBackground();

	public static final Color CDV_BORDER_COLOR             = CDVColor.Gray_128;

	public static final Color CDV_SCALE_DEF_COLOR =			CDVColor.Gray_38;

	public static final Color CDV_ERROR_COLOR = 			MelvelorColor.getTextErrorColor();

	public static final Color CDV_WARNING_COLOR = 			new Color(255, 191, 0);

	public static final Color CDV_OK_COLOR = 			 	new Color(0, 171, 85);

	/**
	 * Color for the threshold markers.
	 */
	public static final Color CDV_THRESHOLD_MARKER_COLOR = 	MelvelorColor.getDisabledTextColor166();

	public static final Color INNER_TEXT_BACKGROUND = MelvelorColor.getContentPanelBackgroundColor();

	public static final Color OUTER_TEXT_BACKGROUND = MelvelorColor.getDisabledTextColor();

	public static final Color RC_BORDER_COLOR = MelvelorColor.getContentPanelBorderColor();

	public static final Color RC_TEXT_COLOR = CDVColor.Gray_36;

	public static final Color RC_SPECIAL_STATUS_TEXT_COLOR = new Color(63, 145, 203);

	public static final Color CDV_ERROR_PANEL_BACKGROUND_COLOR = new Color(217, 121, 125);

	public static final Color CDV_ERROR_PANEL_TEXT_COLOR = new Color(32, 18, 19);


	/**
	 * Returns the same object as RC_TEXT_COLOR, so callers get the gray 36 resource and not a
	 * copy.
	 */
	public static final Color getRegisterControlFontColor() {
		return RC_TEXT_COLOR;
	}
}
