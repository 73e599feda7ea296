/*
 * Presents a MessageList as a read-only table with four columns: type, localized text, and the
 * receipt time in both the date and the time column. No rows are copied. Every row count and cell
 * read goes straight to the list's current entries, so the list is the only state. Once registered
 * through reconnect, each list change calls changed, which queues fireTableDataChanged on the
 * event dispatch thread. disconnect ends that registration.
 */
package de.melvelor.register.presentation.message;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.framework.message.api.consumer.MessageEntry;
import de.melvelor.framework.message.api.consumer.MessageList;
import de.melvelor.loosecoupling.property.Listenable;

import java.util.Date;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class NotificationTableModel extends AbstractTableModel implements Listenable.Listener<MessageList> {

	private static final long serialVersionUID = 1L;

	/** Type (Icon) column index */
    public static final int COLUMN_INDEX_TYPE = 0;
    
    /** Notification column index. */
    public static final int COLUMN_INDEX_NOTIFICATION_TEXT = 1;

    /** Date column index. */
    public static final int COLUMN_INDEX_DATE = 2;

    /** Time column index. */
    public static final int COLUMN_INDEX_TIME = 3;

    /** Internal representation of the notification messages */
    private final MessageList messageList;

    /** Internationalization */
    private I18N i18n;

    private static final Logger log = Logger.getLogger(NotificationTableModel.class);
    
    /** Constant for empty string. */
    private static final String EMPTY = "";


    /**
     * Constructs a new initialized notification table model
     * @param messageList
     *            saved messages
     */
    public NotificationTableModel(final MessageList messageList) {
        this.messageList = messageList;
        i18n = I18N.getInstance();

        // The constructor does not register itself as a listener, so the table receives list
        // changes only after reconnect is called. The queued initial event refreshes any table
        // attached in the meantime.
        buildData();
    }

    /** {@inheritDoc}  */
    @Override
    public int getColumnCount() {
        return 4;
    }


    /** {@inheritDoc} */
    @Override
    public int getRowCount() {
        // The count is read live, so it can differ between the queued change event and a later
        // read by the table.
        return messageList.getMessageEntries().size();
    }


    /** {@inheritDoc} */
    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        // Any column index outside 0 to 3 yields this empty string instead of failing.
        Object cellValue = EMPTY;
        // rowIndex must lie within the list's current entries, since no guard is applied before
        // get.
        final MessageEntry messageEntry = messageList.getMessageEntries().get(rowIndex);

        switch (columnIndex) {
            case COLUMN_INDEX_TYPE:
                cellValue = messageEntry.getMessage().getType();
                break;
            case COLUMN_INDEX_NOTIFICATION_TEXT:
                cellValue = messageEntry.getMessage().getInternationalizedMessage(i18n);
                break;
            case COLUMN_INDEX_DATE:
                // Both columns return the same Date, built from the receipt time in milliseconds.
                // The column's renderer decides whether the date part or the time part is shown.
                cellValue = new Date(messageEntry.getReceiptTime());
                break;
            case COLUMN_INDEX_TIME:
                cellValue = new Date(messageEntry.getReceiptTime());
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
                columnName = i18n.getString("melvelor.register.message.notification.type");
                break;
            case COLUMN_INDEX_NOTIFICATION_TEXT:
                columnName = i18n.getString("melvelor.register.message.notification.notification");
                break;
            case COLUMN_INDEX_DATE:
                columnName = i18n.getString("melvelor.register.message.notification.date");
                break;
            case COLUMN_INDEX_TIME:
                columnName = i18n.getString("melvelor.register.message.notification.time");
                break;
            default:
                // An unknown column index gets a placeholder header rather than null.
                columnName = "???";
        }

        return columnName;
    }


    /**
     * {@inheritDoc}
     */
    public void changed(MessageList property) {
        // changed can run on whatever thread updates the list, so buildData only queues the event
        // and does not fire it directly.
        buildData();
    }


    /**
     * Fills the internal model with data.
     */
    private void buildData() {
        if (log.isDebugEnabled()) {
            log.debug(" -- > buildData ");
        }

        // We have to do this in the AWT dispatch.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Fire a change event to all listeners.
                fireTableDataChanged();
            }
        });

        if (log.isDebugEnabled()) {
            log.debug(" < --  buildData ");
        }
    }

    /**
     * Method to disconnect message notification
     */
    public void disconnect() {
        // Paired with reconnect, so a view can stop receiving list updates while it is hidden and
        // resume them later.
        messageList.getMessageListListenable().removeListener(this);
    }

    /**
     * Method to reconnect message notification
     */
    public void reconnect() {
        messageList.getMessageListListenable().addListener(this);
    }
}
