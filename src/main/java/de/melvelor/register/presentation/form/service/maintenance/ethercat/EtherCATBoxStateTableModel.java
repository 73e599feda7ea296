package de.melvelor.register.presentation.form.service.maintenance.ethercat;

import de.melvelor.connectivity.api.ethercat.EtherCATStatus;
import de.melvelor.connectivity.api.ethercat.LinkStatus;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.twincat.api.plc.info.DiagnosticSlave;
import de.melvelor.register.twincat.api.plc.info.DiagnosticSlaveChanged;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * This Class is a TableModel that show Details of EtherCAT Boxes
 * It's a table structure with 1 Line =1 Box
 *
 */
class EtherCATBoxStateTableModel extends AbstractTableModel {	
	/**
	 * Column indices must stay 0 to COLUMNCOUNT - 1 and match the cases in getValueAt, because
	 * COLUMNCOUNT sets how many columns the table asks for.
	 */
	private static final long serialVersionUID = 1L;
	//Spaltenindizes
	static final int	COLUMN_INDEX_DESCRIPTION	= 0;
	static final int	COLUMN_INDEX_ADRESS			= 1;
	static final int	COLUMN_INDEX_STATE			= 2;
	static final int	COLUMN_INDEX_LINK_STATE		= 3;
	static final int	COLUMN_INDEX_CRC_ALL		= 4;
	static final int	COLUMN_INDEX_CRC_A			= 5;
	static final int	COLUMN_INDEX_CRC_B			= 6;
	static final int	COLUMN_INDEX_CRC_C			= 7;
	static final int	COLUMNCOUNT					= 8;

	// Map der Slaves, Key ist dabei die Adresse des Slaves
	private Map<Integer, DiagnosticSlave>	slaveStatusMap 		= new HashMap<Integer, DiagnosticSlave>();
	// Nur die Liste der Adressen um darauf zu iterieren
	private List<Integer>	slaveAdressList 	= new ArrayList<Integer>();
	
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
		Object value=null;
		// With an empty map or an empty address list, every cell is null.
		if (slaveStatusMap.size() >0 && slaveAdressList.size()>0) {
			//Wir nehmen an, dass der Key der Map = der Adresse des Slaves ist
			DiagnosticSlave slave = slaveStatusMap.get(slaveAdressList.get(rowIndex));
			switch (columnIndex)
			{
				case COLUMN_INDEX_DESCRIPTION:		// Spalte Beschreibung
					value= slave.getSlaveDescription();
					break;
				case COLUMN_INDEX_ADRESS:			// Spalte Adresse
					value =slave.getSlaveAdress();
					break;
				case COLUMN_INDEX_STATE: 
				{	// Spalte state
					EtherCATStatus etherCATStatus = slave.getSlaveState();
					// A missing state is shown as the plain string "unknown", so the cell value is
					// either a String or an EtherCATStatusText.
					value = ( etherCATStatus == null ? "unknown" : new EtherCATStatusText( etherCATStatus ) );
				}
					break;
				case COLUMN_INDEX_LINK_STATE:		//Spalte LinkState
				{
					LinkStatus linkStatus = slave.getSlaveLinkState();
					value = ( linkStatus == null ? "unknown" : new LinkStatusText( linkStatus ) );
				}
					break;
				case COLUMN_INDEX_CRC_ALL:			// Spalte CRCAll
					value =slave.getSlaveCRCErrABC();
					break;
				case COLUMN_INDEX_CRC_A:
					value =slave.getSlaveCRCErrPortA();
					break;
				case COLUMN_INDEX_CRC_B:
					value =slave.getSlaveCRCErrPortB();
					break;
				case COLUMN_INDEX_CRC_C:
					value =slave.getSlaveCRCErrPortC();
					break;
			}
		}
		return value;
	}
	/**
	 * The given map is used as it is. The address list is rebuilt from its values in the map's
	 * iteration order, and that order becomes the row order.
	 */
	public void reconnect(Map<Integer, DiagnosticSlave> slaveMap) {
		slaveAdressList.clear();
		slaveStatusMap = slaveMap;
		for (DiagnosticSlave slave : slaveStatusMap.values()) {
			slaveAdressList.add(slave.getSlaveAdress());
		}
		fireTableDataChanged();
	}

	/**
	 * @return the diagnosticSlaveChangedListener
	 */
	public Listenable.Listener<DiagnosticSlaveChanged> getDiagnosticSlaveChangedListener()
	{
		return diagnosticSlaveChangedListener;
	}

	/**
	 * These events change only the address list; cell values are still looked up in the map last
	 * passed to reconnect.
	 */
	private Listenable.Listener<DiagnosticSlaveChanged> diagnosticSlaveChangedListener = new Listenable.Listener<DiagnosticSlaveChanged>() {
	
		@Override
		public void changed(final DiagnosticSlaveChanged slaveChanged) {
			if (slaveChanged != null) {
				switch (slaveChanged.getState()) {
					case NEW:
						// A NEW event for an address already listed is ignored, so each address
						// has at most one row; a new row is appended at the end.
						// Liste und UI werden im EDT geaendert, wo die Tabelle sie liest.
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run()
							{
								if (!slaveAdressList.contains(slaveChanged.getSlaveAdress())) {
									slaveAdressList.add(slaveChanged.getSlaveAdress());
									fireTableDataChanged();
								}
							}
						});
						break;
					case UPDATE:
						final DiagnosticSlaveChanged slave = slaveChanged;
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run()
							{
								// The row index is looked up when the runnable runs on the EDT,
								// not when the event arrives.
								fireTableRowsUpdated(
										slaveAdressList.indexOf(slave.getSlaveAdress()),
										slaveAdressList.indexOf(slave.getSlaveAdress()));
							}
						});
						break;
					case DELETE:
						// Liste und UI werden im EDT geaendert, wo die Tabelle sie liest.
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run()
							{
								if (slaveAdressList.contains(slaveChanged.getSlaveAdress())) {
									// Nach Wert entfernen, nicht nach Index
									slaveAdressList.remove(Integer.valueOf(slaveChanged.getSlaveAdress()));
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
