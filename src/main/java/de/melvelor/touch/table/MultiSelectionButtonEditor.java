/*
 * Cell editor for an integer status. Editing starts by reading the cell's value into status. A
 * button press changes it and stops editing at once, and the table then stores getCellEditorValue.
 */
package de.melvelor.touch.table;

import de.melvelor.touch.EButton;
import de.melvelor.touch.IconNames;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits the selection status of a row (see {@link MultiSelectionButtonRenderer}): touching the
 * select button switches between selected and not selected; a done row stays done.
 */
public class MultiSelectionButtonEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = 1L;

	private final EButton button = new EButton(IconNames.MKEY_BUT_ICON_SELECT, IconNames.MKEY_BUT_SHAPE);
	private int status;

	public MultiSelectionButtonEditor() {
		button.addActionListener(e -> {
			// A DONE row keeps its status, but the press still ends editing. Example: SELECTED
			// becomes NOT_SELECTED, and NOT_SELECTED becomes SELECTED.
			if (status != MultiSelectionButtonRenderer.DONE) {
				status = status == MultiSelectionButtonRenderer.SELECTED ? MultiSelectionButtonRenderer.NOT_SELECTED
						: MultiSelectionButtonRenderer.SELECTED;
			}
			fireEditingStopped();
		});
	}

	@Override
	public Object getCellEditorValue() {
		return status;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Values that are not numbers, null included, start as NOT_SELECTED.
		status = value instanceof Number ? ((Number) value).intValue() : MultiSelectionButtonRenderer.NOT_SELECTED;
		button.setSelected(status == MultiSelectionButtonRenderer.SELECTED);
		// The button is disabled for DONE rows.
		button.setEnabled(status != MultiSelectionButtonRenderer.DONE);
		return button;
	}
}
