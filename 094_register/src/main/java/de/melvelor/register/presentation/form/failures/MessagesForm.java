/*
 * Shows the notification messages of a MessageConsumer in a four-column table inside a scroll
 * pane, with no buttons and no listeners. getFacadeObjects takes the notification list, the base
 * class init calls it, and init builds the table only when that succeeded. disconnect and
 * reconnect forward to the table, and reconnect also reloads the column headers. Unlike the
 * failure form, the shown code never changes the form state.
 */
package de.melvelor.register.presentation.form.failures;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.message.api.consumer.MessageConsumer;
import de.melvelor.framework.message.api.consumer.MessageList;
import de.melvelor.register.presentation.form.AbstractBusinessForm;
import de.melvelor.register.presentation.message.NotificationTable;
import de.melvelor.register.presentation.message.NotificationTableModel;
import de.melvelor.touch.scroll.EScrollPane;
import de.melvelor.touch.table.ETableScrollPane;
import de.melvelor.touch.table.TableCellI18NRenderer;
import de.melvelor.touch.table.TableDateCellRenderer;
import de.melvelor.touch.table.TableTimeCellRenderer;
import de.melvelor.touch.table.TextPositionRenderer;
import de.melvelor.touch.utils.GuiUtilities;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This form shows notification messages.
 */
public class MessagesForm extends AbstractBusinessForm {
	
	private static final long	serialVersionUID	= -2373249987486299407L;
	/**
	 * Notification list from the MessageConsumer, read only by the table model built in
	 * createNotificationTable; null when no consumer is registered.
	 */
	private MessageList messageList;
    private NotificationTable	table;

    // layouts
    private static final String MAIN_LAYOUT = "presentation.form.failures.MessagesForm";
    private static final String TABLE_SCROLL_PANE = "presentation.form.failures.MessagesForm.TableScrollPanel";
    
    @Override
    protected boolean getFacadeObjects() {
    	// Returning false makes the base init mark the form uninitialized, so init, disconnect and
    	// reconnect leave the table untouched.
    	MessageConsumer messageConsumer = (MessageConsumer) getInterfaceManager()
    			.queryInterface(MessageConsumer.class.getName());
    	if (messageConsumer == null)
    		return false;
    	messageList = messageConsumer.getNotificationMessageList();
        return true;
    }
    
    public void init() {
        super.init();
        // Skips layout and table creation when the notification list could not be obtained.
        if (isInitialized()) {
            ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
            FormLayout mainLayout = iLayout.getFormLayout();
            setLayout(mainLayout);
            createNotificationTable();
	        EScrollPane scrollPane = new ETableScrollPane(table);
	        iLayout = layoutDatabase.getLayout(TABLE_SCROLL_PANE);
	        CellConstraints constraints = iLayout.getCellConstraints();
	        add(scrollPane, constraints);
        }
    }

    /**
     * Column widths by index: 30 for the type, 818 for the message text, 90 for the date and 60
     * for the time, 998 in total; no column gets an editor of its own.
     */
    private void createNotificationTable() {
        // create table
        table = new NotificationTable(
        		new NotificationTableModel(messageList));

        TableColumnModel columnModel = table.getColumnModel();
        // type
        GuiUtilities.configureTableColumn(columnModel, 0, 30, 
                table.getTableHeader().getDefaultRenderer(), 
                new TableCellI18NRenderer(null, "melvelor.register.notification.type.icon."), null);

        // message
        GuiUtilities.configureTableColumn(columnModel, 1, 818, 
                table.getTableHeader().getDefaultRenderer(), 
                new TextPositionRenderer(10), null);
        
        // date
        GuiUtilities.configureTableColumn(columnModel, 2, 90, 
                table.getTableHeader().getDefaultRenderer(), 
                new TableDateCellRenderer(), null);

        // time
        GuiUtilities.configureTableColumn(columnModel, 3, 60, 
                table.getTableHeader().getDefaultRenderer(),
                new TableTimeCellRenderer(3), null);
    }
    
    /**
     * Fixes a column at one width by setting its minimum, current and preferred width alike; an
     * index at or beyond the column count is ignored, e.g. index 4 when the model has four columns
     * changes nothing.
     */
    protected void setColumnWidth(TableColumnModel tcm, int index, int width) {
        if (index < tcm.getColumnCount()) {
            TableColumn column = tcm.getColumn(index);
            column.setMinWidth(width);
            column.setWidth(width);
            column.setPreferredWidth(width);
        }
    }

    /**
     * Only refreshes header texts, copying the name of model column i to view column i; reconnect
     * calls it after the table has reconnected.
     */
    public void updateI18NResources(II18N i18n) {
        // update the column headers
        for (int i = 0; i < table.getColumnCount(); i++) {
            String columnName = table.getModel().getColumnName(i);
            table.getColumnModel().getColumn(i).setHeaderValue(columnName);
        }
    }

    @Override
    public void disconnect() {
        super.disconnect();
        // The table exists only after a successful init.
        if (isInitialized())
        	table.disconnect();
        
    }

    @Override
    public void reconnect() {
        super.reconnect();
        if (isInitialized()) {
        	table.reconnect();
        	updateI18NResources(I18N.getInstance());
        }
    }

    /**
     * Nothing to release: this form registers no listeners of its own.
     */
    public void dispose() {
        
    }
}
