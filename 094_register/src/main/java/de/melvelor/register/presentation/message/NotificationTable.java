package de.melvelor.register.presentation.message;

import de.melvelor.touch.table.ETable;
import de.melvelor.commons.i18n.I18N;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

/**
 * Table for notification messages. This implementation shows a proper tool tip text for table
 * header.
 */
public class NotificationTable extends ETable
{

    private static final long serialVersionUID = 1L;

    /**
     * Kept so disconnect and reconnect reach the model's message listener.
     */
    private final NotificationTableModel notificationTableModel;


    
    /**
     * Constructor
     * 
     * @param tableModel
     *    <code>NotificationTableModel</code>
     */    
    public NotificationTable( NotificationTableModel tableModel )
        throws IllegalArgumentException 
    {
        super( tableModel );
        
        this.notificationTableModel = tableModel;
    }


    /**
     * If table is no longer needed, the listener must disconnect from underlying data model.
     */
    public void disconnect()
    {
        this.notificationTableModel.disconnect();
    }
    
    /** 
     * If table needed again, the listener must reconnect to the data model.
     */
    public void reconnect()
    {
        this.notificationTableModel.reconnect();
    }
    
    

    /**
     * Array of tool tip texts:
     * Each tool tip text belongs to the same indexed column of <code>NotificationTableModel</code>
     */
    protected String[] columnToolTips =
    {
        "melvelor.register.message.notification.type.tooltip",
        "melvelor.register.message.notification.notification.tooltip"
    };
    


    /**
     * Overrides {@link JTable#createDefaultTableHeader()} to shown a proper tool tip text for each
     * column header.
     * 
     * @see javax.swing.JTable#createDefaultTableHeader()
     */
    protected JTableHeader createDefaultTableHeader()
    {
        // Tool tips are chosen by model index, so they stay with a column after it is moved.
        return new JTableHeader(columnModel)
        {
            private static final long serialVersionUID = 1L;

            public String getToolTipText(MouseEvent e)
            {
                Point p = e.getPoint();
                // This is -1 when the pointer is past the last column. getColumn then throws, and
                // the handler returns an empty tip.
                int index = columnModel.getColumnIndexAtX(p.x);
                
                try
                {
                    int realIndex = 
                        columnModel.getColumn(index).getModelIndex();
                    
                    return I18N.getInstance().getString(columnToolTips[realIndex]);
                    
                } catch (ArrayIndexOutOfBoundsException ex)
                {
                    return "";
                }
            }
        };
    }
}
