package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.touch.table.SortableETableModel;

import javax.swing.table.TableModel;

/**
 * An ViewToFilterMapper is able to map an ETable with selected row(s) to the (filtered) table model and vice versa.
 *
 */
class ViewToFilterMapper {

    /**
     * The sort mapping is chosen on each call by checking the model type.
     */
    private final TableModel tableModel;

    ViewToFilterMapper(TableModel tableModel) {
        this.tableModel = tableModel;
    }

    /**
     * Forward mapping of a selected view index to the model.
     * @param viewModelIndex The selected <b>view</b> index (e.g. from a <tt>JList</tt> or from a <tt>JTable</tt>)
     * @return The selected index of the <b>the model</b> (e.g. of an underlaying <tt>TableModel</tt>
     * @throws ArrayIndexOutOfBoundsException If the row is not found within the model
     */
    int getMappedRowIndexFromSortedFilteredModel(int viewModelIndex) throws ArrayIndexOutOfBoundsException {
        // Models that are not SortableETableModel are unsorted, so the index passes through
        // unchanged, e.g. view row 3 is model row 3.
        int result = viewModelIndex;
        if (tableModel instanceof SortableETableModel) {
            SortableETableModel sortableTableModel = (SortableETableModel) tableModel;
            result = sortableTableModel.modelIndex(viewModelIndex);
        }
        return result;
    }

    /**
     * Reverse mapping of a selected model index to the view.
     * @param modelIndex The index of a selected <b>model</b> index (e.g. from a <tt>TableModel</tt>
     * @return The selected index of the <b>the view</b> (e.g. from a <tt>JList</tt> or from a <tt>JTable</tt>
     * @throws ArrayIndexOutOfBoundsException If the row is not found within the model
     */
    int getViewIndexFromSortedFilteredModel(int modelIndex) throws ArrayIndexOutOfBoundsException {
        // Same pass-through as the forward mapping when the model is not sortable.
        int result = modelIndex;
        if (tableModel instanceof SortableETableModel) {
            SortableETableModel sortableTableModel = (SortableETableModel) tableModel;
            result = sortableTableModel.viewIndex(modelIndex);
        }
        return result;
    }
}
