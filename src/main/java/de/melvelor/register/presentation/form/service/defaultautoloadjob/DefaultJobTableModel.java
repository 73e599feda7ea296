/*
 * Read-only Swing table model over a list of JobFacade entries, used by the default autoload job
 * form. Two visible columns show each job's name and customer. A third index, INDEX_ID, is
 * reachable only through getValueAt, so the form can map a selected row back to a job id.
 */
package de.melvelor.register.presentation.form.service.defaultautoloadjob;

import de.melvelor.register.job.api.JobFacade;
import de.melvelor.commons.i18n.I18N;

import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class DefaultJobTableModel extends AbstractTableModel {
    
    private static final long serialVersionUID = -2884431099349670118L;
    
    static final int INDEX_JOB_NAME = 0;
    static final int INDEX_CUSTOMER = 1;
    /**
     * Lies outside getColumnCount, so the table never shows this column; the form reads it
     * directly through getValueAt.
     */
    static final int INDEX_ID = 2;

    private final List<JobFacade> jobList;

    /**
     * One entry per visible column, both String, matching the two columns reported by
     * getColumnCount.
     */
    private final Class[] columnClasses;
    
	@SuppressWarnings("unused")
	public DefaultJobTableModel(
			List<JobFacade> list) {
		super();

		final SimpleDateFormat dateFormat = new SimpleDateFormat();

		// The list is kept as given, so the row count and the values follow later changes to that
		// same list object.
		this.jobList = list;
		columnClasses = new Class[] { String.class, String.class };
	}
	
    public int getColumnCount() {
        return 2;
    }

    public int getRowCount() {
        int rowCount = 0;
        // A null list yields zero rows instead of failing.
        if (jobList != null) {
            rowCount = jobList.size();
        }
        return rowCount;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public Class<?> getColumnClass(int columnIndex) {
        return columnClasses[columnIndex];
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // protect if no job is available
        // or if view does not refresh immediately after delete of storage jobs
        Object value;
        if (!jobList.isEmpty() && rowIndex < jobList.size()) {
            final JobFacade job = jobList.get(rowIndex);
            switch (columnIndex) {
                case INDEX_JOB_NAME:
                    value = job.getJob().getName();
                    break;
                case INDEX_CUSTOMER:
                    value = job.getJob().getCustomer();
                    break;
                case INDEX_ID:
                    // Values come from the wrapped job of each JobFacade, so this id is the same
                    // one the form saves as the default autoload job id.
                    value = job.getJob().getId();
                    break;
                default:
                    value = null;
                    break;
            }
        } else {
            value = null;
        }
        return value;

    }

    public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
        // nothing to do here
    }

	/**
	 * Header names are looked up in the I18N singleton at call time; any index other than the two
	 * visible columns gets null. The form also sets header values itself in updateI18NResources.
	 */
	public String getColumnName(final int columnIndex) {
		I18N i18n = I18N.getInstance();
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
