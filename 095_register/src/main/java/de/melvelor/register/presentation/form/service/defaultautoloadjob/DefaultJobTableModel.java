package de.melvelor.register.presentation.form.service.defaultautoloadjob;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.register.persistence.job.PlainJob;

import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Dieses Model wird von der <code>DefaultAutoloadJobForm</code> benutzt, um
 * eine JobListe darzustellen.
 *
 */
class DefaultJobTableModel extends AbstractTableModel {
    private static final long serialVersionUID = -2884431099349670118L;
    /**
     * Column indices used by the form and by getValueAt.
     */
    static final int INDEX_JOB_NAME = 0;
    static final int INDEX_CUSTOMER = 1;
    /**
     * The id has no visible column because getColumnCount returns 2. It can still be read through
     * getValueAt for the selected row.
     */
    static final int INDEX_ID = 2;

    private final List<PlainJob> jobList;

    private final Class<?>[] columnClasses;

    /**
     * Erzeugt ein neues Tabellenmodell aus der &uuml;bergebenen Jobliste.
     *
     * @param list Liste mit den Jobs
     */
    public DefaultJobTableModel(List<PlainJob> list) {
        super();
        new SimpleDateFormat();
        // The list is kept by reference. Row count and cell values read it on every call.
        jobList = list;

        // Classes are given only for the two visible columns, name and customer.
        columnClasses = new Class<?>[]{String.class, String.class};
    }

    /**
     * Liefert die Anzahl der Spalten der Daten des Modells.<br>
     *
     * @return Anzahl der Spalten im Modell.
     */
    public int getColumnCount() {
        return 2;
    }

    /**
     * Liefert die Anzahl der Zeilen der Daten des Modells.<br>
     *
     * @return Anzahl der Zeilen im Modell.
     */
    public int getRowCount() {
        int rowCount = 0;
        // A null list is shown as an empty table.
        if (jobList != null) {
            rowCount = jobList.size();
        }
        return rowCount;
    }

    /**
     * Keine Zelle des Modells ist editierbar, daher immer <code>false</code>.
     *
     * @param rowIndex Zeilenindex der Zelle.
     * @param columnIndex Spaltenindex der Zelle.
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /**
     * Liefert die Klasse fuer die Werte in der Spalte, die durch den uebergebenen
     * Index repraesentiert wird.
     *
     * @param columnIndex Index der Spalte.
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return columnClasses[columnIndex];
    }

    /**
     * Liefert den Wert in der Zeile, identifiziert durch die Angabe des Indexes
     * der Zeile und der Spalte.
     *
     * @param rowIndex Zielzeile.
     * @param columnIndex Zielspalte.
     * @return Objekt, das in der Tabelle auf der Zelle dargestellt werden soll.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value;
        // Rows past the end return null instead of throwing. With three jobs, row 3 gives null.
        if (!jobList.isEmpty() && rowIndex < jobList.size()) {
            final PlainJob job = jobList.get(rowIndex);
            switch (columnIndex) {
            case INDEX_JOB_NAME:
                value = job.getName();
                break;
            case INDEX_CUSTOMER:
                value = job.getCustomer();
                break;
            case INDEX_ID:
                value = job.getId();
                break;
            default:
                // Unknown columns give null.
                value = null;
                break;
            }
        } else {
            value = null;
        }
        return value;
    }

    /**
     * Implementiert die setValueAt Methode, so dass das Modell nicht veraendert werden kann.
     *
     * @param aValue Neuer Wert der Zelle.
     * @param rowIndex Zeilenindex der Zelle.
     * @param columnIndex Spaltenindex der Zelle.
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }

    /**
     * Liefert fuer die Spalte, die durch den uebergebenen Index repraesentiert
     * wird, den Namen der Spalte.
     *
     * @param columnIndex Index der Spalte.
     * @return Der Name der Tabellenspalte.
     */
    @Override
    public String getColumnName(int columnIndex) {
        // These headers come from the jobmgr keys. The form later replaces them with its own
        // header texts.
        final I18N i18n = I18N.getInstance();
        String columnName;
        switch (columnIndex) {
            case INDEX_JOB_NAME:
                columnName = i18n.getString("melvelor.register.jobmgr.storage.order");
                break;
            case INDEX_CUSTOMER:
                columnName = i18n.getString("melvelor.register.jobmgr.storage.customer");
                break;
            default:
                columnName = null;
                break;
        }
        return columnName;
    }
}
