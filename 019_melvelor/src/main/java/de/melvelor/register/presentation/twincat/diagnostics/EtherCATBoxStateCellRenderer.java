/*
 * Table cell renderer that draws an EtherCATStatus as text plus a colored square, reusing its
 * single label for every cell it renders.
 */
package de.melvelor.register.presentation.twincat.diagnostics;

import de.melvelor.connectivity.api.ethercat.EtherCATStatus;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.MelvelorColor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class EtherCATBoxStateCellRenderer extends ELabel implements TableCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The background follows the selection so that the reused label does not keep the previous
        // cell's color.
        if (isSelected) {
            setBackground(MelvelorColor.getSelectedTableRowColor());
        } else {
            setBackground(MelvelorColor.getListCellColor());
        }

        if (value instanceof EtherCATStatus) {
            EtherCATStatus etherCATStatus = (EtherCATStatus) value;
            setText(new EtherCATStatusText(etherCATStatus).toString());
            setIcon(getIconFromEtherCATStatus(etherCATStatus));
            return this;
        }

        // Any other value, including null, shows a fixed text and no icon.
        setText("unknown Status");
        setIcon(null);
        return this;
    }

    private static Icon getIconFromEtherCATStatus(EtherCATStatus etherCATStatus) {
        // Error wins over details, so an error in OP is still red; otherwise OP is green and every
        // other detail yellow.
        if (etherCATStatus.isError()) {
            return new ColorIcon(10, 10, Color.RED);
        }

        switch (etherCATStatus.getDetails()) {
            case OP:
                return new ColorIcon(10, 10, Color.GREEN);

            default:
                return new ColorIcon(10, 10, Color.YELLOW);
        }
    }
}
