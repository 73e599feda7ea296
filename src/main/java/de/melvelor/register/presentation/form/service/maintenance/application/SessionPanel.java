/*
 * Shows the application's sessions as a three-column table (start time, end time, version) inside
 * a scroll pane. The rows come from SessionTableModel, which is handed the presenter model's
 * session list on each reconnectPanel call. No listeners are registered, so the table is told
 * about changes only on the next reconnect. updateI18NResources sets the column headers, while
 * disconnectPanel and disposePanel do nothing.
 */
package de.melvelor.register.presentation.form.service.maintenance.application;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.presenter.maintenance.application.api.ApplicationDiagnosticPresenter;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.scroll.EScrollPane;
import de.melvelor.touch.table.ETable;
import de.melvelor.touch.table.ETableScrollPane;
import de.melvelor.touch.table.TableDateCellRenderer;
import de.melvelor.commons.i18n.II18N;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * displays the list of the sessions
 * 
 *
 */
public class SessionPanel extends EPanel
{
    private static final long                   serialVersionUID = 1L;
    /** Logging. */
    private static final Logger log        = Logger.getLogger(SessionPanel.class);
    
    /**
     * Resolved as a field initializer, so it is already set before the constructor body runs init.
     */
    private ApplicationDiagnosticPresenter      diagnosticPresenter = (ApplicationDiagnosticPresenter) InterfaceManager.getInstance()
    .queryInterface(ApplicationDiagnosticPresenter.class.getName());

    /**
     * Created empty in init; it gets a list only from reconnectPanel, so the table has no rows
     * until then.
     */
    private SessionTableModel tableModel;
    private ETable table;


    /**
     * Standardkonstruktor.
     * 
     * @param contentPanelLayout
     *            contentpanellayout
     */
    SessionPanel(ILayout contentPanelLayout)
    {
        init(contentPanelLayout);
    }
    
    
    /**
     * Initialisiert die Felder.
     * 
     * @param layout
     *            layout
     */
    private void init(ILayout layout)
    {
        setLayout(layout.getFormLayout());
        setOpaque(true);

        tableModel = new SessionTableModel();
        table = createTable(tableModel);

        EScrollPane scrollPane = new ETableScrollPane(table);
        scrollPane.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
        // The scroll pane fills the single cell at column 1, row 1 of the layout's grid.
        add(scrollPane, new CellConstraints("1, 1, fill, fill"));
    }
    
    /**
     * Setzt die Spaltenüberschriften der Tabelle.
     * 
     * @param i18n
     *            i18n
     */
    public void updateI18NResources(II18N i18n)
    {
        // getColumn throws if an index is out of range; the catch logs the error, and any headers
        // after the failing one stay unset.
        try
        {
            table.getColumnModel()
                 .getColumn(SessionTableModel.COLUMN_INDEX_START_TIME)
                 .setHeaderValue(i18n.getString("melvelor.register.service.maintenance.application.session.starttime"));
            table.getColumnModel()
                 .getColumn(SessionTableModel.COLUMN_INDEX_END_TIME)
                 .setHeaderValue(i18n.getString("melvelor.register.service.maintenance.application.session.endtime"));
            table.getColumnModel()
                 .getColumn(SessionTableModel.COLUMN_INDEX_VERSION)
                 .setHeaderValue(i18n.getString("melvelor.register.service.maintenance.application.session.version"));
        }
        catch (Throwable t)
        {
            log.error("error updating table header names", t);
        }
    }
    
    /**
     * Keine Ressourcen freizugeben.
     */
    public void disposePanel()
    {
    
    }
    
    /**
     * Übernimmt die Sessionliste aus dem Model in die Tabelle.
     */
    public void reconnectPanel()
    {
        // Replaces the table's list with the model's list and fires a data-changed event, so the
        // table reloads all rows.
        tableModel.reconnect(diagnosticPresenter.getModel().getSessionList());
    }

    /**
     * Nichts auszuhängen.
     */
    public void disconnectPanel()
    {
    }

    
    
    /**
     * Creates and initializes the table for the session list.
     * 
     * @param model
     *            Table model
     * @return Initialized table
     */
    private ETable createTable(TableModel model)
    {
        TableDateCellRenderer centerCellRenderer = new TableDateCellRenderer();
        TableDateCellRenderer rigthCellRenderer = new TableDateCellRenderer();
        
        centerCellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        rigthCellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        
        // Column indices come from SessionTableModel's constants, so both classes must agree on
        // the column order.
        ETable tab = new ETable(model);

        // The start and end time columns keep the default renderer (null is passed) at 120 pixels;
        // the version column is 300 pixels wide with a right-aligned renderer.
        TableColumnModel columnModel = tab.getColumnModel();

        // 0 Starttime
        setupColumn(columnModel, SessionTableModel.COLUMN_INDEX_START_TIME, 120, null);

        // 1 Endtime
        setupColumn(columnModel, SessionTableModel.COLUMN_INDEX_END_TIME, 120, null);

        // 2 Version
        setupColumn(columnModel, SessionTableModel.COLUMN_INDEX_VERSION, 300, rigthCellRenderer);

        return tab;
    }

    /**
     * Configures the width and cell renderer of a column.
     * 
     * @param tcm
     *            Table column model
     * @param index
     *            Index of column
     * @param width
     *            Fixed column width
     * @param cellRenderer
     *            Cell renderer
     */
    protected void setupColumn(TableColumnModel tcm, int index, int width, TableCellRenderer cellRenderer)
    {
        // An index at or beyond the column count is ignored silently instead of throwing.
        if (index < tcm.getColumnCount())
        {
            TableColumn column = tcm.getColumn(index);
            // Setting the minimum, current and preferred width to the same value fixes the
            // starting width and stops the user from shrinking the column below it.
            column.setMinWidth(width);
            column.setWidth(width);
            column.setPreferredWidth(width);
            if (cellRenderer != null)
            {
                column.setCellRenderer(cellRenderer);
            }
        }
    }

}
