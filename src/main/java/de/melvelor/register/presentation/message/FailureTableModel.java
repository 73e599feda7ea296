package de.melvelor.register.presentation.message;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.framework.message.api.consumer.MessageEntry;
import de.melvelor.framework.message.api.consumer.MessageList;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.MelvelorBusinessException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Failure table model for multi selection table of generated ModellMessages.
 * 
 */
public class FailureTableModel extends AbstractTableModel implements Listenable.Listener<MessageList> {

    private static final long serialVersionUID = 1L;

    /** Type (Icon) column index */
    public static final int COLUMN_INDEX_TYPE = 0;

    /** Failure column index. */
    public static final int COLUMN_INDEX_TEXT = 1;

    /** Date column index. */
    public static final int COLUMN_INDEX_DATE = 2;

    /** Time column index. */
    public static final int COLUMN_INDEX_TIME = 3;

    /** Multiselection column index */
    public static final int COLUMN_INDEX_SELECTION = 4;

    /** Quit column index */
    public static final int COLUMN_INDEX_CONFIRM = 5;

    /** Internal representation of the failures. */
    private final MessageList messageList;
    
    /**
     * One flag per row, 1 when the row's message is confirmed and 0 otherwise, refreshed by
     * configureMultiSelectionStatusArray. The array is fixed at MAX_ROW_COUNT entries while the
     * row count comes from messageList.
     */
    private int[] multiSelectionStatus;

    private final I18N i18n;

    private static final Logger log = Logger.getLogger(FailureTableModel.class);

    /**
     * Maximal row count of the failure table model.
     */
    private static final int MAX_ROW_COUNT = 200;

    /** Constant for empty string. */
    private static final String EMPTY = "";


    /**
     * Constructs a new initialized failure table model
     * 
     * @param messageList saved messages
     */
    public FailureTableModel(final MessageList messageList) {
        this.messageList = messageList;
        multiSelectionStatus = new int[MAX_ROW_COUNT];

        // This must run after messageList is assigned, because the rebuild reads the row count
        // from it. No table listens yet at this point, so the data-changed event it fires reaches
        // nobody.
        buildData();

        this.i18n = I18N.getInstance();
    }



    /** {@inheritDoc} */
    @Override
    public int getColumnCount() {
        // Six columns, matching COLUMN_INDEX_TYPE through COLUMN_INDEX_CONFIRM, which run 0 to 5.
        return 6;
    }



    /** {@inheritDoc} */
    @Override
    public int getRowCount() {
        return messageList.getMessageEntries().size();
    }



    /** {@inheritDoc} */
    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        // Only the selection and confirm columns can be edited. AbstractTableModel reports every
        // other cell as read-only.
        if ((columnIndex == COLUMN_INDEX_SELECTION) || (columnIndex == COLUMN_INDEX_CONFIRM)) {
            return true;
        } else {
            return super.isCellEditable(rowIndex, columnIndex);
        }

    }



    /** {@inheritDoc} */
    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        // An unknown column index yields this empty string rather than null.
        Object cellValue = EMPTY;
        final MessageEntry messageEntry = messageList.getMessageEntries().get(rowIndex);

        switch (columnIndex) {
            case COLUMN_INDEX_TYPE:
                cellValue = messageEntry.getMessage().getType();
                break;
            case COLUMN_INDEX_TEXT:
                cellValue = messageEntry.getMessage().getInternationalizedMessage(i18n);
                break;
            case COLUMN_INDEX_DATE:
                // The date and time columns both return the same Date, built from the receipt time
                // in milliseconds.
                cellValue = new Date(messageEntry.getReceiptTime());
                break;
            case COLUMN_INDEX_TIME:
                cellValue = new Date(messageEntry.getReceiptTime());
                break;
            case COLUMN_INDEX_SELECTION:
                // Returned as an Integer, 1 or 0, not as a Boolean.
                cellValue = Integer.valueOf(multiSelectionStatus[rowIndex]);
                break;
            case COLUMN_INDEX_CONFIRM:
                cellValue = Boolean.valueOf(messageEntry.isConfirmed());
                break;
        }

        return cellValue;
    }



    /** {@inheritDoc} */
    @Override
    public String getColumnName(final int columnIndex) {
        String columnName = null;

        switch (columnIndex) {
            case COLUMN_INDEX_TYPE:
                columnName = i18n.getString("melvelor.register.message.failure.type");
                break;
            case COLUMN_INDEX_TEXT:
                columnName = i18n.getString("melvelor.register.message.failure.failure");
                break;
            case COLUMN_INDEX_DATE:
                columnName = i18n.getString("melvelor.register.message.failure.date");
                break;
            case COLUMN_INDEX_TIME:
                columnName = i18n.getString("melvelor.register.message.failure.time");
                break;
            case COLUMN_INDEX_SELECTION:
                columnName = i18n.getString("melvelor.register.message.failure.multisel");
                break;
            case COLUMN_INDEX_CONFIRM:
                columnName = i18n.getString("melvelor.register.message.failure.quitted");
                break;
            default:
                columnName = "???";
        }

        return columnName;
    }


    /** {@inheritDoc} */
    @Override
    public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
        // Only the selection column is stored. Edits to the confirm column change nothing here,
        // even though that column is editable; confirming goes through quitFailureMessage or
        // quitAllFailures.
        switch (columnIndex) {
            case COLUMN_INDEX_SELECTION:

                // A value that is not an Integer is logged and dropped, and no change event is
                // fired.
                if (aValue instanceof Integer) {
                    Integer multiSelectionStatusInteger = (Integer) aValue;

                    if (log.isDebugEnabled()) {
                        log.debug(" Failure multi selection status at row: " + rowIndex + " is edited!");
                    }

                    // Update internal value.
                    if (rowIndex < multiSelectionStatus.length) {
                        multiSelectionStatus[rowIndex] = multiSelectionStatusInteger.intValue();
                    }
                } else {
                    log.warn(" Given value is not a Integer instance");
                }

                break;
        }
    }


    /**
     * {@inheritDoc}
     */
    public void changed(MessageList property) {
        // Update the internal model.
        buildData();

        // We have to do this in the AWT dispatch.
        SwingUtilities.invokeLater(new Runnable() {
            // Runs on the event dispatch thread. The rebuild above has already fired a
            // data-changed event on the notifying thread.
            public void run() {
                // Fire a change event to all listeners.
                fireTableDataChanged();
            }
        });
    }


    /**
     * Fills the internal model with data.
     */
    private void buildData() {
        if (log.isDebugEnabled()) {
            log.debug(" -- > buildData ");
        }

        // This overwrites every selection flag with the confirmed state, so selection edits made
        // with setValueAt do not survive a rebuild.
        configureMultiSelectionStatusArray();

        // Fire that the data has changes.
        fireTableDataChanged();

        if (log.isDebugEnabled()) {
            log.debug(" < --  buildData ");
        }
    }

    /**
     * Method call to configure the multi selection status array depending on the current
     * {@link FailureTableModel}.
     */
    public void configureMultiSelectionStatusArray() {

        // Only indexes below the current row count are reset. Entries past it keep their old
        // values.
        int length = getRowCount();

        for (int i = 0; i < length; i++) {
            // 1 = selected, 0 = not selected
            if (isFailureQuittedAtRow(i) == true) {
                multiSelectionStatus[i] = 1;
            } else {
                multiSelectionStatus[i] = 0;
            }
        }

    }

    /**
     * Method to ensure, if the indicated failure row has been already quitted.
     * 
     * @param rowIndex index of the row to be checked.
     * @return <b>true</b> if the failure was already acknowledged, otherwise <b>false</b>
     */
    public boolean isFailureQuittedAtRow(int rowIndex) {
        boolean isQuitted = false;
        // Any exception, including an index out of range, is logged, and the row then counts as
        // not confirmed.
        try {
            isQuitted = messageList.getMessageEntries().get(rowIndex).isConfirmed();
        } catch (Exception ex) {
            log.warn("Exception occurred: ", ex);
        }
        return isQuitted;
    }

    /**
     * Method to reconnect message notification.
     */
    public void reconnect() {
        messageList.getMessageListListenable().addListener(this);
    }

    /**
     * Method to disconnect message notification.
     */
    public void disconnect() {
        messageList.getMessageListListenable().removeListener(this);
    }


    /**
     * Method to quit the requested failure.
     * 
     * @param rowIndex requested failure row index to be quitted.
     */
    public void quitFailureMessage(final int rowIndex) {

        // Confirm first, then rebuild, so the row's selection flag shows the new confirmed state.
        messageList.confirm(messageList.getMessageEntries().get(rowIndex));

        buildData();

        // Now update the TableCell with the value changed event.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fireTableCellUpdated(rowIndex, COLUMN_INDEX_CONFIRM);
            }
        });
    }
    
    /**
     * Method to quit all failures
     * @throws MelvelorBusinessException if the failures state cannot be changed
     */
    public void quitAllFailures() throws MelvelorBusinessException{
                
        // Unconfirmed rows are marked selected before confirm is called. If confirm throws, those
        // flags stay at 1.
        int length = getRowCount();
        List<MessageEntry> failuresToQuit = new ArrayList<MessageEntry>();

        if(length > 0){
        
            for (int i = 0; i < length; i++) {
                if (!isFailureQuittedAtRow(i)) {
                    failuresToQuit.add(messageList.getMessageEntries().get(i));
                    multiSelectionStatus[i] = 1;
                }
            }
            
            if(failuresToQuit.size() > 0){
                // All unconfirmed entries are confirmed in a single call. The event below fires on
                // the calling thread and without a rebuild.
                messageList.confirm(failuresToQuit);
                fireTableDataChanged();
                failuresToQuit.clear();                
            }
        }
        
    }

    /**
     * Method to delete the requested failure message.
     * 
     * @param rowIndex requested failure row index to be deleted.
     * @throws MelvelorBusinessException, if the message cannot be deleted in database
     */
    public void deleteFailureMessage(final int rowIndex) throws MelvelorBusinessException {

        // rowIndex refers to the row's position before the deletion, and the queued event reports
        // the data as changed.
        messageList.delete(messageList.getMessageEntries().get(rowIndex));

        buildData();

        // Now notify the listeners about the deleted row.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fireTableDataChanged();
            }
        });
    }

    /**
     * Method to delete the requested failures.
     * 
     * @param indexesToDelete int array holding the indexes of the failures to delete
     * @throws MelvelorBusinessException, if the message cannot be deleted in database
     */
    public void deleteFailures(int[] indexesToDelete) throws MelvelorBusinessException {
        // All entries are looked up before anything is deleted, so the indexes refer to the same
        // list positions throughout. Entries equal to -1 are skipped.
        boolean deleted = false;
        if (indexesToDelete != null && indexesToDelete.length > 0) {
            List<MessageEntry> failuresToDelete = new ArrayList<MessageEntry>();
            for (int i = 0; i < indexesToDelete.length; i++) {
                if (indexesToDelete[i] != -1) {
                    failuresToDelete.add(messageList.getMessageEntries().get(indexesToDelete[i]));
                    deleted = true;
                }
            }
            // This runs even when every index was -1, with an empty list. The rebuild and the
            // event happen only if at least one entry was collected.
            messageList.delete(failuresToDelete);

            if (deleted) {
                buildData();

                // Now notify the listeners about the changed data.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        fireTableDataChanged();
                    }
                });
            }
        }
    }


}
