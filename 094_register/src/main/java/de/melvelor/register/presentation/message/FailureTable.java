package de.melvelor.register.presentation.message;

import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.touch.table.ETable;
import de.melvelor.touch.table.SortableETableModel;
import de.melvelor.commons.i18n.I18N;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.table.JTableHeader;

import org.apache.log4j.Logger;

/**
 * Table for failure messages. This implementation shows a proper tool tip text for table
 * header.
 */
public class FailureTable extends ETable
{

    /**
     * Versioned only because Swing components are Serializable; the anonymous header below
     * declares its own.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Kept as the concrete type because the status array, quitting and deleting are only on
     * FailureTableModel. Row indexes from the view are first mapped through modelIndex when
     * getModel() is a SortableETableModel.
     */
    private FailureTableModel failureTableModel;

    private static final Logger log = Logger.getLogger(FailureTable.class);

    /**
     * Property Name, which is fired when all failure messages quitted.
     */
    public static final String PROPERTY_CLEAN = "clean";
 
  
    /**
     * Constructor
     * 
     * @param failureTableModel
     *    <code>FailureTableModel</code>
     */
    public FailureTable( FailureTableModel failureTableModel )
    {
        super( failureTableModel );
        
        this.failureTableModel = failureTableModel;
        
        // Multiple intervals are required so rows marked in the multi selection column can be
        // selected together.
        setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
    }
    
    
    /**
     * Overrides the {@link JTable#changeSelection(int, int, boolean, boolean)} to ensure
     * the multiple selection within failure quit column.
     *
     * @see JTable#changeSelection(int, int, boolean, boolean)
     * @param rowIndex      row index of visual table model
     * @param columnIndex   column index of visual table model
     * @param toggle        whether to "toggle" the new selection for this table or not
     * @param extend        whether to extend the selection for this table or not
     */
    public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend)
    {
        boolean toggled = toggle;
        boolean extended = extend;
        
        // A click outside the multi selection column drops toggle and extend, so it replaces the
        // selection with one row. Rows at or beyond the model's row count keep the caller's flags.
        if (columnIndex != FailureTableModel.COLUMN_INDEX_SELECTION
                && rowIndex < failureTableModel.getRowCount())
        {
            toggled = false;
            extended = false;
            // Resets every row's status to 1 (quitted) or 0 (not quitted), which discards marks
            // left in the multi selection column.
            failureTableModel.configureMultiSelectionStatusArray();
        }
        
        super.changeSelection(rowIndex, columnIndex, toggled, extended);
    }
    
    
    /**
     * Sets the cell value and updates the selection when the multiple selection or the
     * confirmation column is edited.
     *
     * @see TableModel#setValueAt(java.lang.Object, int, int)
     * @param aValue      value to assign to cell
     * @param rowIndex    row of cell
     * @param columnIndex column of cell
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        // The model is written first so the status read back below is the edited value.
        super.setValueAt(aValue, rowIndex, columnIndex);

        if (columnIndex == FailureTableModel.COLUMN_INDEX_SELECTION)
        {
            Object status = getValueAt(rowIndex, columnIndex);
            boolean toggle = false;
            
            /* If the edited row and the currently selected row both carry a multiple
             * selection status of 1 or 2, the selection is toggled instead of replaced. */
            if (status instanceof Integer)
            {
                int multiSelectionStatusOfEditedRow = ((Integer) status).intValue();
                
                if (multiSelectionStatusOfEditedRow == 1
                        || multiSelectionStatusOfEditedRow == 2)
                {
                    // getSelectedRow returns -1 when no row is selected, which leaves toggle
                    // false.
                    int currentSelected = getSelectedRow();
                    
                    if (currentSelected != -1)
                    {
                        status = getValueAt(currentSelected, columnIndex);
                        
                        if (status instanceof Integer)
                        {
                            int multiSelectionStatusOfSelectedRow = ((Integer) status).intValue();
                            
                            if (multiSelectionStatusOfSelectedRow == 1
                                    || multiSelectionStatusOfSelectedRow == 2)
                            {
                                toggle = true;
                            }
                        }
                    }
                }
            }
            
            // With toggle true the edited row is added to or removed from the selection instead of
            // replacing it. Extend is always false.
            changeSelection(rowIndex, columnIndex, toggle, false);
        }
        if (columnIndex == FailureTableModel.COLUMN_INDEX_CONFIRM)
        {
            // A confirmation edit always selects just the edited row.
            changeSelection(rowIndex, columnIndex, false, false);            
        }
    }
    
    

    /**
     * After clearing selection the multi selection status will be reconfigured within
     * table model.
     * 
     * @see javax.swing.JTable#clearSelection()
     */
    public void clearSelection()
    {
        super.clearSelection();
        
        // The field is assigned only after super(...) returns, so a call made during superclass
        // construction finds it null.
        if (this.failureTableModel != null)
        {
            this.failureTableModel.configureMultiSelectionStatusArray(); 
        }
    }
    
    
    
    /**
     * If table is no longer needed, the listener must disconnect from underlying data model.
     */
    public void disconnect()
    {
        this.failureTableModel.disconnect();
    }
    
    
    /** 
     * If table needed again, the listener must reconnect to the data model.
     */
    public void reconnect()
    {
        this.failureTableModel.reconnect();
    }
    
    

    /**
     * Asks the model to quit failure in row if not yet quitted and fires message that table is
     * now clean.
     *
     * @param rowIndex row index
     */   
    public void quitFailureAtRow(int rowIndex)
    {
        if (isFailureQuittedAtRow(rowIndex) == false)
        {
            // Captured before quitting. Component.firePropertyChange sends nothing when old and
            // new are equal, so listeners hear PROPERTY_CLEAN only when the last open failure gets
            // quitted.
            boolean oldClean = isAllFailuresQuitted();
            
            // Only the sortable branch overwrites this. The other branch passes the view index
            // unchanged.
            int originalRowIndex = rowIndex;
            
            if (log.isDebugEnabled())
            {
                log.debug(" Failure at row: " + rowIndex + " is quitted!");
            }
            if (getModel() instanceof SortableETableModel)
            {
                SortableETableModel sortableModel = (SortableETableModel) getModel();
                
                /* The row index masquerading being in sorted mode, therefor fetch 
                 * original unsorted row index. */
                originalRowIndex = sortableModel.modelIndex(rowIndex);
                
                this.failureTableModel.quitFailureMessage(originalRowIndex);
            }
            else
            {
                this.failureTableModel.quitFailureMessage(rowIndex);
            }
            
            boolean newClean = isAllFailuresQuitted();
            
            firePropertyChange(PROPERTY_CLEAN, oldClean, newClean);
        }
    }
    
    
    /**
     * Quits the failure at the selected row when a boolean cell editor stops editing.
     *
     * @see javax.swing.CellEditor#stopCellEditing()
     */
    public void editingStopped(ChangeEvent e) 
    {
        // Read before super.editingStopped removes the editor and writes the edited value back.
        int selectedRow = getSelectedRow();

        // Only a BooleanEditor, the editor of the confirmation column, quits a failure. Other
        // editors just stop.
        if (selectedRow != -1 && e.getSource() instanceof BooleanEditor)
        {
            quitFailureAtRow(selectedRow);
        }
        super.editingStopped(e);
    }
    
    
    
    /**
     * Deletes all quitted failure messages from failure list. 
     */
    public void deleteAllFailures()
    {
        // Positions holding -1 are skipped by deleteFailures. If every entry is -1, nothing is
        // deleted.
        int[] indexesToDelete = findRowsToDelete();
       
        try
        {
            this.failureTableModel.deleteFailures(indexesToDelete);
        }
        catch (MelvelorBusinessException e)
        {
            log.error("Caught exception", e);
        }
    }


    /**
     * Tests all rows of table model whether the row is a quitted failure or not
     * and if transforms row index into original unsorted list index.
     * 
     * @return indexes of failures to delete
     */
    private int[] findRowsToDelete()
    {
        int length = this.failureTableModel.getRowCount();
        // One slot per row. Each slot holds either the unsorted index of a quitted row or -1.
        int[] indexesToDelete = new int[length];
        
        for(int i=0; i<length; i++)
        {
            /* Indicate that array position not used by setting position value to -1 */
            indexesToDelete[i] = -1;
        }
        
        for (int i=0; i<length; i++)
        {
            if (isFailureQuittedAtRow(i))
            {
                // Outside a SortableETableModel the view row index is already the model index.
                if (getModel() instanceof SortableETableModel)
                {
                    SortableETableModel sortableModel = (SortableETableModel) getModel();
                
                    /* The row index masquerading being in sorted mode, therefor fetch 
                     * original unsorted row index. */
                    int originalUnsortedRowIndex = sortableModel.modelIndex(i);
                    
                    indexesToDelete[i] = originalUnsortedRowIndex;
                }
                else
                {
                    indexesToDelete[i] = i;
                }
            }
        }
        
        return indexesToDelete;
    }
    
    
    /**
     * Deletes only selected rows that are already quitted. Selected rows that are still open stay
     * in the list.
     */
    public void deleteSelectedFailures()
    {
        int[] selectedRows = getSelectedRows();
        int length = selectedRows.length;
        
        // Indexed like getSelectedRows(), not by row. Slots of unquitted rows stay -1.
        int[] indexesToDelete = new int[length];
        
        for(int i=0; i<length; i++)
        {
            /* Indicate that array position not used by setting position value to -1 */
            indexesToDelete[i] = -1;
        }
        
        for (int i=0; i<length; i++)
        {
            if (isFailureQuittedAtRow(selectedRows[i]))
            {
                if (getModel() instanceof SortableETableModel)
                {
                    SortableETableModel sortableModel = (SortableETableModel) getModel();
                
                    /* The row index masquerading being in sorted mode, therefor fetch 
                     * original unsorted row index. */
                    int originalUnsortedRowIndex = sortableModel.modelIndex(selectedRows[i]);
                    
                    indexesToDelete[i] = originalUnsortedRowIndex;
                }
                else
                {
                    indexesToDelete[i] = selectedRows[i];
                }
            }
        }
        
        try
        {
            this.failureTableModel.deleteFailures(indexesToDelete);
        }
        catch (MelvelorBusinessException e)
        {
            log.error("Caught exception", e);
        }
    }
 

    /**
     * Quits all failure messages, which are displayed on failure list.
     */
    public void quitAllFailures()
    {
        try
        {
            // The event goes from false to true only when something was still open. An already
            // clean table fires nothing.
            boolean clean = isAllFailuresQuitted();
            
            if (clean == false)
            {
                this.failureTableModel.quitAllFailures();
                
                firePropertyChange(PROPERTY_CLEAN, clean, true);
            }

        }
        catch (MelvelorBusinessException e)
        {
            log.error("Caught exception", e);
        }
    }

    
    /**
     * Returns true if all failure messages displayed on failure list is already quitted.
     */
    public boolean isAllFailuresQuitted()
    {
        // An empty table counts as all quitted, because result stays true when the loop never
        // runs.
        boolean result = true;
        
        int length = this.failureTableModel.getRowCount();
        
        for (int i=0; i<length; i++)
        {
            result &= isFailureQuittedAtRow(i);
            if (result == false)
            {
                break;
            }
        }
        
        return result;
    }


    /**
     * Fetch from failure model whether the failure message at row is already quitted
     */
    public boolean isFailureQuittedAtRow(int rowIndex)
    {
        // Takes a view row index and maps it to the unsorted model index before asking the model.
        boolean result = true;
        
        if (getModel() instanceof SortableETableModel)
        {
            SortableETableModel sortableModel = (SortableETableModel) getModel();
            
            /* The row index masquerading being in sorted mode, therefor fetch 
             * original unsorted row index. */
            int originalUnsortedRowIndex = sortableModel.modelIndex(rowIndex);
            
            result = this.failureTableModel.isFailureQuittedAtRow(originalUnsortedRowIndex);
        }
        else
        {
            result = this.failureTableModel.isFailureQuittedAtRow(rowIndex);
        }
        
        return result;
    }
 
 
    /**
     * Array of tool tip texts:
     * Each tool tip text belongs to the same indexed column of <code>FailureTableModel</code>
     */
    protected String[] columnToolTips =
    {
        "melvelor.register.message.failure.type.tooltip",
        "melvelor.register.message.failure.failure.tooltip",
        "melvelor.register.message.failure.code.tooltip",
        "melvelor.register.message.failure.date.tooltip",
        "melvelor.register.message.failure.time.tooltip",
        "melvelor.register.message.failure.multisel.tooltip",
        "melvelor.register.message.failure.quitted.tooltip"
    };    
    
    
    /**
     * Overrides {@link JTable#createDefaultTableHeader()} to shown a proper tool tip text for each
     * column header.
     * 
     * @see javax.swing.JTable#createDefaultTableHeader()
     */
    protected JTableHeader createDefaultTableHeader()
    {
        // The tool tip is looked up by the column's model index, so it follows a column after the
        // user moves it.
        return new JTableHeader(columnModel)
        {
            private static final long serialVersionUID = 1L;

            public String getToolTipText(MouseEvent e)
            {
                Point p = e.getPoint();
                // getColumnIndexAtX gives -1 when the pointer is past the last column.
                int index = columnModel.getColumnIndexAtX(p.x);

                try
                {
                    int realIndex = columnModel.getColumn(index).getModelIndex();

                    return I18N.getInstance().getString(columnToolTips[realIndex]);
                }
                catch (ArrayIndexOutOfBoundsException ex)
                {
                    return "";
                }
            }
        };
    }
    
}
