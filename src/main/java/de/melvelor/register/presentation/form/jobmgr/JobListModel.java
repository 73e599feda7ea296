/*
 * List model with a fixed row count. getSize always reports maxEntries, addJobFacade stops storing
 * once that many jobs are held, and rows past the stored jobs read as an empty string. Example:
 * with maxEntries 5 and 2 jobs added, the list shows 5 rows, and indices 2 to 4 give "" from
 * getElementAt and null from getJobFacadeAt.
 */
package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.register.job.api.JobFacade;

import javax.swing.DefaultListModel;

class JobListModel extends DefaultListModel {

    private static final long serialVersionUID = 1;
    private final int maxEntries;

    JobListModel(final int maxEntries) {
        this.maxEntries = maxEntries;
    }

    @Override
    public int getSize() {
        // Overrides only getSize. size() and super.getSize() still return the real stored count,
        // which the other methods rely on.
        return maxEntries;
    }

    void addJobFacade(final JobFacade jobFacade) {
        // Checks the real count from size(), so with maxEntries 3 the fourth call is silently
        // ignored.
        if (size() < maxEntries) {
            super.addElement(jobFacade);
        }
    }

    JobFacade getJobFacadeAt(final int index) {
        if (index < super.getSize()) {
            return (JobFacade) super.getElementAt(index);
        }
        return null;
    }

    @Override
    public Object getElementAt(int index) {
        if (index < super.getSize()) {
            return super.getElementAt(index);
        }
        // Pads empty rows with an empty string, so a renderer never gets null for them.
        return "";
    }
}
