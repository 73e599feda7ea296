/*
 * Renders a table cell for an EtherCAT box state as a label with text and a small coloured icon,
 * using the selected-row or list-cell background from MelvelorColor. Only EtherCATStatus values
 * get text and an icon; any other value, including null, shows "unknown Status" with no icon.
 */
package de.melvelor.register.presentation.form.service.maintenance.ethercat;

import de.melvelor.connectivity.api.ethercat.EtherCATStatus;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.MelvelorColor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 *  Cell Renderer for EtherCAT Box State
 */
class EtherCATBoxStateCellRenderer extends ELabel implements TableCellRenderer {
	private static final long serialVersionUID = 1L;
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (isSelected) {
			setBackground(MelvelorColor.getSelectedTableRowColor());
		} else {
			setBackground(MelvelorColor.getListCellColor());
		}
					
		if (value instanceof EtherCATStatus) {
			EtherCATStatus etherCATStatus = (EtherCATStatus)value;
			setText(new EtherCATStatusText(etherCATStatus).toString());
			setIcon(getIconFromEtherCATStatus(etherCATStatus));
			return this;
		}

		setText("unknown Status");
		setIcon(null);
		return this;
	}
	
	
	// -----------------------------------------------------------------------------
	
	private static Icon getIconFromEtherCATStatus(EtherCATStatus etherCATStatus){		
		// The error flag wins over the details: an error state is red whatever its details, a
		// non-error OP state is green, and every other non-error state is yellow. A new 10x10 icon
		// is created on each call.
		if (etherCATStatus.isError()) {
			return new ColorIcon(10, 10, Color.RED) ;
		} else {
			switch (etherCATStatus.getDetails()) {
			case OP: 					return new ColorIcon(10, 10, Color.GREEN) ;
			default:					return new ColorIcon(10, 10, Color.YELLOW) ;
			}
		}
	}	
}
