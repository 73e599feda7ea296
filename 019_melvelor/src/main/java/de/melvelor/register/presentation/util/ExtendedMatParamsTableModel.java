/*
 * Presents an array of IParameter objects to a Swing table as seven columns, with one row per
 * parameter. The column constants index both COL_NAMES and COL_CLASSES, so their order must match.
 * The same array is held and handed out by getData. Edits reach the parameters only through
 * setValueAt on the Value column.
 */
package de.melvelor.register.presentation.util;

import de.melvelor.register.business.parameter.IParameter;

import javax.swing.table.AbstractTableModel;

public class ExtendedMatParamsTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 8537448423897460764L;

    private IParameter[] items;

    /**
     * Column indices used by getValueAt, isCellEditable and setValueAt, and as positions in
     * COL_NAMES and COL_CLASSES.
     */
    public static final int COLUM_NAME = 0;
    public static final int COLUM_VALUE = 1;
    public static final int COLUM_MIN = 2;
    public static final int COLUM_MAX = 3;
    public static final int COLUM_DEFAULT = 4;
    public static final int COLUM_UNIT = 5;
    public static final int COLUM_TYPE = 6;

    public static final int COL_COUNT = 7;
    public static final String COL_NAMES[] = { "Member Name", "Value",
            "Minimum", "Maximum", "Default", "Unit", "Type" };
    public static final Class<?> COL_CLASSES[] = { String.class, Integer.class,
            Integer.class, Integer.class, Integer.class, String.class,
            String.class };

    public ExtendedMatParamsTableModel() {
        // Leeres array erzeugen
        items = new IParameter[0];
    }

    public void setData(IParameter[] data) {
        if (data != null)
            items = data;
        // The refresh fires even when data is null, and in that case the previous rows stay in
        // place.
        fireTableDataChanged();
    }

    public IParameter[] getData() {
        return items;
    }

    @Override
    public int getColumnCount() {
        return COL_COUNT;
    }

    @Override
    public int getRowCount() {
        if (items != null) {
            return items.length;
        } else
            return 0;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // rowIndex is not range-checked, so it must be below getRowCount; a null entry yields null
        // in every column.
        IParameter mmi = items[rowIndex];
        if (mmi != null) {
            switch (columnIndex) {
            case COLUM_NAME:
                return mmi.getName();
            case COLUM_VALUE:
                // The numeric columns are turned into text with String.valueOf, so each cell holds
                // a String.
                return String.valueOf(mmi.getValue());
            case COLUM_MIN:
                return String.valueOf(mmi.getMin());
            case COLUM_MAX:
                return String.valueOf(mmi.getMax());
            case COLUM_DEFAULT:
                return String.valueOf(mmi.getDefaultValue());
            case COLUM_UNIT:
                return (mmi.getUnit());
            case COLUM_TYPE:
                return (mmi.getType());

            default:
                break;
            }
        }
        return null;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex == COLUM_VALUE)
            return true;
        else
            return false;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // die value Spalte ist die einzig aenderbare.

        if (columnIndex != COLUM_VALUE)
            return;

        int iValue;

        if (aValue instanceof Integer) {
            iValue = ((Integer) aValue);
        }
        else if (aValue instanceof Double) {
            // intValue truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
            iValue = ((Double) aValue).intValue();
        }
        else if (aValue instanceof String) {
            try {
                iValue = Integer.parseInt((String) aValue);
            } catch (NumberFormatException e) {
                // Text that is not a whole number, such as "12a", is dropped without any change or
                // event, as are values of other types.
                return;
            }
        }
        else
            return;

        // Both bounds are inclusive: with min 0 and max 100, 100 is stored, while 101 is ignored
        // and fires no update.
        if ((items[rowIndex].getMin() <= iValue)
                && (iValue <= items[rowIndex].getMax())) {
            items[rowIndex].setValue(iValue);
            fireTableCellUpdated(rowIndex, columnIndex);
        }

    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // columnIndex must be 0 to 6, or the array access throws.
        return COL_CLASSES[columnIndex];
    }

    @Override
    public String getColumnName(int columnIndex) {
        return COL_NAMES[columnIndex];
    }

}
