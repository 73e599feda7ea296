/*
 * Panel showing EtherCAT diagnostics: a table with one row per box and, below it, labels with the
 * master device state and a summary warning. init builds the table model, table and labels, then
 * creates three display controllers that write into them. reconnectPanel starts a fresh
 * BoxDiagnosticsLoop, subscribes the controllers to its feeds and subscribes the loop to the
 * device's connection state; disconnectPanel removes those listeners and stops the loop.
 * disconnectPanel relies on the loop made by reconnectPanel, so the two must alternate, starting
 * with reconnectPanel.
 */
package de.melvelor.register.presentation.twincat.diagnostics;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.connectivity.api.ethercat.EtherCATDevice;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.twincat.diagnostics.BoxDiagnosticsLoop;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.table.ETable;
import de.melvelor.touch.table.ETableScrollPane;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import javax.swing.BorderFactory;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

class EtherCATStatePanel extends EPanel {
    private static final long serialVersionUID = 1L;
    private static final Logger log = Logger.getLogger(EtherCATStatePanel.class);

    private EtherCATBoxStateTableModel tableModel;
    private ETable table;

    private ELabel labelDeviceStatusName;
    private ELabel labelDeviceStatusValue;

    private ELabel labelStateWarningName;
    private ELabel labelStateWarningValue;


    private DisplayControllerBoxState displayControllerBoxState;
    private DisplayControllerEtherCATDeviceState displayControllerEtherCATDeviceState;
    private DisplayControllerStateWarning displayControllerStateWarning;

    EtherCATStatePanel(ILayout layout) {
        init(layout);
    }

    /**
     * Holds the loop only between reconnectPanel and disconnectPanel; null otherwise.
     */
    private BoxDiagnosticsLoop boxDiagnosticsLoop = null;

    public void updateI18NResources(II18N resources) {
        // A failure in the header updates is logged and does not stop the label texts below from
        // updating.
        try
        {
            table.getColumnModel().getColumn(EtherCATBoxStateTableModel.COLUMN_INDEX_DESCRIPTION).setHeaderValue(resources.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.description"));
            table.getColumnModel().getColumn(EtherCATBoxStateTableModel.COLUMN_INDEX_ADRESS).setHeaderValue(resources.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.address"));
            table.getColumnModel().getColumn(EtherCATBoxStateTableModel.COLUMN_INDEX_VERSION).setHeaderValue(resources.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.version"));
            table.getColumnModel().getColumn(EtherCATBoxStateTableModel.COLUMN_INDEX_STATE).setHeaderValue(resources.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.state"));
            table.getColumnModel().getColumn(EtherCATBoxStateTableModel.COLUMN_INDEX_LINK_STATE).setHeaderValue(resources.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.linkstate"));
        }
        catch (Throwable t) {
            log.error("error updating table header names", t);
        }
        labelDeviceStatusName.setText(resources.getString("melvelor.register.service.twincat.diagnostics.ethercatdevice.state"));
        labelDeviceStatusValue.setToolTipText(resources.getString("melvelor.register.service.twincat.diagnostics.ethercatdevice.state.tooltip"));
        labelStateWarningName.setText(resources.getString("melvelor.register.service.twincat.diagnostics.boxstatewarning"));
        labelStateWarningValue.setToolTipText(resources.getString("melvelor.register.service.twincat.diagnostics.boxstatewarning.tooltip"));
        // Reloads the warning label's messages and redraws it in the new language.
        displayControllerStateWarning.updateI18N(resources);
    }

    private void init(ILayout layout) {
        setOpaque(false);
        // Empty border of 20 pixels on the left and 24 on the right.
        setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 24));
        setLayout(layout.getFormLayout());

        tableModel = new EtherCATBoxStateTableModel();
        table = createTable(tableModel);
        // The table fills row 1 of the given layout; the info panel goes in row 3.
        add(new ETableScrollPane(table), new CellConstraints("1, 1, fill, fill"));
        add(createInfoPanel(), new CellConstraints(1, 3));

        // The controllers take the model and labels, so they must be created after createTable and
        // createInfoPanel.
        displayControllerBoxState = new DisplayControllerBoxState(tableModel);
        displayControllerEtherCATDeviceState = new DisplayControllerEtherCATDeviceState(labelDeviceStatusValue);
        displayControllerStateWarning = new DisplayControllerStateWarning(labelStateWarningValue);

        // Runs last because updateI18NResources touches the table, labels and warning controller
        // created above.
        updateI18NResources(I18N.getInstance());
    }

    private EPanel createInfoPanel() {
        labelDeviceStatusName = new ELabel();
        labelDeviceStatusValue = new ELabel();

        labelStateWarningName = new ELabel();
        labelStateWarningValue = new ELabel();

        EPanel lowerPanel = new EPanel();
        // Two rows of 24 pixels, a fixed 200 pixel name column and a value column that grows.
        lowerPanel.setLayout(new FormLayout("200px, 200px:grow", "24px, 24px"));
        lowerPanel.add(labelDeviceStatusName, new CellConstraints(1, 1));
        lowerPanel.add(labelDeviceStatusValue, new CellConstraints(2, 1));
        lowerPanel.add(labelStateWarningName, new CellConstraints(1, 2));
        lowerPanel.add(labelStateWarningValue, new CellConstraints(2, 2));
        return lowerPanel;
    }


    /**
     * Being null, it makes setupColumn leave the state column on the table's default renderer.
     */
    private final TableCellRenderer stateCellRenderer = (TableCellRenderer) null;

    private ETable createTable(TableModel tableModel) {
        ETable tab = new ETable(tableModel);

        TableColumnModel columnModel = tab.getColumnModel();
        // Description gets 285 pixels, the other four columns 40 each.
        setupColumn(columnModel, EtherCATBoxStateTableModel.COLUMN_INDEX_DESCRIPTION, 285, null);
        setupColumn(columnModel, EtherCATBoxStateTableModel.COLUMN_INDEX_ADRESS, 40, null);
        setupColumn(columnModel, EtherCATBoxStateTableModel.COLUMN_INDEX_VERSION, 40, null);
        setupColumn(columnModel, EtherCATBoxStateTableModel.COLUMN_INDEX_STATE, 40, stateCellRenderer);
        setupColumn(columnModel, EtherCATBoxStateTableModel.COLUMN_INDEX_LINK_STATE, 40, null);
        return tab;
    }


    protected void setupColumn(TableColumnModel tcm, int index, int width, TableCellRenderer cellRenderer) {
        // Indices past the column count are skipped silently.
        if (index < tcm.getColumnCount()) {
            TableColumn column = tcm.getColumn(index);
            // Minimum, current and preferred width all get the same value, so the column starts at
            // that width and cannot shrink below it.
            column.setMinWidth(width);
            column.setWidth(width);
            column.setPreferredWidth(width);
            if (cellRenderer != null)
                column.setCellRenderer(cellRenderer);
        }
    }

    /**
     * Nothing is released here; listener cleanup happens in disconnectPanel.
     */
    public void disposePanel() {

    }

    public void reconnectPanel() {
        // A new loop is created on each reconnect, so no state carries over from an earlier
        // connection.
        boxDiagnosticsLoop = new BoxDiagnosticsLoop();
        boxDiagnosticsLoop.setRunning(true);
        boxDiagnosticsLoop.start();
        // The status list feed goes to both the table controller and the warning controller.
        boxDiagnosticsLoop.getEtherCATStatusListListenable().addListener(displayControllerBoxState.getBoxStatusListListener());
        boxDiagnosticsLoop.getEtherCATBoxListListenable().addListener(displayControllerBoxState.getEtherCATBoxListListener());
        boxDiagnosticsLoop.getMasterEtherCATStatusListenable().addListener(displayControllerEtherCATDeviceState);
        boxDiagnosticsLoop.getEtherCATStatusListListenable().addListener(displayControllerStateWarning);
        // The loop itself is registered, through a raw cast, as a listener on the device's
        // connection state.
        queryEtherCATDevice().getConnectionStateListenable().addListener((Listenable.Listener) boxDiagnosticsLoop);
    }

    public void disconnectPanel() {
        // Listeners are removed before the loop is stopped and dropped, using the same instances
        // that reconnectPanel added.
        queryEtherCATDevice().getConnectionStateListenable().removeListener((Listenable.Listener) boxDiagnosticsLoop);
        boxDiagnosticsLoop.getEtherCATStatusListListenable().removeListener(displayControllerBoxState.getBoxStatusListListener());
        boxDiagnosticsLoop.getEtherCATBoxListListenable().removeListener(displayControllerBoxState.getEtherCATBoxListListener());
        boxDiagnosticsLoop.getMasterEtherCATStatusListenable().removeListener(displayControllerEtherCATDeviceState);
        boxDiagnosticsLoop.getEtherCATStatusListListenable().removeListener(displayControllerStateWarning);
        boxDiagnosticsLoop.setRunning(false);
        boxDiagnosticsLoop = null;
    }

    private EtherCATDevice queryEtherCATDevice() {
        // Looked up through InterfaceManager on every call, not cached.
        return (EtherCATDevice)InterfaceManager.getInstance().queryInterface(EtherCATDevice.class.getName());
    }
}
