/*
 * Shows a MessageList as a four-column Swing table: each row is one message entry, with its type,
 * its localized text, and its receipt time given twice (date and time columns). Nothing is copied.
 * Row count and cell values are read from messageList.getMessageEntries() on every call, so the
 * view only catches up after a table-data-changed event. changed() schedules that event on the
 * Swing event thread. The constructor does not subscribe to the list, so list changes reach the
 * table only after reconnect() has added this model as a listener, and stop again after
 * disconnect().
 */
package de.melvelor.register.presentation.message;

import de.melvelor.framework.message.api.consumer.MessageEntry;
import de.melvelor.framework.message.api.consumer.MessageList;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.commons.i18n.I18N;

import java.util.Date;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class NotificationTableModel extends AbstractTableModel implements Listenable.Listener<MessageList>
{
    private static final long serialVersionUID = 1L;
    public static final int COLUMN_INDEX_TYPE = 0;
    public static final int COLUMN_INDEX_NOTIFICATION_TEXT = 1;
    public static final int COLUMN_INDEX_DATE = 2;
    public static final int COLUMN_INDEX_TIME = 3;

    private final MessageList messageList;
    private I18N i18n;

    private static final Logger log = Logger.getLogger(NotificationTableModel.class);

    private static final String EMPTY = "";

    /**
     * Fires one deferred data-changed event so attached views redraw from the list's current
     * entries. It does not register this model as a listener.
     */
    public NotificationTableModel(MessageList messageList)
    {
        this.messageList = messageList;
        this.i18n = I18N.getInstance();
        buildData();
    }

    public int getColumnCount()
    {
        return 4;
    }

    public int getRowCount()
    {
        // Read live each time, so an empty list gives zero rows.
        return messageList.getMessageEntries().size();
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {

        // An unknown column index falls through the switch and yields an empty string.
        Object cellValue = EMPTY;
        // Looked up by position on every call, so rowIndex must be below the list's current size.
        MessageEntry messageEntry = (MessageEntry) messageList.getMessageEntries().get(rowIndex);

        switch (columnIndex)
        {
            case COLUMN_INDEX_TYPE:
                cellValue = messageEntry.getMessage().getType();
                break;
            case COLUMN_INDEX_NOTIFICATION_TEXT:
                cellValue = messageEntry.getMessage().getInternationalizedMessage(i18n);
                break;
            case COLUMN_INDEX_DATE:
                // new Date takes milliseconds since the epoch. The date and time columns return
                // equal Date values, and this model does not separate day from clock time.
                cellValue = new Date(messageEntry.getReceiptTime());
                break;
            case COLUMN_INDEX_TIME:
                cellValue = new Date(messageEntry.getReceiptTime());
                break;    
        }

        return cellValue;
    }

    public String getColumnName(int columnIndex)
    {
        String columnName;

        switch (columnIndex)
        {
            case COLUMN_INDEX_TYPE:
                columnName =
                        i18n.getString("melvelor.register.message.notification.type");
                break;
            case COLUMN_INDEX_NOTIFICATION_TEXT:
                columnName =
                        i18n.getString("melvelor.register.message.notification.notification");
                break;
            case COLUMN_INDEX_DATE:
                columnName =
                        i18n.getString("melvelor.register.message.notification.date");
                break;
            case COLUMN_INDEX_TIME:
                columnName =
                        i18n.getString("melvelor.register.message.notification.time");
                break;
            default:
                // Any index other than 0 to 3 gets a fixed placeholder header instead of a
                // localized key.
                columnName = "???";
                break;
        }

        return columnName;
    }

    @Override
    public void changed(MessageList property)
    {
        buildData();
    }

    /**
     * Rebuilds nothing itself. It only posts fireTableDataChanged through invokeLater so the event
     * runs on the Swing event thread, even when changed() is called from another thread.
     */
    private void buildData()
    {
        if (log.isDebugEnabled())
        {
            log.debug(" -- > buildData ");
        }

        SwingUtilities.invokeLater(new Runnable()
        {

            public void run()
            {
                fireTableDataChanged();
            }
        });

        if (log.isDebugEnabled())
        {
            log.debug(" < --  buildData ");
        }
    }
    
    public void disconnect()
    {
        messageList.getMessageListListenable().removeListener(this);
    }
    
    public void reconnect()
    {
        messageList.getMessageListListenable().addListener(this);
    }
}
