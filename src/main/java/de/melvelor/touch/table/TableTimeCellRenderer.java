/*
 * Renders only the time part of Date cell values in a chosen DateFormat time style, passing any
 * other value on to the common renderer unchanged.
 */
package de.melvelor.touch.table;

import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JTable;

/**
 * Table cell renderer for the time of Date values, in the given DateFormat style.
 */
public class TableTimeCellRenderer extends AbstractETableCellRenderer {

	private static final long serialVersionUID = 1L;

	private final int timeStyle;

	public TableTimeCellRenderer() {
		// Medium time style by default.
		this(DateFormat.MEDIUM);
	}

	/**
	 * @param timeStyle DateFormat style of the time, e.g. DateFormat.SHORT
	 */
	public TableTimeCellRenderer(int timeStyle) {
		super();
		this.timeStyle = timeStyle;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// The format is created per call in the default locale; a null or non-Date value goes to
		// the superclass as it is.
		Object text = value instanceof Date ? DateFormat.getTimeInstance(timeStyle).format((Date) value) : value;
		return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
	}
}
