/*
 * Formats Date cell values as text in a chosen DateFormat date style, appending a short time when
 * asked, and hands the text to the common renderer. Other values pass through unchanged. An
 * optional fixed-size font replaces the one in use after the superclass call.
 */
package de.melvelor.touch.table;

import de.melvelor.touch.MelvelorFont;

import java.awt.Component;
import java.awt.Font;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JTable;

/**
 * Table cell renderer for Date values: the date in the given style, optionally with the time.
 */
public class TableDateCellRenderer extends AbstractETableCellRenderer {

	private static final long serialVersionUID = 1L;

	private final Font font;
	private final boolean withTime;
	private final int dateStyle;

	public TableDateCellRenderer() {
		// Table font, date only, short style.
		this(-1, false, DateFormat.SHORT);
	}

	/**
	 * @param fontSize size of the font, -1 for the table font
	 * @param withTime whether the time follows the date
	 * @param dateStyle DateFormat style of the date, e.g. DateFormat.SHORT
	 */
	public TableDateCellRenderer(int fontSize, boolean withTime, int dateStyle) {
		super();
		// Sizes of 0 or below leave the font null, so the font set by the superclass stays.
		this.font = fontSize > 0 ? MelvelorFont.getTextFont().deriveFont((float) fontSize) : null;
		this.withTime = withTime;
		this.dateStyle = dateStyle;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		Object text = value;
		if (value instanceof Date) {
			// A new format is made on each call, which follows the current default locale and
			// shares no DateFormat instance between calls.
			DateFormat format = withTime ? DateFormat.getDateTimeInstance(dateStyle, DateFormat.SHORT)
					: DateFormat.getDateInstance(dateStyle);
			text = format.format((Date) value);
		}
		super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
		// The font is set after the superclass call so that it takes effect over whatever that
		// call sets.
		if (font != null) {
			setFont(font);
		}
		return this;
	}
}
