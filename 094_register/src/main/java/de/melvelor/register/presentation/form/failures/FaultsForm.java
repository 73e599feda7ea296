/*
 * Lists the failure messages of a MessageConsumer in a table and drives the form's menu state from
 * them. preInit fetches the failure list, subscribes to new messages and raises the alarm state if
 * any stored entry is unconfirmed. init then builds the table and a button panel from layout
 * database entries, and the buttons call the table's delete-selected, delete-all and quit-all
 * actions or show one message in a dialog. New unconfirmed entries set alarm through changed, and
 * a "clean" property change from the table resets the state to default. Row selection decides
 * whether the details button is enabled, and dispose removes the listeners that preInit and init
 * registered.
 */
package de.melvelor.register.presentation.form.failures;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.core.IForm;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.message.api.consumer.MessageConsumer;
import de.melvelor.framework.message.api.consumer.MessageEntry;
import de.melvelor.framework.message.api.consumer.MessageList;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.presentation.form.AbstractBusinessForm;
import de.melvelor.register.presentation.message.FailureTable;
import de.melvelor.register.presentation.message.FailureTableModel;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.scroll.EScrollPane;
import de.melvelor.touch.table.ETable;
import de.melvelor.touch.table.ETableScrollPane;
import de.melvelor.touch.table.MultiSelectionButtonEditor;
import de.melvelor.touch.table.MultiSelectionButtonRenderer;
import de.melvelor.touch.table.TableCellI18NRenderer;
import de.melvelor.touch.table.TableDateCellRenderer;
import de.melvelor.touch.table.TableTimeCellRenderer;
import de.melvelor.touch.table.TextPositionRenderer;
import de.melvelor.touch.utils.GuiUtilities;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

/**
 * This form shows all occured failures of the system in a simple Form.
 */
public class FaultsForm extends AbstractBusinessForm implements
        Listenable.Listener<MessageEntry>, ListSelectionListener, PropertyChangeListener {

    private static final long serialVersionUID = 1L;
    private FailureTable table;
    private EButton deleteButton;
    private EButton moreInfoButton;
    private EButton deleteAllButton;
    private EButton quitAllButton;
    /**
     * Failure list taken from the MessageConsumer in getFacadeObjects; it stays null when no
     * consumer is available, and both the table model and the new-message subscription use it.
     */
    private MessageList messageList;

    // layouts
    private static final String MAIN_LAYOUT = "presentation.form.failures.FaultsForm";
    private static final String TABLE_SCROLL_PANE = "presentation.form.failures.FaultsForm.TableScrollPanel";
    /**
     * Looked up twice: createButtonPanel takes the panel's own FormLayout from it, and init takes
     * the cell constraints that place the panel in the main layout.
     */
    private static final String BUTTON_PANEL = "presentation.form.failures.FaultsForm.ButtonPanel";

    @Override
    protected boolean getFacadeObjects() {
        // The lookup runs on every call, since both preInit and the base class init call this
        // method; returning false makes preInit skip the subscription and makes the base init mark
        // the form uninitialized.
        MessageConsumer messageConsumer = (MessageConsumer) getInterfaceManager()
                .queryInterface(MessageConsumer.class.getName());
        if (messageConsumer == null) {
            return false;
        }
        messageList = messageConsumer.getFailureMessageList();
        return true;
    }

    @Override
    public void preInit() {
        super.preInit();

        // check if we have to activate the failure page
        if (!getFacadeObjects()) {
            return;
        }
        // Subscribes before scanning, so entries arriving later reach changed; the scan stops at
        // the first unconfirmed entry because one is enough for alarm, and an empty or
        // all-confirmed list leaves the state unchanged.
        messageList.getNewMessageListenable().addListener(this, false);
        for (MessageEntry messageEntry : messageList.getMessageEntries()) {
            if (!messageEntry.isConfirmed()) {
                setState(IForm.STATE_ALARM);
                break;
            }
        }
    }

    public void init() {
        super.init();
        // The base init leaves the form uninitialized when no MessageConsumer was found, so every
        // component below is built only when a failure list exists.
        if (isInitialized()) {
            ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
            FormLayout mainLayout = iLayout.getFormLayout();
            setLayout(mainLayout);
            
            // The table must exist before the selection and property listeners are attached to it.
            createFailureTable();
            table.getSelectionModel().addListSelectionListener(this);
            // Only changes of the "clean" property are delivered; propertyChange turns them into
            // the default state.
            table.addPropertyChangeListener("clean", this);
            EScrollPane scrollPane = new ETableScrollPane(table);
            iLayout = layoutDatabase.getLayout(TABLE_SCROLL_PANE);
            CellConstraints constraints = iLayout.getCellConstraints();
            add(scrollPane, constraints);

            //buttons in a separate panel
            iLayout = layoutDatabase.getLayout(BUTTON_PANEL);
            constraints = iLayout.getCellConstraints();
            add(createButtonPanel(), constraints);
            
            // Runs only after the button panel is built, because it sets text on every button
            // field and those are null before createButtonPanel.
            updateI18NResources(I18N.getInstance());
            
            //workaround to lock selection
            table.setSelectionModel(new HoldOldSelectionSelectionModel());
        }
    }

    /**
     * Lays out the four buttons in columns 1, 3, 5 and 7 of the panel's own FormLayout; each
     * action only forwards to a FailureTable method.
     */
    private Component createButtonPanel() {
        ILayout iLayout = layoutDatabase.getLayout(BUTTON_PANEL);
        FormLayout formLayout = iLayout.getFormLayout();
        EPanel panel = new EPanel(formLayout);
        panel.setOpaque(false);

        CellConstraints cons = new CellConstraints();

        deleteButton = new EButton("pushButIcon_DeleteItem", "pushButShape");
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                table.deleteSelectedFailures();
            }
        });
        panel.add(deleteButton, cons.xy(1, 1));
        
        moreInfoButton = new EButton();
        // The details button starts hidden; its action reads column 1, the message column set up
        // in createFailureTable, of the selected row, and relies on valueChanged to keep it
        // disabled unless exactly one row is selected.
        moreInfoButton.setVisible(false);
        moreInfoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DialogFactory.showMessageDialog("melvelor.register.message", table.getValueAt(
                        table.getSelectedRow(), 1).toString());
            }
        });
        panel.add(moreInfoButton, cons.xy(3, 1));

        deleteAllButton = new EButton("pushButIcon_DeleteItem", "pushButShape");
        deleteAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                table.deleteAllFailures();
            }
        });
        panel.add(deleteAllButton, cons.xy(5, 1));

        quitAllButton = new EButton("pushButIcon_Acknowledge", "pushButShape");
        quitAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                table.quitAllFailures();
            }
        });
        panel.add(quitAllButton, cons.xy(7, 1));

        return panel;
    }

    /**
     * Configures six columns by index with fixed widths of 30, 668, 90, 60, 78 and 58 (984 in
     * total) and their cell renderers; only columns 4 and 5 get an editor of their own.
     */
    private void createFailureTable() {
        // create table
        table = new FailureTable(new FailureTableModel(messageList));

        TableColumnModel columnModel = table.getColumnModel();
        // type
        GuiUtilities.configureTableColumn(columnModel, 0, 30, table.getTableHeader()
                .getDefaultRenderer(), new TableCellI18NRenderer(null,
                "melvelor.register.message.failure.type.icon."), null);

        // message
        GuiUtilities
                .configureTableColumn(columnModel, 1, 668, table.getTableHeader()
                        .getDefaultRenderer(), new TextPositionRenderer(5),
                        null);

        // date
        GuiUtilities.configureTableColumn(columnModel, 2, 90, table.getTableHeader()
                .getDefaultRenderer(), new TableDateCellRenderer(), null);

        // time
        GuiUtilities.configureTableColumn(columnModel, 3, 60, table.getTableHeader()
                .getDefaultRenderer(), new TableTimeCellRenderer(3),
                null);

        GuiUtilities.configureTableColumn(columnModel, 4, 78, table.getTableHeader()
                .getDefaultRenderer(), new MultiSelectionButtonRenderer(),
                new MultiSelectionButtonEditor());

        GuiUtilities.configureTableColumn(columnModel, 5, 58, table.getTableHeader()
                .getDefaultRenderer(), new ETable.BooleanRenderer(), new ETable.BooleanEditor());

        // Keeps the configured columns: with this flag true, a JTable rebuilds its columns from
        // the model on a structure change, and the widths, renderers and editors set above would
        // be lost.
        table.setAutoCreateColumnsFromModel(false);
    }

	/**
	 * Sets every button label and tooltip from the given I18N source, then copies each model
	 * column name into the header, pairing view column i with model column i; init and reconnect
	 * both call it.
	 */
	public void updateI18NResources(II18N i18n) {
        deleteButton.setText(i18n.getString("melvelor.register.message.failure.delete"));
        deleteButton
                .setToolTipText(i18n.getString("melvelor.register.message.failure.delete.tooltip"));
        moreInfoButton.setText(i18n.getString("melvelor.register.message.failure.moreinfo"));
        moreInfoButton.setToolTipText(i18n
                .getString("melvelor.register.message.failure.moreinfo.tooltip"));
        deleteAllButton.setText(i18n.getString("melvelor.register.message.failure.deleteall"));
        deleteAllButton.setToolTipText(i18n
                .getString("melvelor.register.message.failure.deleteall.tooltip"));
        quitAllButton.setText(i18n.getString("melvelor.register.message.failure.quitall"));
        quitAllButton
                .setToolTipText(i18n.getString("melvelor.register.message.failure.quitall.tooltip"));
        table.getTableHeader().setToolTipText(i18n.getString(
                "melvelor.register.message.failure.table.tooltip"));

        // update the column headers
        for (int i = 0; i < table.getColumnCount(); i++) {
            String columnName = table.getModel().getColumnName(i);
            table.getColumnModel().getColumn(i).setHeaderValue(columnName);
        }

    }

    @Override
    public void disconnect() {
        super.disconnect();
        // The table exists only after a successful init, so this check keeps a form whose facade
        // lookup failed away from a null table.
        if (isInitialized()) {
            table.disconnect();
        }

    }

    @Override
    public void reconnect() {
        super.reconnect();
        // Besides reconnecting the table, texts and headers are reloaded from the current I18N
        // instance.
        if (isInitialized()) {
            table.reconnect();
            updateI18NResources(I18N.getInstance());
        }
    }

    public void dispose() {
        // Undoes the new-message subscription from preInit and the table listeners added in init.
        messageList.getNewMessageListenable().removeListener(this);
        table.getSelectionModel().removeListSelectionListener(this);
        table.removePropertyChangeListener(this);
    }

    
    public void valueChanged(ListSelectionEvent e) {
        int[] selectedRows = table.getSelectedRows();
        // Enables the details button only when exactly one row is selected: rows {2} enable it,
        // while no selection (getSelectedRow returns -1) or rows {1, 4} disable it.
        if (table.getSelectedRow() == -1 || selectedRows.length > 1) {
            // disable the button moreInfoButton
            moreInfoButton.setEnabled(false);
        } else {
            // enable the button moreInfoButton
            moreInfoButton.setEnabled(true);
        }
    }

    /**
     * Called for each new message on the failure list; confirmed entries leave the state
     * unchanged, so only propertyChange lowers it again.
     */
    public void changed(MessageEntry messageEntry) {
        if (!messageEntry.isConfirmed()) {
            setState(IForm.STATE_ALARM);
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if ("clean".equals(evt.getPropertyName())) {
            setState(IForm.STATE_DEFAULT);
        }

    }
    
    /**
     * This Class prevents the table from clearing the selection after 
     * removing or adding an item.
     */
    private class HoldOldSelectionSelectionModel extends DefaultListSelectionModel {

		private static final long serialVersionUID = -4919887973776377209L;

        /**
         * A no-op, so every clearSelection call, including the one JTable makes when its model
         * reports that all rows changed, leaves the stored selected indices in place; the
         * selection stays on the same row positions, and a programmatic clearSelection on the
         * table has no effect on rows either.
         */
        @Override
        public void clearSelection() {
        	// dont clear selection
        }
    }

}
