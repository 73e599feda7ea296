/*
 * Table model for job-memory jobs, shown through a filtered list in six fixed columns. The first
 * column is a holder with the job name and up to two icons, which mark the job in preparation and
 * the job in production. The filtered list is built only after a filter arrives through the filter
 * listener, so the table has zero rows until then. updateJobModel replaces the source list and
 * refilters it. The three listeners are handed out by getters for the caller to register. A job
 * row matches a tracked job only when the facade source is JOB_MEMORY and both the id and the name
 * are equal.
 */
package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.commons.i18n.IconCache;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.filter.PlainJobFilter;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.persistence.job.PlainJob;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.touch.table.TextPositionIconsRenderer;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

class JobMemoryTableModel extends AbstractTableModel {

    private static final long serialVersionUID = -2884431099349670118L;

    /**
     * Column indices 0 to 5; they must stay aligned with the columnClasses order and the
     * getValueAt switch.
     */
    static final int INDEX_JOB_NAME = 0;
    static final int INDEX_CUSTOMER = 1;
    static final int INDEX_CYL_CIRCUMFERENCE = 2;
    static final int INDEX_NUM_COLORS = 3;
    static final int INDEX_DATE_CREATED = 4;
    static final int INDEX_DATE_CHANGED = 5;

    /**
     * Both icons are loaded once, when the class loads, from the same resource folder plus the
     * renderer's file names.
     */
    private static final Icon preperationIcon = IconCache.getIcon("/de/melvelor/touch/"
            + JobListRenderer.PREPARE_BTN);
    private static final Icon productionIcon = IconCache.getIcon("/de/melvelor/touch/"
            + JobListRenderer.PRODUCE_BTN);

    private List<PlainJob> unfilteredJobList;
    private List<PlainJob> filteredJobList;
    private final Class<?>[] columnClasses;
    /**
     * Guards productionJob and preparationJob while the listeners replace them.
     */
    private final Object monitor;
    private JobFacade productionJob;
    /**
     * A Started state stores its job and an Ended or Unknown state clears it; other states keep
     * the previous job. This listener fires no table event.
     */
    private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener = new Listenable.Listener<ProductionManager.ProductionState>() {
        @Override
        public void changed(ProductionManager.ProductionState productionState) {
            synchronized (monitor) {
                if(productionState instanceof ProductionManager.ProductionStateStarted) {
                    ProductionManager.ProductionStateStarted productionStateStarted = (ProductionManager.ProductionStateStarted) productionState;
                    productionJob = productionStateStarted.getProductionJob();
                } else if (productionState instanceof ProductionManager.ProductionStateEnded || productionState instanceof ProductionManager.ProductionStateUnknown) {
                    productionJob = null;
                }
            }
        }
    };

    private JobFacade preparationJob;
    /**
     * Any state that is not Prepare, including null, clears the preparation job.
     */
    private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> prepareStateListener = new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>() {
        @Override
        public void changed(JobPreparationManagerListen.JobPreparationState property) {
            synchronized (monitor) {
                if (property instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
                    preparationJob = ((JobPreparationManagerListen.JobPreparationStatePrepare) property).getPrepareJob();
                } else {
                    preparationJob = null;
                }
            }
        }
    };

    public JobMemoryTableModel(List<PlainJob> jobMemoryList) {
        unfilteredJobList = jobMemoryList;
        monitor = new Object();
        columnClasses = new Class<?>[] { TextPositionIconsRenderer.TextPositionIconsHolder.class,
                String.class, Double.class, Integer.class, Date.class, Date.class };
    }

    Listenable.Listener<ProductionManager.ProductionState> getProductionStateListener() {
        return productionStateListener;
    }

    Listenable.Listener<JobPreparationManagerListen.JobPreparationState> getPreparationStateListener() {
        return prepareStateListener;
    }

    Listenable.Listener<PlainJobFilter> getFilterListener() {
        return filterListener;
    }

    /**
     * If no filter has arrived yet, the new list is stored but the filtered list and the row count
     * stay unchanged.
     */
    void updateJobModel(List<PlainJob> newJobMemoryList) {
        unfilteredJobList = newJobMemoryList;
        actualize();
    }

    /**
     * Rebuilds the filtered list from the whole source list on every call. Collecting a parallel
     * stream into a list keeps the source order, so row order matches the source list.
     */
    private void actualize() {
        if (filter == null) {
            return;
        }

        filteredJobList = unfilteredJobList.parallelStream()
                .filter(filter.getPredicate())
                .collect(Collectors.toList());

        // Signals a full data change, so views reread every row and the row count.
        fireTableDataChanged();
    }

    /**
     * The number of columns is fixed.
     */
    public int getColumnCount() {
        // Must equal the length of columnClasses.
        return 6;
    }

    /**
     * Rows depend on the data model.
     */
    public int getRowCount() {
        return (filteredJobList == null) ? 0 : filteredJobList.size();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // A column index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
        return columnClasses[columnIndex];
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value;
        // A row index at or beyond the filtered size yields null instead of a job value.
        if (!filteredJobList.isEmpty() && rowIndex < filteredJobList.size()) {
            PlainJob job = filteredJobList.get(rowIndex);

            switch (columnIndex) {
                case INDEX_JOB_NAME:
                    TextPositionIconsRenderer.TextPositionIconsHolder textPositionIconsHolder = new TextPositionIconsRenderer.TextPositionIconsHolder(job.getName());
                    // The preparation icon goes into the first slot when source, id and name all
                    // match.
                    if(preparationJob != null && preparationJob.getJobRepositorySource().equals(JobRepositorys.JobRepositorySource.JOB_MEMORY)
                            && job.getId() == preparationJob.getJob().getId() && job.getName().equals(preparationJob.getJob().getName())) {
                        textPositionIconsHolder.anIcon = preperationIcon;
                    }
                    if(productionJob != null && productionJob.getJobRepositorySource().equals(JobRepositorys.JobRepositorySource.JOB_MEMORY)
                            && job.getId() == productionJob.getJob().getId() && job.getName().equals(productionJob.getJob().getName())) {
                        // A job that is both prepared and in production shows the prepare icon
                        // first and the produce icon second. A job that is only in production gets
                        // the produce icon in the first slot.
                        if(textPositionIconsHolder.anIcon == null) {
                            textPositionIconsHolder.anIcon = productionIcon;
                        } else {
                            textPositionIconsHolder.anotherIcon = productionIcon;
                        }

                        // no else -> we do not really want to draw 3 icons,this will look ugly
                    }
                    value = textPositionIconsHolder;
                    break;
                case INDEX_CUSTOMER:
                    value = job.getCustomer();
                    break;
                case INDEX_CYL_CIRCUMFERENCE:
                    value = job.getFormatSizeOneCustomUnits();
                    break;
                case INDEX_NUM_COLORS:
                    value = job.getAmountOfPrintUnitsTakesPart();
                    break;
                case INDEX_DATE_CREATED:
                    value = job.getCreated();
                    break;
                case INDEX_DATE_CHANGED:
                    value = job.getLastModified();
                    break;
                // Unreachable for indices 0 to 5.
                default:
                    // should never happen..
                    value = "???";
                    break;
            }
        } else {
            // should never happen..
            value = null;
        }
        return value;
    }

    /**
     * Writes are ignored, matching isCellEditable returning false.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

    }

    /**
     * Searches the filtered list using PlainJob equality and returns -1 when the job is absent.
     */
    public int indexOf(PlainJob plainJob) {
        return filteredJobList.indexOf(plainJob);
    }

    /**
     * Returns the filtered list field itself, which is null before the first filter.
     */
    public List<PlainJob> getJobList() {
        return filteredJobList;
    }

    /**
     * Stays null until the first filter event, which keeps actualize from building any rows.
     */
    private PlainJobFilter filter;
    /**
     * Stores the new filter and refilters at once, on the caller's thread, without taking the
     * monitor.
     */
    private final Listenable.Listener<PlainJobFilter> filterListener = new Listenable.Listener<PlainJobFilter>() {
        @Override
        public void changed(PlainJobFilter newFilter) {
            filter = newFilter;
            actualize();
        }
    };
}
