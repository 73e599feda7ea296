/*
 * Table for discovered boxes: create builds it over a model and then fixes the widths of the first
 * four columns, and updateI18NResources sets those four column headers from localized keys. The
 * header indices follow the column order of TopologyTableModel.
 */
package de.melvelor.register.presentation.twincat.configuration;

import de.melvelor.touch.table.ETable;
import de.melvelor.commons.i18n.II18N;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The table to display discovered devices.
 */
class TopologyTable extends ETable
{
    private static final long serialVersionUID = 1L;

    static TopologyTable create(final TableModel model)
    {
        TopologyTable result = new TopologyTable(model);
        result.applyLayout();
        return result;
    }

    private TopologyTable(final TableModel model)
    {
        super(model);
    }

    void updateI18NResources(final II18N i18n)
    {
        // Indexes columns 0 to 3 directly, so the model must supply at least four columns;
        // TopologyTableModel supplies exactly four, in this order.
        getColumnModel().getColumn(0).setHeaderValue(i18n.getString("melvelor.register.service.twincat.topology.box.description"));
        getColumnModel().getColumn(1).setHeaderValue(i18n.getString("melvelor.register.service.twincat.topology.box.address"));
        getColumnModel().getColumn(2).setHeaderValue(i18n.getString("melvelor.register.service.twincat.topology.box.previous"));
        getColumnModel().getColumn(3).setHeaderValue(i18n.getString("melvelor.register.service.twincat.topology.box.identity"));
    }

    private void applyLayout()
    {
        // The widths add up to 744 px, and each is also set as the column's minimum, so a column
        // cannot be made narrower than this.
        applyColumnWidth(0, 385);
        applyColumnWidth(1, 30);
        applyColumnWidth(2, 30);
        applyColumnWidth(3, 299);
    }

    private void applyColumnWidth(final int index, final int width)
    {
        TableColumnModel tcm = getColumnModel();
        // Indices at or beyond the column count are skipped instead of throwing.
        if (index < tcm.getColumnCount())
        {
            TableColumn column = tcm.getColumn(index);
            column.setMinWidth(width);
            column.setWidth(width);
            column.setPreferredWidth(width);
        }
    }

}
