/*
 * Table model for the box diagnostics table, built from two separately set lists: the box list
 * decides the rows and supplies description, address and version, while the status list, matched
 * by row index, supplies state and link state. Each setter replaces its list reference and fires a
 * full data change, so the table shows whatever the lists hold when a cell is read.
 */
package de.melvelor.register.presentation.twincat.diagnostics;

import de.melvelor.connectivity.api.ethercat.BoxStatus;
import de.melvelor.connectivity.api.ethercat.EtherCATBox;
import de.melvelor.connectivity.api.ethercat.EtherCATStatus;
import de.melvelor.connectivity.api.ethercat.LinkStatus;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.twincat.database.TypeDatabase;
import de.melvelor.register.twincat.database.handler.type.Handler;

import java.util.List;

import javax.swing.table.AbstractTableModel;

class EtherCATBoxStateTableModel extends AbstractTableModel {
    /**
     * Column order of the table; EtherCATStatePanel uses these indices for column widths and
     * header texts.
     */
    static final int COLUMN_INDEX_DESCRIPTION = 0;
    static final int COLUMN_INDEX_ADRESS = 1;
    static final int COLUMN_INDEX_VERSION = 2;
    static final int COLUMN_INDEX_STATE = 3;
    static final int COLUMN_INDEX_LINK_STATE = 4;

    static final int COLUMNCOUNT = 5;
    private static final long serialVersionUID = 1L;

    private List<EtherCATBox> boxes = null;
    private List<BoxStatus> states = null;
    private TypeDatabase typeDatabase;

    @Override
    public int getColumnCount() {
        return COLUMNCOUNT;
    }

    @Override
    public int getRowCount() {
        // Rows follow only the box list; a status list that arrives first shows no rows until
        // boxes are set.
        if (boxes == null) {
            return 0;
        }
        return boxes.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value = null;
        // State cells for rows beyond the status list stay null, so a shorter status list leaves
        // those state columns blank.
        if ((states != null) && (rowIndex < states.size())) {
            BoxStatus boxStatus = states.get(rowIndex);
            switch (columnIndex) {
                case COLUMN_INDEX_STATE: {
                    EtherCATStatus etherCATStatus = boxStatus.getEtherCatStatus();
                    // The text wrapper is returned as the cell value and shown through its
                    // toString.
                    value = (null == etherCATStatus) ? "unknown" : new EtherCATStatusText(etherCATStatus);
                    break;
                }
                case COLUMN_INDEX_LINK_STATE: {
                    LinkStatus linkStatus = boxStatus.getLinkStatus();
                    value = (null == linkStatus) ? "unknown" : new LinkStatusText(linkStatus);
                    break;
                }
            }
        }

        if ((boxes != null) && (rowIndex < boxes.size())) {
            EtherCATBox box = boxes.get(rowIndex);
            switch (columnIndex) {
                case COLUMN_INDEX_ADRESS:
                    value = box.getAdress();
                    break;
                case COLUMN_INDEX_DESCRIPTION:{
                    // The type database is looked up once through InterfaceManager and cached for
                    // later cells.
                    if (typeDatabase == null)
                        typeDatabase = (TypeDatabase) InterfaceManager.getInstance().queryInterface(TypeDatabase.class.getName());
                    Handler handler =  typeDatabase.getHandler(box);
                    if (handler != null)
                    {
                        value = handler.getDescription();
                    }
                    else
                        value = "unknown box";
                    break;
                }
                case COLUMN_INDEX_VERSION:
                    value = box.getCanOpenIdentity().getRevisionNumber();
                    break;
            }
        }
        // Null for column indices outside the five, and for rows past both lists.
        return value;
    }


    public void setBoxList(List<EtherCATBox> boxes) {
        this.boxes = boxes;
        fireTableDataChanged();
    }

    public void setBoxStatusList(List<BoxStatus> states) {
        this.states = states;
        fireTableDataChanged();
    }
}
