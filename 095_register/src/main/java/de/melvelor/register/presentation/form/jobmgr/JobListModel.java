package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.register.persistence.job.PlainJob;

import javax.swing.DefaultListModel;

/**
 * List model that always reports maxEntries rows. Slots past the stored jobs read as null.
 */
class JobListModel extends DefaultListModel<PlainJob> {

    private static final long serialVersionUID = 1L;

    private final int maxEntries;


    JobListModel(int maxEntries) {
        super();
        this.maxEntries = maxEntries;
    }


    @Override
    public int getSize() {
        // Fixed row count. For example, with maxEntries 10 and 3 stored jobs, this returns 10, and
        // indices 3 to 9 give null.
        return maxEntries;
    }


    /**
     * Adds a PlainJob object, only if the maximum size of the list isn't reached yet.
     *
     * @param jobFacade  the PlainJob object
     */
    void addJobFacade(PlainJob jobFacade) {
        // size() counts stored jobs, not getSize(), so the limit applies to real entries. Extra
        // jobs are dropped silently.
        if (size() < maxEntries) {
            super.addElement(jobFacade);
        }
    }


    /**
     * Get the PlainJob object at the given index.
     *
     * @param index  the index
     * @return  the PlainJob object, or null if there is none at that index
     */
    PlainJob getJobFacadeAt(int index) {
        if (index < super.getSize()) {
            return super.getElementAt(index);
        } else {
            return null;
        }
    }


    @Override
    public PlainJob getElementAt(int index) {
        // Negative indices pass this check and reach the superclass, which throws.
        if (index < super.getSize()) {
            return super.getElementAt(index);
        } else {
            return null;
        }
    }
}
