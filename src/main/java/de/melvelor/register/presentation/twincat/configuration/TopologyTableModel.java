/*
 * Table model behind the topology view, with one row per EtherCATBox and four fixed columns: name,
 * own address, previous box's address and the CANopen identity in hex. There are no rows until
 * setDataList stores a copy of a collection and notifies listeners, and getValueAt recomputes each
 * cell from its box on every call.
 */
package de.melvelor.register.presentation.twincat.configuration;

import de.melvelor.connectivity.api.system.entities.devices.CANopenIdentity;
import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class TopologyTableModel extends AbstractTableModel
{
    private static final long serialVersionUID = 1L;

    /**
     * Must equal the number of column constants below and the number of headers TopologyTable
     * sets.
     */
    private static final int COLUMNCOUNT = 4;

    final static int BOX_DESCRIPTION = 0;
    final static int ADDRESS = 1;
    final static int PREVIOUS = 2;
    final static int CANOPENIDENTITY = 3;

    /**
     * Null until the first setDataList call; getRowCount and getValueAt treat null as zero rows.
     */
    private List<EtherCATBox> boxes = null;

    public int getColumnCount()
    {
        return COLUMNCOUNT;
    }

    public int getRowCount()
    {
        int rowCount = 0;

        if (boxes != null)
        {
            rowCount = boxes.size();
        }

        return rowCount;
    }

    public Object getValueAt(final int rowIndex, final int columnIndex)
    {
        Object value = null;

        // A row index at or beyond the row count yields null instead of an exception, and so does
        // any column index outside 0 to 3.
        if (boxes != null && rowIndex < boxes.size())
        {
            EtherCATBox etherCATBox = boxes.get(rowIndex);
            CANopenIdentity canOpenIdentity = etherCATBox.getCANopenIdentity();

            AddressModel addressModel;
            AddressModel previousAddressModel;
            // A box without an address gets empty models in both address columns. A box with an
            // address shows the previous box's address in the previous column, or "Master" when
            // there is no previous box or the previous box has no address.
            if (etherCATBox.hasAddress())
            {
                addressModel = new AddressModel(etherCATBox.getAddress());
                if (etherCATBox.hasPreviousBox() && etherCATBox.getPreviousBox().hasAddress())
                {
                    previousAddressModel = new AddressModel(etherCATBox.getPreviousBox().getAddress());
                }
                else
                {
                    previousAddressModel = new AddressModel("Master");
                }
            }
            else
            {
                addressModel = new AddressModel();
                previousAddressModel = new AddressModel();
            }

            switch (columnIndex)
            {
                case BOX_DESCRIPTION:
                    value = etherCATBox.getName();
                    break;
                case ADDRESS:
                    value = addressModel;
                    break;
                case PREVIOUS:
                    value = previousAddressModel;
                    break;
                case CANOPENIDENTITY:
                    // Each part is unsigned lowercase hex without leading zeros; for example,
                    // vendor 2 and product 0x1B0C give "2 / 1b0c / ..." for the first two parts.
                    value = new String(
                        Long.toHexString(canOpenIdentity.getVendorId()) + " / " +
                            Long.toHexString(canOpenIdentity.getProductCode()) + " / " +
                            Long.toHexString(canOpenIdentity.getRevisionNumber()) + " / " +
                            Long.toHexString(canOpenIdentity.getSerialNumber()));
                    break;
            }
        }

        return value;
    }


    void setDataList(final Collection<EtherCATBox> boxes)
    {
        // Copies the collection so later changes to the caller's collection do not alter the rows;
        // a null argument throws from the ArrayList constructor.
        this.boxes = new ArrayList<EtherCATBox>(boxes);

        // Tells every attached table to re-read the row count and all cells.
        fireTableDataChanged();
    }
}
