/*
 * Scrolls a table vertically only and colors the viewport like the cells, so the area below the
 * last row matches them.
 */
package de.melvelor.touch.table;

import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.scroll.EScrollPane;

import javax.swing.JTable;

/**
 * Scroll pane of a touch table, with the table header on top and the table background below the
 * rows.
 */
public class ETableScrollPane extends EScrollPane {

	private static final long serialVersionUID = 1L;

	public ETableScrollPane(JTable table) {
		super(table, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_NEVER);
		getViewport().setBackground(MelvelorColor.getTableCellBackgroundColor());
	}
}
