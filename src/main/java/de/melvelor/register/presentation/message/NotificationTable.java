package de.melvelor.register.presentation.message;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.touch.table.ETable;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

/**
 * Notification message table overridden for tooltips handling.
 * 
 * Each table header has an own tooltip.
 * 
 */
public class NotificationTable extends ETable {

    private static final long serialVersionUID = 1L;

    /** Internal notification table model. */
    private final NotificationTableModel notificationTableModel;


    /**
     * Constructor.
     * 
     * @param notificationTableModel notification table model (defining what has to be shown at the
     *            notification view).
     * @throws IllegalArgumentException if invalid arguments.
     */
    public NotificationTable(final NotificationTableModel notificationTableModel)
        throws IllegalArgumentException {
        super(notificationTableModel);

        this.notificationTableModel = notificationTableModel;
    }

    /**
     * Method to disconnect broadcasting.
     */
    public void disconnect() {
        // This delegates to the model, which removes itself as a listener of the message list.
        notificationTableModel.disconnect();
    }

    /**
     * Method to reconnect broadcasting.
     */
    public void reconnect() {
        notificationTableModel.reconnect();
    }

    /** Table header tool tip texts. */
    protected String[] columnToolTips =
        { "melvelor.register.message.notification.type.tooltip",
         "melvelor.register.message.notification.notification.tooltip"};



    /**
     * {@inheritDoc}
     */
    @Override
    protected JTableHeader createDefaultTableHeader() {

        return new JTableHeader(columnModel) {
            private static final long serialVersionUID = 1L;



            /**
             * {@inheritDoc}
             */
            @Override
            public String getToolTipText(final MouseEvent e) {
                String tip = "";
                Point p = e.getPoint();
                // This is -1 when the mouse is right of the last column. getColumn then throws and
                // the tip is empty.
                int index = columnModel.getColumnIndexAtX(p.x);
                try {
                    // The model index keeps each tooltip with its column even after the columns
                    // are reordered.
                    int realIndex = columnModel.getColumn(index).getModelIndex();
                    // columnToolTips has only two entries, for type and notification. The date and
                    // time columns fall into the catch and show no tip.
                    tip = I18N.getInstance().getString(columnToolTips[realIndex]);
                } catch (ArrayIndexOutOfBoundsException aioobex) {
                    tip = "";
                }
                return tip;
            }
        };
    }
}
