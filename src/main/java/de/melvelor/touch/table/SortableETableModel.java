/*
 * Presents the rows of a wrapped table model sorted by one column, translating every view row to a
 * model row through a lazily built index array. The sorting column and status are the shared
 * state. Any change to them or to the wrapped model drops the cached arrays, and the next row
 * lookup rebuilds them. Events from the wrapped model are forwarded to this model's listeners.
 * Cell reads, writes and editability all pass through modelIndex, while row and column counts come
 * straight from the wrapped model.
 */
package de.melvelor.touch.table;

import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Table model that shows the rows of another model sorted by one column. Touching a column header
 * of an ETable cycles the column through ascending, descending and not sorted. View rows are
 * mapped to model rows by {@link #modelIndex(int)} and back by {@link #viewIndex(int)}.
 */
public class SortableETableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	public static final int DESCENDING = 0;
	public static final int NOT_SORTED = 1;
	public static final int ASCENDING = 2;

	private TableModel tableModel;
	/**
	 * -1 means no column is sorted; setSortingStatus stores -1 whenever the status is NOT_SORTED.
	 */
	private int sortingColumn = -1;
	private int sortingStatus = NOT_SORTED;
	/** view index to model index; null while not sorted or out of date */
	private int[] viewToModel;
	/**
	 * Inverse of viewToModel, built on demand by viewIndex from it and cleared together with it.
	 */
	private int[] modelToView;

	private final TableModelListener tableModelListener = new TableModelListener() {
		@Override
		public void tableChanged(TableModelEvent e) {
			// Any change in the wrapped model, even to a single cell, may change the sort order,
			// so the cached mappings are dropped before listeners are told.
			clearSortingState();
			// A header-row event stands for a structure change and is passed on as such rather
			// than as a plain data change.
			if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
				fireTableChanged(new TableModelEvent(SortableETableModel.this, TableModelEvent.HEADER_ROW));
			}
			else {
				fireTableDataChanged();
			}
		}
	};

	public SortableETableModel() {
	}

	public SortableETableModel(TableModel tableModel) {
		setTableModel(tableModel);
	}

	public TableModel getTableModel() {
		return tableModel;
	}

	public void setTableModel(TableModel tableModel) {
		// The listener moves from the old model to the new one, so events of a replaced model no
		// longer reach this one.
		if (this.tableModel != null) {
			this.tableModel.removeTableModelListener(tableModelListener);
		}
		this.tableModel = tableModel;
		if (tableModel != null) {
			tableModel.addTableModelListener(tableModelListener);
		}
		// A new model always starts unsorted, and the structure-changed event tells the table to
		// rebuild its columns.
		sortingColumn = -1;
		sortingStatus = NOT_SORTED;
		clearSortingState();
		fireTableStructureChanged();
	}

	private void clearSortingState() {
		viewToModel = null;
		modelToView = null;
	}

	public boolean isSorting() {
		return sortingColumn >= 0 && sortingStatus != NOT_SORTED;
	}

	/** @return the sorting status of the model column: ASCENDING, DESCENDING or NOT_SORTED */
	public int getSortingStatus(int column) {
		return column == sortingColumn ? sortingStatus : NOT_SORTED;
	}

	public void setSortingStatus(int column, int status) {
		// Example: setSortingStatus(3, ASCENDING) sorts by column 3, and setSortingStatus(3,
		// NOT_SORTED) sets the column back to -1.
		sortingColumn = status == NOT_SORTED ? -1 : column;
		sortingStatus = status;
		clearSortingState();
		fireTableDataChanged();
	}

	/** Moves the column to its next sorting status: not sorted, ascending, descending. */
	public void toggleSortingStatus(int column) {
		int status = getSortingStatus(column);
		// Example: NOT_SORTED gives ASCENDING, ASCENDING gives DESCENDING, and DESCENDING gives
		// NOT_SORTED; touching another column starts it at ASCENDING, because its status reads
		// NOT_SORTED.
		int next = status == NOT_SORTED ? ASCENDING : status == ASCENDING ? DESCENDING : NOT_SORTED;
		setSortingStatus(column, next);
	}

	/**
	 * Builds the mapping lazily: rows start in model order 0..n-1 and are sorted by the values of
	 * the sorting column only while sorting. The row count is read at build time, so the array
	 * holds only until the next clearSortingState.
	 */
	private int[] getViewToModel() {
		if (viewToModel == null) {
			int rowCount = tableModel == null ? 0 : tableModel.getRowCount();
			Integer[] rows = new Integer[rowCount];
			for (int i = 0; i < rowCount; i++) {
				rows[i] = i;
			}
			if (isSorting()) {
				// Compares model rows by their cell values in the sorting column; Arrays.sort on
				// objects is stable, so rows with equal values keep model order.
				Comparator<Integer> comparator = (a, b) -> compare(tableModel.getValueAt(a, sortingColumn),
						tableModel.getValueAt(b, sortingColumn));
				if (sortingStatus == DESCENDING) {
					// Reversing the comparator rather than the result keeps rows with equal values
					// in model order for descending too.
					comparator = comparator.reversed();
				}
				Arrays.sort(rows, comparator);
			}
			// The sorted boxed rows are copied into a primitive array for the lookups.
			viewToModel = new int[rowCount];
			for (int i = 0; i < rowCount; i++) {
				viewToModel[i] = rows[i];
			}
		}
		return viewToModel;
	}

	/**
	 * Orders two cell values: nulls come first, strings follow the default locale's Collator, and
	 * dates and same-class Comparables compare naturally. Anything else falls back to comparing
	 * toString texts. Example: null against 5 gives -1, so empty cells come first when ascending.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int compare(Object a, Object b) {
		if (a == b) {
			return 0;
		}
		if (a == null) {
			return -1;
		}
		if (b == null) {
			return 1;
		}
		if (a instanceof String && b instanceof String) {
			return Collator.getInstance().compare(a, b);
		}
		if (a instanceof Date && b instanceof Date) {
			return ((Date) a).compareTo((Date) b);
		}
		// The class check keeps mixed types, such as an Integer and a Long, away from compareTo;
		// those fall through to the text comparison, where "10" sorts before "9".
		if (a instanceof Comparable && a.getClass().isInstance(b)) {
			return ((Comparable) a).compareTo(b);
		}
		return a.toString().compareTo(b.toString());
	}

	/** @return the model row shown in the view row */
	public int modelIndex(int viewIndex) {
		// A view row outside 0..rowCount-1 throws ArrayIndexOutOfBoundsException.
		return getViewToModel()[viewIndex];
	}

	/** @return the view row showing the model row */
	public int viewIndex(int modelIndex) {
		// The inverse is built from the current view mapping, which holds each model row exactly
		// once, so every slot gets filled.
		if (modelToView == null) {
			int[] v2m = getViewToModel();
			modelToView = new int[v2m.length];
			for (int i = 0; i < v2m.length; i++) {
				modelToView[v2m[i]] = i;
			}
		}
		return modelToView[modelIndex];
	}

	@Override
	public int getRowCount() {
		return tableModel == null ? 0 : tableModel.getRowCount();
	}

	@Override
	public int getColumnCount() {
		return tableModel == null ? 0 : tableModel.getColumnCount();
	}

	@Override
	public String getColumnName(int column) {
		return tableModel.getColumnName(column);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return tableModel.getColumnClass(column);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return tableModel.isCellEditable(modelIndex(row), column);
	}

	@Override
	public Object getValueAt(int row, int column) {
		return tableModel.getValueAt(modelIndex(row), column);
	}

	@Override
	public void setValueAt(Object aValue, int row, int column) {
		tableModel.setValueAt(aValue, modelIndex(row), column);
	}
}
