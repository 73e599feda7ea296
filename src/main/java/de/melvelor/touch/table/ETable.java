/*
 * A JTable whose model is always a SortableETableModel, styled for touch with single row
 * selection. JTable's constructors already call setModel, so the default model is wrapped too.
 * init runs after the superclass constructor and installs a header listener that moves the touched
 * column's model sort status on by one step. The nested classes draw and edit Boolean cells as
 * touch check boxes.
 */
package de.melvelor.touch.table;

import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.MelvelorFont;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Touch table: touch sized rows in the touch colors. The table's model is a
 * {@link SortableETableModel} over the one given (a given SortableETableModel is taken as it is),
 * so callers map view rows to model rows through {@link #getModel()}; touching a column header
 * sorts it by that column (ascending, descending, not sorted).
 */
public class ETable extends JTable {

	private static final long serialVersionUID = 1L;

	/** Height of a row. */
	public static final int ROW_HEIGHT = 32;

	public ETable() {
		super();
		init();
	}

	public ETable(TableModel model) {
		super(model);
		init();
	}

	@Override
	public void setModel(TableModel dataModel) {
		// A model that is already sortable is kept, so setting getModel() again never wraps it
		// twice.
		super.setModel(dataModel instanceof SortableETableModel ? dataModel : new SortableETableModel(dataModel));
	}

	private void init() {
		setRowHeight(ROW_HEIGHT);
		setFont(MelvelorFont.getTextFont());
		setForeground(MelvelorColor.getTextColor());
		setBackground(MelvelorColor.getTableCellBackgroundColor());
		setGridColor(MelvelorColor.getTableCellGridColor());
		setSelectionBackground(MelvelorColor.getSelectedTableRowColor());
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The table fills the viewport, so its background covers the space below the last row.
		setFillsViewportHeight(true);
		JTableHeader header = getTableHeader();
		header.setReorderingAllowed(false);
		header.setFont(MelvelorFont.getTitleTextFont());
		header.setForeground(MelvelorColor.getTableHeaderTextColor());
		header.setBackground(MelvelorColor.getTableHeaderBackgroundColor());
		header.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				TableModel model = getModel();
				// A disabled table ignores header touches.
				if (model instanceof SortableETableModel && isEnabled()) {
					// columnAtPoint gives -1 off any column and the conversion passes negative
					// indexes through, so the check below skips such clicks.
					int column = convertColumnIndexToModel(getTableHeader().columnAtPoint(e.getPoint()));
					if (column >= 0) {
						((SortableETableModel) model).toggleSortingStatus(column);
						// Redraws the header after the sort status changes.
						getTableHeader().repaint();
					}
				}
			}
		});
	}

	/**
	 * Renders a Boolean as a touch check box.
	 */
	public static class BooleanRenderer extends ECheckBox implements TableCellRenderer {
		private static final long serialVersionUID = 1L;

		public BooleanRenderer() {
			super();
			setHorizontalAlignment(SwingConstants.CENTER);
			// Opaque so the background set for each cell gets painted.
			setOpaque(true);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			// Only Boolean.TRUE checks the box; null and any other value show it unchecked.
			setSelected(Boolean.TRUE.equals(value));
			// Shown enabled only when the table is enabled and the cell is editable.
			setEnabled(table.isEnabled() && table.isCellEditable(row, column));
			setBackground(isSelected ? MelvelorColor.getSelectedTableRowColor()
					: MelvelorColor.getTableCellBackgroundColor());
			return this;
		}
	}

	/**
	 * Edits a Boolean with a touch check box; a touch takes the new value over at once.
	 */
	public static class BooleanEditor extends AbstractCellEditor implements TableCellEditor {
		private static final long serialVersionUID = 1L;
		private final ECheckBox checkBox = new ECheckBox();

		public BooleanEditor() {
			checkBox.setHorizontalAlignment(SwingConstants.CENTER);
			// Every touch ends editing at once, so the table stores the new value without a second
			// touch.
			checkBox.addActionListener(e -> fireEditingStopped());
		}

		@Override
		public Object getCellEditorValue() {
			return Boolean.valueOf(checkBox.isSelected());
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
				int column) {
			checkBox.setSelected(Boolean.TRUE.equals(value));
			return checkBox;
		}
	}
}
