/*
 * Backs a Swing table with one row per EtherCAT slave. Rows are ordered by an address list, and
 * each row's eight columns are read on demand from a map of slave objects keyed by address.
 * reconnect replaces the map and rebuilds the list from it. The listener from
 * getDiagnosticSlaveChangedListener then keeps the list in step with NEW, UPDATE and DELETE
 * events, applying each change on the Swing event thread together with the matching table event.
 */
package de.melvelor.register.presentation.form.service.maintenance.ethercat;

import de.melvelor.connectivity.api.ethercat.EtherCATStatus;
import de.melvelor.connectivity.api.ethercat.LinkStatus;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticSlave;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticSlaveChanged;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 *	Table Model for EtherCAT Status Details on EtherCAT Boxes
 *
 *
 */

class EtherCATBoxStateTableModel extends AbstractTableModel { 
	private static final long serialVersionUID = 1L;

	// Column identifier
	static final int COLUMN_INDEX_DESCRIPTION 	= 0;
	static final int COLUMN_INDEX_ADRESS		= 1;
	static final int COLUMN_INDEX_STATE			= 2;
	static final int COLUMN_INDEX_LINK_STATE	= 3;
	static final int COLUMN_INDEX_CRC_ALL		= 4;
	static final int COLUMN_INDEX_CRC_A			= 5;
	static final int COLUMN_INDEX_CRC_B			= 6;
	static final int COLUMN_INDEX_CRC_C			= 7;	
	static final int COLUMNCOUNT	= 8;

	/**
	 * Keyed by slave address; getValueAt resolves a row by taking its address from slaveAdressList
	 * and looking it up here.
	 */
	private Map<Integer, DiagnosticSlave> slaveStatusMap = new HashMap<Integer, DiagnosticSlave>();
	/**
	 * Defines row order: row i shows the slave whose address is element i.
	 */
	private List<Integer> slaveAdressList = new ArrayList<Integer>();
		
	// -----------------------------------------------------------------------------

	@Override
	public int getColumnCount() {
		return COLUMNCOUNT;
	}
	
	@Override
	public int getRowCount() {
		if (slaveAdressList == null) return 0;
		return slaveAdressList.size();
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = null;
		// With an empty map or list every cell is null, so cells requested before reconnect have
		// no values.
		if (slaveStatusMap.size()>0 && slaveAdressList.size()>0) {
			DiagnosticSlave slave = slaveStatusMap.get(slaveAdressList.get(rowIndex));
			switch (columnIndex) {
				case COLUMN_INDEX_DESCRIPTION:		
					value = slave.getSlaveDescription();
					break;				
				case COLUMN_INDEX_ADRESS:		
					value = slave.getSlaveAdress();			
					break;
				case COLUMN_INDEX_STATE:	
					EtherCATStatus etherCATStatus = slave.getSlaveState();
					// A null state shows the plain string "unknown"; otherwise the column holds an
					// EtherCATStatusText wrapper, not the raw status.
					value = (etherCATStatus==null ? "unknown" : new EtherCATStatusText(etherCATStatus));
					break;
				case COLUMN_INDEX_LINK_STATE:
					LinkStatus linkStatus = slave.getSlaveLinkState();
					value = (linkStatus==null ? "unknown" : new LinkStatusText(linkStatus));
					break;				
				case COLUMN_INDEX_CRC_ALL:				
					value = slave.getSlaveCRCErrABC();									
					break;
				case COLUMN_INDEX_CRC_A:				
					value = slave.getSlaveCRCErrPortA();									
					break;
				case COLUMN_INDEX_CRC_B:				
					value = slave.getSlaveCRCErrPortB();									
					break;
				case COLUMN_INDEX_CRC_C:				
					value = slave.getSlaveCRCErrPortC();									
					break;
			}
		}
		return value;
	}
	
	// -----------------------------------------------------------------------------
	
	/*   initialize all slaves when resetting connection */
	public void reconnect(Map<Integer, DiagnosticSlave> slaveMap) {
		slaveAdressList.clear();
		// Keeps the caller's map itself, so later changes the caller makes to it are visible to
		// getValueAt.
		slaveStatusMap = slaveMap;
		
		// Row order follows the iteration order of the passed map.
		for (DiagnosticSlave slave: slaveStatusMap.values()) {
			slaveAdressList.add(slave.getSlaveAdress());
		}
		
		fireTableDataChanged();
	}

	// -----------------------------------------------------------------------------
	
	public Listenable.Listener<DiagnosticSlaveChanged> getDiagnosticSlaveChangedListener() {
		return diagnosticSlaveChangedListener;
	}
	
	private Listenable.Listener<DiagnosticSlaveChanged> diagnosticSlaveChangedListener = new Listenable.Listener<DiagnosticSlaveChanged>() {	
		@Override
		public void changed(DiagnosticSlaveChanged slaveChanged) {
			if (slaveChanged != null) {
				switch (slaveChanged.getState()) {
				case NEW:
					final DiagnosticSlaveChanged newSlave = slaveChanged;
					SwingUtilities.invokeLater(new Runnable() { // EDT
						@Override
						public void run() {
							// The contains check makes a repeated NEW for the same address a no-op
							// instead of adding a duplicate row.
							if (!slaveAdressList.contains(newSlave.getSlaveAdress())) {
								// The list is changed on the EDT, together with the table
								// event.
								slaveAdressList.add(newSlave.getSlaveAdress());
								fireTableDataChanged();
							}
						}
					});
					break;					
				case UPDATE:
					final DiagnosticSlaveChanged slave = slaveChanged;

					SwingUtilities.invokeLater(new Runnable() { // EDT
						@Override
						public void run() {
							// Only the slave's own row is repainted, since its data is read from
							// the shared map. The index is looked up when the task runs, after any
							// earlier queued NEW or DELETE has been applied.
							fireTableRowsUpdated(slaveAdressList.indexOf(slave.getSlaveAdress()), slaveAdressList.indexOf(slave.getSlaveAdress()));
						}
					});
					break;				
				case DELETE:					
					final DiagnosticSlaveChanged deletedSlave = slaveChanged;
					SwingUtilities.invokeLater(new Runnable() { // EDT
						@Override
						public void run() {
							if (slaveAdressList.contains(deletedSlave.getSlaveAdress())) {
								// remove by value, not by index
								slaveAdressList.remove(Integer.valueOf(deletedSlave.getSlaveAdress()));
								fireTableDataChanged();
							}
						}
					});
					break;
				}
			}
		}
	};
}
