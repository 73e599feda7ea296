/*
 * Shared look for table cell renderers. The superclass call sets the text and its own colors, then
 * the font, foreground, background and border are overwritten, so subclasses get the touch styling
 * on every cell.
 */
package de.melvelor.touch.table;

import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.MelvelorFont;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Base of the touch table cell renderers: the touch font and the cell colors of an ETable, with
 * the cells of a sorted column in the sorted color and selected rows in the selection color.
 */
public abstract class AbstractETableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	protected AbstractETableCellRenderer() {
		super();
		setFont(MelvelorFont.getTextFont());
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// Called first so the colors below win over the ones the superclass picks.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		setFont(MelvelorFont.getTextFont());
		setForeground(MelvelorColor.getTextColor());
		// Selection wins over sorting: a selected row in a sorted column gets the selection color.
		if (isSelected) {
			setBackground(MelvelorColor.getSelectedTableRowColor());
		}
		else if (isSorted(table, column)) {
			setBackground(MelvelorColor.getTableCellSortedBackgroundColor());
		}
		else {
			setBackground(MelvelorColor.getTableCellBackgroundColor());
		}
		// Even the focused cell gets no focus border.
		setBorder(noFocusBorder);
		return this;
	}

	/** @return whether the table is sorted by the column */
	protected static boolean isSorted(JTable table, int column) {
		// The view column is converted because the model keeps its sort status by model column. A
		// null table, or a model of another type, counts as not sorted.
		TableModel model = table == null ? null : table.getModel();
		return model instanceof SortableETableModel
				&& ((SortableETableModel) model).getSortingStatus(table.convertColumnIndexToModel(column))
						!= SortableETableModel.NOT_SORTED;
	}
}
