/*
 * Shows the rows of a source TableModel that an IFilter accepts, through an array that maps each
 * visible row to its source row. The model listens to the source and rebuilds the mapping when the
 * filtered column or all columns change. setFilterForColumn and setFilteringEnabled only store
 * settings, so doFilterSourceModel must be called afterwards to apply them. Until the first
 * rebuild the mapping is empty and the model reports zero rows.
 */
package de.melvelor.register.presentation.filter.model;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public final class FilterTableModel extends AbstractTableModel implements TableModelListener {

	private static final long serialVersionUID = -8448521137240759409L;
	private final TableModel sourceModel;
	private IFilter filter = new AcceptAllwaysFilter();
	private int filterColumnIndex = -1;
	/**
	 * Entry i holds the source row shown as row i of this model.
	 */
	private int[] rowIndexLookup = new int[0];
	private boolean isFilteringEnabled = true;

	public FilterTableModel(TableModel sourceModel) throws IllegalArgumentException {
		super();
		if(sourceModel == null)
			throw new IllegalArgumentException("Source table model must not be null");
		this.sourceModel = sourceModel;
		this.sourceModel.addTableModelListener(this);
	}

	@Override
	protected void finalize() throws Throwable {
		sourceModel.removeTableModelListener(this);
		super.finalize();
	}

	public boolean isFilteringEnabled(){
		// Filtering applies only when the column index lies in 0..getColumnCount()-1 and the flag
		// is set; the default index of -1 keeps it off.
		return filterColumnIndex >= 0 && filterColumnIndex < getColumnCount() && isFilteringEnabled;
	}
	
	public void setFilterForColumn(IFilter filter, int filterColumnIndex) throws IllegalArgumentException {
		if(filter == null)
			throw new IllegalArgumentException("Filter must not be null");
		this.filter = filter;
		this.filterColumnIndex = filterColumnIndex;
		// The column class is checked only while filtering is active, so a filter set for an
		// out-of-range column is stored without this check.
		if(isFilteringEnabled()){
			if (!filter.canFilter(getColumnClass(filterColumnIndex)))
				throw new IllegalArgumentException("Filter " + filter + " is not able to filter the column index "
						+ filterColumnIndex + " (Column class is " + getColumnClass(filterColumnIndex) + ")");
		}
	}

	public void doFilterSourceModel() {
		doFilterSourceModelWithoutFireChanged();
		this.fireTableDataChanged();
	}	
	
	private void doFilterSourceModelWithoutFireChanged(){
		synchronized (this) {
			// When filtering is off, the lookup is the identity, with one entry per source row.
			if(!isFilteringEnabled()){
				// just use all rows of the source table model without filtering
				int sourceModelRowCount = sourceModel.getRowCount();
				rowIndexLookup = new int[sourceModelRowCount];
				for(int rowIndex = 0; rowIndex < sourceModelRowCount; rowIndex++){
					rowIndexLookup[rowIndex] = rowIndex;
				}
			}else{
				int sourceModelRowCount = sourceModel.getRowCount();
				int[] tempLookup = new int[sourceModelRowCount];
				int tempLookupCount = 0;
				
				// Accepted rows are collected into an array sized for the worst case and then
				// copied into one of the exact length; for example, 5 source rows with rows 1 and
				// 3 accepted give the lookup [1, 3] and 2 visible rows.
				for (int rowIndex = 0; rowIndex < sourceModelRowCount; rowIndex++) {
					Object value = sourceModel.getValueAt(rowIndex, filterColumnIndex);
					if (filter.isAccepted(value, rowIndex)) {
						// add filtered row index to our lookup
						tempLookup[tempLookupCount] = rowIndex;
						tempLookupCount++;
					}
				}

				if (rowIndexLookup.length != tempLookupCount)
					rowIndexLookup = new int[tempLookupCount];

				System.arraycopy(tempLookup, 0, rowIndexLookup, 0, tempLookupCount);
			}
		}
	}	

	public void tableChanged(TableModelEvent e) {
		int column = e.getColumn();
		// Changes to any other column keep the current lookup, so edits to unfiltered columns
		// never add or remove visible rows.
		if (column == filterColumnIndex || column == TableModelEvent.ALL_COLUMNS){
			doFilterSourceModelWithoutFireChanged();
		}
		// Source row numbers are not this model's rows, so a row change is passed on as a change of
		// all rows; a header (structure) change is forwarded as it is.
		TableModelEvent event = e.getFirstRow() == TableModelEvent.HEADER_ROW ? new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()) : new TableModelEvent(this);
		fireTableChanged(event);
	}

	@Override
	public final Object getValueAt(int rowIndex, int columnIndex) {
		// View row indexes go through the lookup, and an index at or beyond getRowCount() throws
		// ArrayIndexOutOfBoundsException.
		return sourceModel.getValueAt(rowIndexLookup[rowIndex], columnIndex);
	}

	@Override
	public final void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		sourceModel.setValueAt(aValue, rowIndexLookup[rowIndex], columnIndex);
	}

	@Override
	public final int getColumnCount() {
		return sourceModel.getColumnCount();
	}

	@Override
	public final int getRowCount() {
		return rowIndexLookup.length;
	}

	@Override
	public final Class<?> getColumnClass(int columnIndex) {
		return sourceModel.getColumnClass(columnIndex);
	}

	@Override
	public final String getColumnName(int column) {
		return sourceModel.getColumnName(column);
	}

	@Override
	public final boolean isCellEditable(int rowIndex, int columnIndex) {
		return sourceModel.isCellEditable(rowIndexLookup[rowIndex], columnIndex);
	}
	
	public int getFilterColumnIndex(){
		return filterColumnIndex;
	}
	
	public int[] getRowIndexLookup(){
		// Returns the internal array itself, which a later rebuild may replace.
		return rowIndexLookup;
	}
	
	public TableModel getSourceModel(){
		return sourceModel;
	}
	
	/**
	 * 
	 * @param viewModelIndex row index of this model
	 * @return unfiltered row index of the underlying model
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public int getUnfilteredRowIndex(int viewModelIndex) throws ArrayIndexOutOfBoundsException{
		return rowIndexLookup[viewModelIndex];
	}
	
	public void setFilteringEnabled(boolean isFilteringEnabled){
		this.isFilteringEnabled = isFilteringEnabled;
	}
}
