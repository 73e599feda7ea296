/*
 * Shows the notification messages of the MessageConsumer in a four-column table, without buttons
 * and without alarm handling. getFacadeObjects fetches the notification list, and init builds the
 * table inside a scroll pane once the superclass reports the form initialized. disconnect and
 * reconnect forward to the table under the same check, and reconnect also refreshes the column
 * headers from the table model.
 */
package de.melvelor.register.presentation.form.failures;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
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

import java.text.DateFormat;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class MessagesForm extends AbstractBusinessForm
{

	// === Serial Version UID ===============================================================================================

	private static final long serialVersionUID = -2373249987486299407L;

	// === Member Variables =================================================================================================

	/** List of messages */
	private MessageList messageList;

	/** The table with all notifications. */
	private NotificationTable table;

	// === Layout Keys ======================================================================================================

	private static final String MAIN_LAYOUT = "presentation.form.failures.MessagesForm";

	/**
	 * As in FaultsForm, MAIN_LAYOUT supplies the FormLayout of the form and this key supplies the
	 * cell constraints of the scroll pane.
	 */
	private static final String TABLE_SCROLL_PANE = "presentation.form.failures.MessagesForm.TableScrollPanel";

	// == getFacadeObjects ==================================================================================================

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean getFacadeObjects()
	{
		MessageConsumer mc = (MessageConsumer) getInterfaceManager().queryInterface(
				MessageConsumer.class.getName());

		// A missing consumer makes this return false and leaves messageList unassigned.
		if (mc == null)
		{
			return false;
		}

		// Reads the notification list, where FaultsForm reads the failure list of the same
		// consumer.
		messageList = mc.getNotificationMessageList();
		return true;
	}

	// == Init ==============================================================================================================

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void init()
	{
		super.init();

		// table exists only when this branch has run, and disconnect and reconnect rely on the
		// same check.
		if (isInitialized())
		{
			ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
			FormLayout mainLayout = iLayout.getFormLayout();

			setLayout(mainLayout);

			// Create notification table
			createNotificationTable();

			EScrollPane sp = new ETableScrollPane(table);
			iLayout = layoutDatabase.getLayout(TABLE_SCROLL_PANE);
			CellConstraints constraints = iLayout.getCellConstraints();
			add(sp, constraints);

		}
	}

	// == UI-Creation =======================================================================================================

	/**
	 * Creates and initializes the notification table.
	 */
	private void createNotificationTable()
	{
		// The model wraps the notification list. Each of the four columns gets its width, header
		// renderer and cell renderer by model index, and every call passes null as the editor.
		table = new NotificationTable(new NotificationTableModel(messageList));

		TableColumnModel columnModel = table.getColumnModel();
		GuiUtilities.configureTableColumn(
				columnModel,
				NotificationTableModel.COLUMN_INDEX_TYPE,
				30,
				table.getTableHeader().getDefaultRenderer(),
				new TableCellI18NRenderer(null,
						"melvelor.register.notification.type.icon."),
				null);
		GuiUtilities.configureTableColumn(
				columnModel,
				NotificationTableModel.COLUMN_INDEX_NOTIFICATION_TEXT,
				818,
				table.getTableHeader().getDefaultRenderer(),
				new TextPositionRenderer(10),
				null);
		GuiUtilities.configureTableColumn(
				columnModel,
				NotificationTableModel.COLUMN_INDEX_DATE,
				90,
				table.getTableHeader().getDefaultRenderer(),
				new TableDateCellRenderer(),
				null);
		GuiUtilities.configureTableColumn(
				columnModel,
				NotificationTableModel.COLUMN_INDEX_TIME,
				60,
				table.getTableHeader().getDefaultRenderer(),
				new TableTimeCellRenderer(DateFormat.SHORT),
				null);
	}

	/**
	 * @param tcm
	 *            Das TableColumnModel.
	 * @param index
	 *            Der Index der Tabellenspalte, dessen Breite gesetzt werden soll.
	 * @param width
	 *            Die Breite der Tabellenspalte.
	 */
	protected void setColumnWidth(final TableColumnModel tcm, final int index, final int width)
	{
		// An index at or past the column count is ignored, so with four columns index 4 changes
		// nothing. Setting the minimum, current and preferred width to the same value keeps the
		// column from being shrunk below it.
		if (index < tcm.getColumnCount())
		{
			TableColumn column = tcm.getColumn(index);
			column.setMinWidth(width);
			column.setWidth(width);
			column.setPreferredWidth(width);
		}
	}

	/**
	 * Updates the column headers from the table model.
	 * 
	 * @param i18n
	 *            i18n resource.
	 */
	public void updateI18NResources(final II18N i18n)
	{

		// Each header value is taken from the model's getColumnName for every column now in the
		// table, and the i18n argument is not read here.
		for (int i = 0; i < table.getColumnCount(); i++)
		{
			String columnName = table.getModel().getColumnName(i);
			table.getColumnModel().getColumn(i).setHeaderValue(columnName);
		}
	}

	// == disconnect ========================================================================================================

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void disconnect()
	{
		super.disconnect();
		if (isInitialized())
		{
			table.disconnect();
		}
	}

	// == reconnect =========================================================================================================

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reconnect()
	{
		super.reconnect();
		if (isInitialized())
		{
			table.reconnect();
			// Headers are refreshed after the table is reconnected.
			updateI18NResources(I18N.getInstance());
		}
	}

	// ======================================================================================================================

	/**
	 * Nothing to release.
	 */
	public void dispose()
	{
	}

}
