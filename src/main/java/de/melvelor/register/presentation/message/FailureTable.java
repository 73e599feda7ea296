package de.melvelor.register.presentation.message;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.touch.table.ETable;
import de.melvelor.touch.table.SortableETableModel;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.table.JTableHeader;

import org.apache.log4j.Logger;

/**
 * This class is a customized so called {@link ETable}.
 *
 */
public class FailureTable extends ETable {

    private static final long serialVersionUID = 1L;
    
    private FailureTableModel failureTableModel;
    
    private static final Logger log = Logger.getLogger(FailureTable.class);
    /**
     * Property fired when the "all failures quitted" state changes.
     */
    public static final String PROPERTY_CLEAN = "clean";
    
    /**
     * Constructor, this will set the selection mode to MULTIPLE_SELECTION.
     * @param failureTableModel
     */
    public FailureTable(FailureTableModel failureTableModel) {
        super(failureTableModel);
        
        this.failureTableModel = failureTableModel;

        // Multiple selection is allowed here but restricted in changeSelection to clicks in column
        // 4.
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }
        
    /**
     * macht kontrollierte Mehrfachselektion: nur die Checkbox-M-S-C-Abfolge erlaubt.
     * @see de.melvelor.touch.table.ETable#changeSelection(int, int, boolean, boolean)
     */
    public void changeSelection(int row, int column, boolean toggle, boolean extend) {
        
        // Wenn keine Checkbox geklickt wurde und die Zelle eine DB-Zeile enthaelt,
        // dann keine Mehrfachselektion
        if (column != 4 && row < failureTableModel.getRowCount()) { 
            toggle = false; 
            extend = false;
            // Every plain click on an existing row also resets the model's multi-selection status
            // array; clicks past the last row are passed on unchanged.
            failureTableModel.configureMultiSelectionStatusArray();
        }
        
        super.changeSelection(row, column, toggle, extend);
    }

    /**
     * Macht Mehrfachselektion-fähig über Shift-Klick, über Hinzufügen bestehender 
     * Selektion und Löschen der Selektion nach Mehrfachselektion.
     * @param value can be a white Integer for selecting the row.
     * @param row row index
     * @param column column index
     */
    public void setValueAt(Object value, int row, int column) {
        // The value is stored first so getValueAt below reads the new status.
        super.setValueAt(value, row, column);
        
        if (column == 4) {
            // Wenn es sich bei  currentRow um folgende Status handelt:
            //     WHITE_MULTIPLE = 1,
            //     BLACK_MULTIPLE = 2,
            // dann ist sie selektiert | nicht selektiert
            Object obj = getValueAt(row, column);
            // Toggle only when both the clicked row and the current lead selection have status 1
            // or 2; e.g. row 5 set to 1 while row 2 holds 2 adds row 5 to the selection, otherwise
            // the selection is replaced.
            boolean toggle = false;
            if (obj instanceof Integer) { // So weit als möglich absichern, falsche Datensätze sind nie zu erwarten.
                
                int currentRowStatus = ((Integer)obj).intValue();
                if (currentRowStatus == 1 
                        || currentRowStatus == 2) {
                // Dann prüfen wir, ob die schon selektierte Row ebenfalls mehrfach-selektiert ist
                    int currentSelectedRow = getSelectedRow();
                    // getSelectedRow returns -1 when nothing is selected.
                    if (currentSelectedRow != -1) {
                        Object obj2 = getValueAt(currentSelectedRow, column);
                        if (obj2 instanceof Integer) { 

                            int status = ((Integer)obj2).intValue();
                            if (status == 1 
                                                || status == 2) {
                                toggle = true; // Ja, konnte vorher schon Mehrfach-selektiert werden
                            }
                        }
                    }    
                }
            }
            // Column 4 is passed on, so the single-selection rule in changeSelection does not
            // apply here.
            changeSelection(row, column, toggle, false);
        }
        
        if (column == 5) {
            // Edits in column 5 always reduce the selection to this single row.
            changeSelection(row, column, false, false);
        }
        
    }
    
    
    public void clearSelection() {
        super.clearSelection();
        // failureTableModel is assigned only after super(...) returns, so calls made during
        // construction see null.
        if (failureTableModel != null) {
            failureTableModel.configureMultiSelectionStatusArray();
        }
    }
    
    /**
     * Delegates disconnect to model.
     */
    public void disconnect() {
        failureTableModel.disconnect();
    }
    
    /**
     * Delegates to reconnect to model.
     */
    public void reconnect() {
        failureTableModel.reconnect();
    }
    /**
     * Shortcut to mark a received failuremessage as quitted.
     * @param rowIndex index of current row.
     */
    public void quitFailureAtRow(int rowIndex) {
        // Rows already quitted are skipped: no model call and no property event.
        if (!isFailureQuittedAtRow(rowIndex)) {
            boolean oldQuittedState = this.isAllFailuresQuitted();
            
            if (log.isDebugEnabled()) {
                log.debug(" Failure at row: " + rowIndex + " is quitted!");
            }
            if (getModel() instanceof SortableETableModel) {
                SortableETableModel sortableModel = (SortableETableModel)getModel();
                // rowIndex is a view index; the model is addressed by its unsorted index.
                int unsortedRowIndex = sortableModel.modelIndex(rowIndex);
                failureTableModel.quitFailureMessage(unsortedRowIndex);
            } else {
                failureTableModel.quitFailureMessage(rowIndex);
            }
            
            // PropertyChangeSupport drops events with equal old and new values, so only quitting
            // the last open failure fires false to true.
            boolean newQuittedState = this.isAllFailuresQuitted();
            
            // Fire event:
            // Wichtig! Der alte und neue Wert müssen sich unterscheiden
            // ansonsten wird kein Event gefired!
            this.firePropertyChange(PROPERTY_CLEAN, oldQuittedState, newQuittedState);             
        }
    }
    
    /**
     * When editing stopped, check for proper setting of 'quit' flag!
     * @param e event
     */
    public void editingStopped(ChangeEvent e) {
        // Acts on the selected row, not necessarily the edited one, and only for BooleanEditor
        // sources; quitting happens before super.editingStopped.
        int row = getSelectedRow();
        if (row != -1) {
            if (e.getSource() instanceof BooleanEditor) {
                this.quitFailureAtRow(row);
            } 
        }
        super.editingStopped(e);
    }
    
    /**
     * Deletes all quitted failuremessages it finds in table.
     */
    public void deleteAllFailures() {        
        // Wir suchen uns die, die wir loeschen lassen wollen,
        // anders ausgedrueckt: die, die quittiert wurden
        int[] idxList = findRowsToDelete();

        // A business exception is only logged; the user gets no message.
        try {
            // Alternative zu screen-Zeilen-Index (idx) nun im FailureTableModel table-model-Index (unsortedRowIdx)
            failureTableModel.deleteFailures(idxList);
        } catch (MelvelorBusinessException e) {
            log.error("Caught exception", e);
        }
    }

    /**
     * Finds rows (already) to delete.
     * @return {int[]}
     */
    private int[] findRowsToDelete() {
        // One slot per row: -1 means "not to delete", otherwise the slot holds the row's model
        // index.
        int rowCount = failureTableModel.getRowCount();
        int[] deletebleFailuresIdxList = new int[rowCount];
        for (int i = 0; i < rowCount; i++) deletebleFailuresIdxList[i] = -1;
        
        for (int row = 0; row < rowCount; row++) {  

            // bei Auswahl:
            if (isFailureQuittedAtRow(row)) {

                // Prepare deletebleFailuresIdxList
                if (getModel() instanceof SortableETableModel) {
                    SortableETableModel sortableModel = (SortableETableModel)getModel();
                    int unsortedRowIdx = sortableModel.modelIndex(row);
                    deletebleFailuresIdxList[row] = unsortedRowIdx;
                } else {
                    deletebleFailuresIdxList[row] = row;
                }
            }
        }
        return deletebleFailuresIdxList;
    }
    
    /**
     * Deletes all selected and quitted failuremessages it finds in table.
     */
    public void deleteSelectedFailures() {
        // Mehrfachselektion: alle Zeilen aus der Auswahl merken
        int[] selRows = getSelectedRows();
        
        // Slot i belongs to selRows[i] and uses the same -1 marking; an empty selection yields an
        // empty array.
        int selenct = selRows.length;
        
        // wir merken uns nur die wahrhaft selektierten in gesonderter liste!
        int[] deletebleFailuresIdxList = new int[selenct];

        for (int i = 0; i < selenct; i++) deletebleFailuresIdxList[i] = -1;
        
        for (int row = 0; row < selenct; row++) {        
            // bei Auswahl:
            if (isFailureQuittedAtRow(selRows[row])) {
                // Prepare deletebleFailuresIdxList
                if (getModel() instanceof SortableETableModel) {
                    SortableETableModel sortableModel = (SortableETableModel)getModel();
                    int unsortedRowIdx = sortableModel.modelIndex(selRows[row]);
                    deletebleFailuresIdxList[row] = unsortedRowIdx;
                } else {
                    deletebleFailuresIdxList[row] = selRows[row];
                }
            }
        }
        try {
            // Alternative zu screen-Zeilen-Index (idx) nun im FailureTableModel table-model-Index (unsortedRowIdx)
            failureTableModel.deleteFailures(deletebleFailuresIdxList);
        } catch (MelvelorBusinessException e) {
            log.error("Caught exception", e);
        }
    }        
    
    /**
     * Sets quitt flag on all failures, if some of them isn't quitted.
     * After that, property clean will change from false to true and can be 
     * catch to reload switchpanel buttons!
     */
    public void quitAllFailures() {
        try {
            boolean oldQuittedState = isAllFailuresQuitted();
            // The event fires only if some failure was still open, and then always from false to
            // true.
            if (oldQuittedState == false) {
                // at minimum one quit not set! -> set them all
                failureTableModel.quitAllFailures();
                this.firePropertyChange(PROPERTY_CLEAN, oldQuittedState, true);
            }
        } catch (MelvelorBusinessException e) {
            log.error("Caught exception", e);
        }
    }

    /**
     * Iterates over all failures to check quit flags.
     * @return boolean false if at least one of failures have not set these flag.
     */
    public boolean isAllFailuresQuitted() {
        // An empty table counts as all quitted.
        boolean quitIsSet = true;
        int numberOfFailureMessages = failureTableModel.getRowCount();

        for (int i = 0; i < numberOfFailureMessages; i++) {
            quitIsSet &= isFailureQuittedAtRow(i);          
            // Stops at the first open failure.
            if (! quitIsSet) {
                break;
            }
        }
        return quitIsSet;
    }
    
    /**
     * returns true if isFailureQuitted with sorted or unsorted rowIndex.
     * @param rowIndex index of row to check.
     * @return {boolean}
     */
    public boolean isFailureQuittedAtRow(int rowIndex) {
        boolean quitIsSet = true;
        
        if (getModel() instanceof SortableETableModel) {
            SortableETableModel sortableModel = (SortableETableModel)getModel();
            // rowIndex is a view index; it is mapped to the model index only when the model is
            // sortable.
            int unsortedRowIndex = sortableModel.modelIndex(rowIndex);
            quitIsSet = failureTableModel.isFailureQuittedAtRow(unsortedRowIndex);
        } else {
            quitIsSet = failureTableModel.isFailureQuittedAtRow(rowIndex);
        }
        return quitIsSet;
    }


   
    // tooltips per column
    protected String[] columnToolTips = {
                "melvelor.register.message.failure.type.tooltip",
                "melvelor.register.message.failure.failure.tooltip",
                "melvelor.register.message.failure.code.tooltip",
                "melvelor.register.message.failure.date.tooltip",
                "melvelor.register.message.failure.time.tooltip",
                "melvelor.register.message.failure.multisel.tooltip",
                "melvelor.register.message.failure.quitted.tooltip"};

    
    protected JTableHeader createDefaultTableHeader() {
        return new JTableHeader(columnModel) {
            private static final long serialVersionUID = 1L;

            public String getToolTipText(MouseEvent e) {
                Point p = e.getPoint();
                int index = columnModel.getColumnIndexAtX(p.x);

                // index may lie outside of the columns: no tooltip then
                try {
                    // Tooltips are looked up by model index, so they stay with their column after
                    // reordering; valid model indices are 0..6.
                    int realIndex = 
                          columnModel.getColumn(index).getModelIndex();
                    return I18N.getInstance().getString(columnToolTips[realIndex]);
                } catch (ArrayIndexOutOfBoundsException ex) {
                    return "";
                }
            }
        };
    }

}
