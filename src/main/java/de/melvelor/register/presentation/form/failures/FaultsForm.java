/*
 * Shows the failure messages of the MessageConsumer in a table with buttons to delete the selected
 * entries, delete all entries and acknowledge all entries, and drives the form's state from those
 * messages. preInit fetches the failure list through getFacadeObjects, subscribes this form to new
 * messages and raises ALARM if any stored entry is unconfirmed. changed raises ALARM again for
 * each unconfirmed arrival, and a "clean" property change from the table sets the form back to
 * DEFAULT. init builds the table and the button panel only once the superclass reports the form
 * initialized, so disconnect and reconnect reach the table under the same check.
 */
package de.melvelor.register.presentation.form.failures;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.core.formularstate.FormularState;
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

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;

import javax.swing.DefaultListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

/**
 * Wird benutzt um alle Fehler anzuzeigen
 * 
 */
public class FaultsForm extends AbstractBusinessForm implements Listenable.Listener<MessageEntry>, ListSelectionListener, PropertyChangeListener
{

	// === Serial Version UID ===============================================================================================

	private static final long serialVersionUID = 1L;

	// === Member Variables =================================================================================================

	/**
	 * Die Tabelle.
	 */
	private FailureTable table;

	/**
	 * Schaltfläche um einen Fehler aus der Liste zu entfernen.
	 */
	private EButton deleteButton;

	/**
	 * Schaltfläche um mehr Informationen über einen selektierten Fehler anzuzeigen.
	 */
	private EButton moreInfoButton;

	/**
	 * Schaltfläche um alle Fehler zu entfernen.
	 */
	private EButton deleteAllButton;

	/**
	 * Schaltfläche um alle ungequitteten Fehler zu quittieren.
	 */
	private EButton quitAllButton;

	/**
	 * Eine Liste mit den Fehlern.
	 */
	private MessageList messageList;

	// === Layout Keys ======================================================================================================

	/**
	 * Der Schlüssel zum Laden des Layouts.
	 */
	private static final String MAIN_LAYOUT = "presentation.form.failures.FaultsForm";

	/**
	 * Der Schlüssel für das Layout des Panels mit allen Fehlernachrichten.
	 */
	private static final String TABLE_SCROLL_PANE = "presentation.form.failures.FaultsForm.TableScrollPanel";

	/**
	 * Der Schlüssel für das Layout des Panels mit allen relevanten Schaltflächen.
	 */
	private static final String BUTTON_PANEL = "presentation.form.failures.FaultsForm.ButtonPanel";

	// == getFacadeObjects ==================================================================================================

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean getFacadeObjects()
	{
		// Looks up the message consumer by its class name; a null result makes this return false,
		// so preInit stops before it touches messageList.
		MessageConsumer mc = (MessageConsumer) getInterfaceManager().queryInterface(
				MessageConsumer.class.getName());

		if (mc == null)
		{
			return false;
		}

		// Only the failure list is taken here, while MessagesForm reads the notification list from
		// the same consumer.
		messageList = mc.getFailureMessageList();
		return true;
	}

	// == preInit ===========================================================================================================

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void preInit()
	{
		super.preInit();

		// Hole die Fehlerliste.
		if (!getFacadeObjects())
		{
			// Without a message list there is nothing to listen to, so no listener is added and
			// the form state stays as the superclass left it.
			return;
		}
		// Höre auf neue Fehlermeldungen
		messageList.getNewMessageListenable().addListener(this, false);

		// Gibt es noch nicht bestätigte Messages?
		for (MessageEntry messageEntry : messageList.getMessageEntries())
		{
			// One unconfirmed entry is enough for ALARM, so the loop stops at the first one; with
			// an empty list or only confirmed entries the state is not changed here.
			if (!messageEntry.isConfirmed())
			{
				// Alarmieren!
				setFormularState(FormularState.ALARM);
				break;
			}
		}
	}

	// == Init ==============================================================================================================

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void init()
	{
		super.init();

		// The table and panels are built only when super.init left the form initialized; otherwise
		// table stays null, which is why disconnect and reconnect repeat this check.
		if (isInitialized())
		{
			// Each layout key names an entry in layoutDatabase: MAIN_LAYOUT supplies the
			// FormLayout of the form, and the other two supply the cell constraints for the scroll
			// pane and the button panel.
			ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
			FormLayout mainLayout = iLayout.getFormLayout();

			setLayout(mainLayout);

			// Erstelle die Fehlertabelle
			createFailureTable();

			// Beobachte den SelectionModel der Table
			table.getSelectionModel().addListSelectionListener(this);
			// Only the "clean" property is observed here, and propertyChange checks the name again
			// before it resets the state.
			table.addPropertyChangeListener("clean", this);

			EScrollPane sp = new ETableScrollPane(table);
			iLayout = layoutDatabase.getLayout(TABLE_SCROLL_PANE);
			CellConstraints constraints = iLayout.getCellConstraints();
			add(sp, constraints);

			iLayout = layoutDatabase.getLayout(BUTTON_PANEL);
			constraints = iLayout.getCellConstraints();

			// The panel's place in the form comes from the cell constraints of BUTTON_PANEL, while
			// createButtonPanel reads the panel's inner FormLayout from the same key.
			add(createButtonPanel(), constraints);

			// get i18n resources
			updateI18NResources(I18N.getInstance());
			// The replacement model ignores clearSelection, so a call that clears the row
			// selection through this model leaves the selected rows in place.
			table.setSelectionModel(new HoldOldSelectionSelectionModel());
		}
	}

	// == UI-Creation =======================================================================================================

	/**
	 * Erstellt ein Panel mit allen vier Schaltflächen.
	 * 
	 * @return Das Panel indem die Schaltflächen angeornet werden.
	 */
	private Component createButtonPanel()
	{
		ILayout iLayout = layoutDatabase.getLayout(BUTTON_PANEL);
		FormLayout formLayout = iLayout.getFormLayout();
		EPanel panel = new EPanel(formLayout);
		panel.setOpaque(false);
		// The four buttons go into columns 1, 3, 5 and 7 of the first row of the panel layout;
		// their texts and tooltips are set later by updateI18NResources.
		CellConstraints cons = new CellConstraints();

		deleteButton = new EButton("pushButIcon_DeleteItem", "pushButShape");
		deleteButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				table.deleteSelectedFailures();
			}
		});
		panel.add(deleteButton, cons.xy(1, 1));

		moreInfoButton = new EButton();
		// The more-info button starts hidden, and valueChanged only changes its enabled state.
		moreInfoButton.setVisible(false);

		moreInfoButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				// Shows the selected row's cell at column 1 as text in a message dialog under the
				// "melvelor.register.message" key; valueChanged enables the button only when a
				// single row is selected.
				DialogFactory.showMessageDialog("melvelor.register.message", table.getValueAt(
						table.getSelectedRow(),
						1).toString());
			}
		});

		panel.add(moreInfoButton, cons.xy(3, 1));

		deleteAllButton = new EButton("pushButIcon_DeleteItem", "pushButShape");
		deleteAllButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				table.deleteAllFailures();
			}
		});

		panel.add(deleteAllButton, cons.xy(5, 1));

		quitAllButton = new EButton("pushButIcon_Acknowledge", "pushButShape");
		quitAllButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				table.quitAllFailures();
			}
		});

		panel.add(quitAllButton, cons.xy(7, 1));

		return panel;
	}

	/**
	 * Erstellt die Tabelle und setzt das FailureTableModel.
	 */
	private void createFailureTable()
	{
		// The table model wraps messageList as it was assigned by getFacadeObjects.
		table = new FailureTable(new FailureTableModel(messageList));

		TableColumnModel columnModel = table.getColumnModel();
		// Each call configures one column by its model index constant, setting its width, header
		// renderer, cell renderer and editor; only the selection column and the confirm column get
		// an editor, and the others pass null.
		GuiUtilities.configureTableColumn(
				columnModel,
				FailureTableModel.COLUMN_INDEX_TYPE,
				30,
				table.getTableHeader().getDefaultRenderer(),
				new TableCellI18NRenderer(null,
						"melvelor.register.message.failure.type.icon."),
				null);
		GuiUtilities.configureTableColumn(
				columnModel,
				FailureTableModel.COLUMN_INDEX_TEXT,
				668,
				table.getTableHeader().getDefaultRenderer(),
				new TextPositionRenderer(5),
				null);
		GuiUtilities.configureTableColumn(
				columnModel,
				FailureTableModel.COLUMN_INDEX_DATE,
				90,
				table.getTableHeader().getDefaultRenderer(),
				new TableDateCellRenderer(),
				null);
		GuiUtilities.configureTableColumn(
				columnModel,
				FailureTableModel.COLUMN_INDEX_TIME,
				60,
				table.getTableHeader().getDefaultRenderer(),
				new TableTimeCellRenderer(DateFormat.SHORT),
				null);
		GuiUtilities.configureTableColumn(
				columnModel,
				FailureTableModel.COLUMN_INDEX_SELECTION,
				78,
				table.getTableHeader().getDefaultRenderer(),
				new MultiSelectionButtonRenderer(),
				new MultiSelectionButtonEditor());
		GuiUtilities.configureTableColumn(
				columnModel,
				FailureTableModel.COLUMN_INDEX_CONFIRM,
				58,
				table.getTableHeader().getDefaultRenderer(),
				new ETable.BooleanRenderer(),
				new ETable.BooleanEditor());

		// With automatic column creation off, a structure change in the model does not rebuild the
		// columns, so the widths, renderers and editors set above are kept.
		table.setAutoCreateColumnsFromModel(false);
	}

	/**
	 * Updatet die i18n Ressourcen.
	 * 
	 * @param i18n
	 *            i18n Ressource.
	 */
	public void updateI18NResources(final II18N i18n)
	{
		deleteButton.setText(i18n.getString("melvelor.register.message.failure.delete"));
		deleteButton.setToolTipText(i18n.getString("melvelor.register.message.failure.delete.tooltip"));
		moreInfoButton.setText(i18n.getString("melvelor.register.message.failure.moreinfo"));
		moreInfoButton.setToolTipText(i18n.getString("melvelor.register.message.failure.moreinfo.tooltip"));
		deleteAllButton.setText(i18n.getString("melvelor.register.message.failure.deleteall"));
		deleteAllButton.setToolTipText(i18n.getString("melvelor.register.message.failure.deleteall.tooltip"));
		quitAllButton.setText(i18n.getString("melvelor.register.message.failure.quitall"));
		quitAllButton.setToolTipText(i18n.getString("melvelor.register.message.failure.quitall.tooltip"));
		table.getTableHeader().setToolTipText(i18n.getString("melvelor.register.message.failure.table.tooltip"));

		// Header values are copied from the model's column names on each call, so a reconnect
		// picks up whatever names the model reports at that time.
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
		// table is created in init, so it is disconnected only once the form has been initialized.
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
			// After the table is reconnected, button texts, tooltips and column headers are
			// reloaded from the current I18N instance.
			updateI18NResources(I18N.getInstance());
		}
	}

	// == dispose ===========================================================================================================

	/**
	 * Entfernt alle registrierten Listener.
	 */
	public void dispose()
	{
		// Unsubscribes this form from new messages, from selection events and from property
		// changes.
		messageList.getNewMessageListenable().removeListener(this);
		table.getSelectionModel().removeListSelectionListener(this);
		table.removePropertyChangeListener(this);
	}

	// == valueChanged ======================================================================================================

	/**
	 * Die Aktivität der Schaltfläche {@link FaultsForm#moreInfoButton} hängt von der Anzahl der selektierten Fehlermeldung ab.
	 * Bei keiner oder mehreren selektierten Fehlermeldungen wird die Aktivität auf {@link Boolean#FALSE} gesetzt. Wenn
	 * eine Fehlermeldung selektiert ist wird die Aktivität auf {@link Boolean#TRUE} gesetzt.
	 * 
	 * @param e
	 *            Das Event
	 */
	@Override
	public void valueChanged(final ListSelectionEvent e)
	{
		int[] selectedRows = table.getSelectedRows();

		// getSelectedRow returns -1 when nothing is selected. With rows {2} selected the test
		// passes and the button is enabled; with {2, 5} the length is 2 and the button is
		// disabled.
		if ((table.getSelectedRow() != -1) && (selectedRows.length <= 1)) // genau ein selektierter Eintrag
		{
			moreInfoButton.setEnabled(true);
		}
		else
		{
			moreInfoButton.setEnabled(false);
		}
	}

	// == changed ===========================================================================================================

	/**
	 * Wird von {@link FaultsForm#messageList} aufgerufen, wenn eine neue Fehlermeldung ankommt, und setzt den
	 * Formularzustand auf {@link FormularState#ALARM}, falls sie nicht bestätigt ist.
	 */
	@Override
	public void changed(final MessageEntry messageEntry)
	{
		// A confirmed arrival leaves the state unchanged, and this method never lowers it from
		// ALARM.
		if (!messageEntry.isConfirmed())
		{
			setFormularState(FormularState.ALARM);
		}
	}

	// == propertyChange ====================================================================================================

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void propertyChange(final PropertyChangeEvent evt)
	{
		if ("clean".equals(evt.getPropertyName()))
		{
			// Ends the ALARM raised by preInit or changed; the table's "clean" event is the only
			// thing in this form that returns the state to DEFAULT.
			setFormularState(FormularState.DEFAULT);
		}
	}

	// ======================================================================================================================

	/**
	 * Das Selektionsmodell, das beim Aufruf von clearSelection die bestehende Selektion beibehält.
	 */
	private class HoldOldSelectionSelectionModel extends DefaultListSelectionModel
	{

		// === Serial Version UID ===========================================================================================

		private static final long serialVersionUID = -4919887973776377209L;

		// == clearSelection ================================================================================================

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void clearSelection()
		{
			// Do nothing.
		}

	}

}
