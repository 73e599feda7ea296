/*
 * One-column table model holding the current subpath listing. Its listener replaces the contents
 * on whatever thread notifies it, which may be TaskRunner's worker thread. It then posts
 * fireTableDataChanged to the event thread. The copy-on-write list lets the table read rows in the
 * meantime.
 */
package de.melvelor.register.presentation.form.service.backuprestore.storeentryselection;

import de.melvelor.loosecoupling.property.Listenable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

class SubpathesTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 1L;
    private final List<SubpathFile> subpathes;
    /**
     * Clears and refills the final shared list rather than swapping it. A reader that runs between
     * the two steps sees an empty list.
     */
    private Listenable.Listener<List<SubpathFile>> subpathesListener = new Listenable.Listener<List<SubpathFile>>() {

        @Override
        public void changed(List<SubpathFile> subpathesList) {
            subpathes.clear();
            subpathes.addAll(subpathesList);
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    fireTableDataChanged();
                }
            });
        }
    };

    SubpathesTableModel() {
        this.subpathes = new CopyOnWriteArrayList<>();
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public int getRowCount() {
        return this.subpathes.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value = null;
        // Rows past the end return null instead of throwing, which covers a row chosen before a
        // refresh shrank the list. The dialog's renderer and selection task both skip null.
        if (this.subpathes.size() > 0 && rowIndex < this.subpathes.size()) {
            switch (columnIndex) {
                case 0:
                    value = this.subpathes.get(rowIndex);
                    break;
            }
        }
        return value;
    }

    public Listenable.Listener<List<SubpathFile>> getSubpathesListener() {
        return this.subpathesListener;
    }

}
