/*
 * Turns an integer status per row into the look of one shared select button that the table paints
 * for each cell. The status decides the pressed state. The enabled state follows both the status
 * and the table, and the background follows the row selection.
 */
package de.melvelor.touch.table;

import de.melvelor.touch.EButton;
import de.melvelor.touch.IconNames;
import de.melvelor.touch.MelvelorColor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the selection status of a row (Integer: 0 not selected, 1 done, 2 selected) as a select
 * button: pressed in for 2, disabled for 1.
 */
public class MultiSelectionButtonRenderer implements TableCellRenderer {

	public static final int NOT_SELECTED = 0;
	public static final int DONE = 1;
	public static final int SELECTED = 2;

	/**
	 * One button serves every cell, so each call must set all of its state again.
	 */
	private final EButton button = new EButton(IconNames.MKEY_BUT_ICON_SELECT, IconNames.MKEY_BUT_SHAPE);

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// A null or non-number value counts as not selected.
		int status = value instanceof Number ? ((Number) value).intValue() : NOT_SELECTED;
		button.setSelected(status == SELECTED);
		// Example: status 1 disables the button even in an enabled table, and status 2 in a
		// disabled table shows pressed but disabled.
		button.setEnabled(status != DONE && table.isEnabled());
		button.setBackground(isSelected ? MelvelorColor.getSelectedTableRowColor() : MelvelorColor.getTableCellBackgroundColor());
		return button;
	}
}
