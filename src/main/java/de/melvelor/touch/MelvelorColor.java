package de.melvelor.touch;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

/**
 * The Class MelvelorColor.
 */
public class MelvelorColor {
	
	/** The Gray_0. black */
	private static final ColorUIResource Gray_0 = new ColorUIResource(0x00, 0x00, 0x00);

	/** The Gray_51. very dark gray. */
	private static final ColorUIResource Gray_51 = new ColorUIResource(0x33, 0x33, 0x33);

	/** The Gray_64. dark gray. */
	private static final ColorUIResource Gray_64 = new ColorUIResource(0x40, 0x40, 0x40);
	
	/** The Gray_102. middle dark gray. */
	private static final ColorUIResource Gray_102 = new ColorUIResource(0x66, 0x66, 0x66);
	
	/** The Gray_112. middle dark gray. */
	private static final ColorUIResource Gray_112 = new ColorUIResource(0x70, 0x70, 0x70);
	
	/** The Gray_153. very middle dark gray. */
	private static final ColorUIResource Gray_153  = new ColorUIResource(0x99, 0x99, 0x99);
	
	/** The Gray_166. very middle dark gray. (disabled text) */
	private static final ColorUIResource Gray_166  = new ColorUIResource(0xa6, 0xa6, 0xa6);

	/** The Gray_168. dark middle gray. */
	private static final ColorUIResource Gray_168  = new ColorUIResource(0xa8, 0xa8, 0xa8);
	
	/** The Gray_172. default border color. */
	private static final ColorUIResource Gray_172  = new ColorUIResource(0xac, 0xac, 0xac);
	
	/** The Gray_191. dark middle gray. */
	private static final ColorUIResource Gray_191 = new ColorUIResource(0xbf, 0xbf, 0xbf);
	
	/** The Gray_195. */
	private static final ColorUIResource Gray_195 = new ColorUIResource(0xc3, 0xc3, 0xc3);
	/**
	 * The suffix is the decimal value of each channel: 0xcf is 207.
	 */
	private static final ColorUIResource Gray_207  = new ColorUIResource(0xcf, 0xcf, 0xcf);
	private static final ColorUIResource Gray_211  = new ColorUIResource(0xd3, 0xd3, 0xd3);
	/**
	 * Shared by list selection background, combo list separator and pressed text field.
	 */
	private static final ColorUIResource Gray_217 = new ColorUIResource(0xd9, 0xd9, 0xd9);	// light middle gray
	/**
	 * Shared by content panel, list cells, scroll pane and table cells.
	 */
	private static final ColorUIResource Gray_235  = new ColorUIResource(0xeb, 0xeb, 0xeb);	// light middle gray
	private static final ColorUIResource Gray_240 = new ColorUIResource(0xf0, 0xf0, 0xf0);	// background color
	/**
	 * Shared by form background, tabbed pane level 3 and disabled combo background; changing it
	 * changes all three.
	 */
	private static final ColorUIResource Gray_242 = new ColorUIResource(0xf2, 0xf2, 0xf2);	// very light gray - background color
	private static final ColorUIResource Gray_250 = new ColorUIResource(0xfa, 0xfa, 0xfa);	// very light gray - file background
	
	/** The Blue_191. Melvelor blue. */
	private static final ColorUIResource Blue_191 = new ColorUIResource(0x00, 0x70, 0xbf);
	
	/** The Blue_236. very light blue used for sorted list and table cells. */
	private static final ColorUIResource Blue_236 = new ColorUIResource(0xdf, 0xe7, 0xec);
	
	/**
	 * Blue names carry the blue channel in decimal: 0xf5 is 245.
	 */
	private static final ColorUIResource Blue_245 = new ColorUIResource(0x75, 0xc0, 0xf5);
	/**
	 * Used for both the selected table row and the selected table cell.
	 */
	private static final ColorUIResource Blue_246 = new ColorUIResource(0x6f, 0xbe, 0xf6);
	
	/** The Red_215. */
	private static final ColorUIResource Red_215 = new ColorUIResource(0xd7, 0x00, 0x00);
	
	/** The White_255. */
	private static final ColorUIResource White_255 = new ColorUIResource(0xff, 0xff, 0xff);
	
	/**
	 * A plain Color, not a ColorUIResource, so Swing treats it as set by the application and does
	 * not replace it when the look and feel is reinstalled.
	 */
	private static final Color Yellow_160 = new Color(0xff, 0xff, 0xa0); // Tooltip background
	
	/**
	 * Kept only as the source for BSTe_RED; callers get the ColorUIResource wrapper.
	 */
	private static final Color BSTE_RED_COLOR = new Color(218, 37, 29);
	private static final ColorUIResource BSTe_RED = new ColorUIResource(BSTE_RED_COLOR);
	
	/**
	 * Same RGB as White_255 but a separate instance, so equals holds between them while == does
	 * not.
	 */
	private static final Color BSTe_WHITE_COLOR = new Color(255, 255, 255);
	private static final ColorUIResource BSTe_WHITE = new ColorUIResource(BSTe_WHITE_COLOR);

	/** Background of the main frame and its header panel. */
	public static ColorUIResource getMelvelorFrameBgColor() {
		return Gray_240;
	}

	/** Plain part of the header panel above its icon strip. */
	public static ColorUIResource getMelvelorHeaderBackgoundColor() {
		return Gray_64;
	}

	/** Background of the header's status panel (user and clock). */
	public static ColorUIResource getMelvelorHeaderStatusBackgoundColor() {
		return Gray_240;
	}

	/**
	 * Every getter returns the same shared instance; Color objects are immutable, so callers
	 * cannot alter it.
	 */
	public static ColorUIResource getBSTeRed() {
		return BSTe_RED;
	}
	
	public static ColorUIResource getBSTeWhite() {
		return BSTe_WHITE;
	}
	
	public static ColorUIResource getButtonBackgroundColor() {
		return MelvelorColor.White_255;
	}
	
	public static java.awt.Color getCaretColor() {
		return MelvelorColor.Gray_0;
	}

	public static ColorUIResource getTextColor() {
		return MelvelorColor.Gray_0;
	}
	
	public static ColorUIResource getTextErrorColor() {
		return MelvelorColor.Red_215;
	}
	
	public static ColorUIResource getBorderColor() {
		return MelvelorColor.Gray_172;
	}
	
	/**
	 * Two disabled-text shades exist; this one is lighter than Gray_166, and the radio button
	 * defaults use the 166 variant.
	 */
	public static ColorUIResource getDisabledTextColor() {
		return MelvelorColor.Gray_191;
	}
	
	public static ColorUIResource getDisabledTextColor166() {
		return MelvelorColor.Gray_166;
	}
	
	public static ColorUIResource getFormBackgroundColor() {
		return MelvelorColor.Gray_242;
	}
	
	/** Background of components drawn on a form. */
	public static ColorUIResource getComponentBackground() {
		return MelvelorColor.Gray_242;
	}

	public static ColorUIResource getTabbedPaneLevel3BackgroundColor() {
		return MelvelorColor.Gray_242;
	}
	
	public static ColorUIResource getTabbedPaneSeparatorColor1() {
		return MelvelorColor.Gray_112;
	}
	
	public static ColorUIResource getTabbedPaneSeparatorColor2() {
		return MelvelorColor.Gray_195;
	}
	
	public static ColorUIResource getContentPanelBackgroundColor() {
		return MelvelorColor.Gray_235;
	}
	
	/**
	 * Declared as Color, yet the value returned is a ColorUIResource.
	 */
	public static java.awt.Color getContentPanelBorderColor() {
		return MelvelorColor.Gray_153;
	}
	
	public static ColorUIResource getSeparatorPanelBackgroundColor() {
		return MelvelorColor.Gray_168;
	}
	
	public static ColorUIResource getComboBoxBackgroundColor() {
		return MelvelorColor.White_255;
	}
	
	public static ColorUIResource getComboBoxDisabledBackgroundColor() {
		return MelvelorColor.Gray_242;
	}
	
	public static ColorUIResource getListSelectionBackgroundColor() {
		return MelvelorColor.Gray_217;
	}
	
	public static ColorUIResource getListSelectionForegroundColor() {
		return MelvelorColor.Blue_191;
	}
	
	public static ColorUIResource getSelectedForegroundColor() {
		return MelvelorColor.Blue_191;
	}
	
	public static ColorUIResource getListBackgroundColor() {
		return MelvelorColor.White_255;
	}
	
	public static ColorUIResource getComboPopupBackgroundColor() {
		return MelvelorColor.White_255;
	}
	
	public static ColorUIResource getComboPopupBorderColor() {
		return MelvelorColor.Gray_166;
	}
	
	public static ColorUIResource getComboListSeparatorColor() {
		return MelvelorColor.Gray_217;
	}
	
	// TextField-Background
	public static ColorUIResource getTextFieldBackgroundColor() {
		return MelvelorColor.White_255;
	}

	// Disabled TxtField-Background
	public static ColorUIResource getTextFieldInactiveBackgroundColor() {
		// Same white as the enabled field, so a disabled text field is not told apart by its
		// background.
		return MelvelorColor.White_255;
	}

	// Selected Background von Text in TextField
	public static ColorUIResource getTextFieldSelectionBackgroundColor() {
		return MelvelorColor.Gray_168;
	}


	public static ColorUIResource getTextFieldPressedColor() {
		return MelvelorColor.Gray_217;
	}
	
	/** Color of TitelbarColor in the Dialog*/
	public static Color getDialogTitleColor() {
		return MelvelorColor.White_255;
	}
	
	/** faint text*/
	public static Color getTextColor51() {
		return MelvelorColor.Gray_51;
	}
	
	/** faint text*/
	public static Color getTextColor64() {
		return MelvelorColor.Gray_64;
	}
	
	/** Safety lock */
	public static Color getSafetyLockBackgroundColor() {
		return MelvelorColor.Gray_64;
	}

	/** Safety lock */
	public static Color getSafetyLockForegroundColor() {
		return MelvelorColor.Gray_207;
	}

	/** Tooltip */
	public static Color getTooltipBackgroundColor() {
		return MelvelorColor.Yellow_160;
	}

	/** List */
	public static Color getListBorderColor() {
		return MelvelorColor.Gray_211;
	}

	/** List */
	public static Color getListBgColor() {
		// Same gray as the table header background.
		return MelvelorColor.Gray_102;
	}

	/** List */
	public static Color getSelectedRowColor() {
		return MelvelorColor.Blue_245;
	}

	/** List */
	public static Color getListCellColor() {
		return MelvelorColor.Gray_235;
	}

	/** List */
	public static Color getSortedListBgColor() {
		return MelvelorColor.Blue_236;
	}

	/** Table */
	public static Color getSelectedTableRowColor() {
		return MelvelorColor.Blue_246;
	}

	/** Table */
	public static Color getScrollPaneBgColor() {
		return MelvelorColor.Gray_235;
	}

	/** Table */
	public static Color getTableHeaderTextColor() {
		return MelvelorColor.White_255;
	}

	/** Table */
	public static Color getTableHeaderBackgroundColor() {
		return MelvelorColor.Gray_102;
	}

	/** Table */
	public static Color getTableCellBackgroundColor() {
		return MelvelorColor.Gray_235;
	}

	/** Table */
	public static Color getTableSelectedCellBackgroundColor() {
		return MelvelorColor.Blue_246;
	}

	/** Table */
	public static Color getTableCellSortedBackgroundColor() {
		return MelvelorColor.Blue_236;
	}

	/** Table */
	public static Color getTableCellGridColor() {
		return MelvelorColor.Gray_211;
	}

	/** Path Dialog */
	public static Color getBackgroundPathColor() {
		return MelvelorColor.Gray_240;
	}

	/** Path Dialog */
	public static Color getBackgroundFileColor() {
		return MelvelorColor.Gray_250;
	}
}
