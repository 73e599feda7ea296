/*
 * Renders each entry of a touch job list and attaches prepare and produce icon names to the
 * entry's row index in the inherited icons map. Two listeners track the job currently in
 * preparation and the job currently in production. They write the shared fields under one monitor
 * and request a repaint, and rendering reads those fields under the same monitor. The constructor
 * registers nothing: reconnect must be called before state changes arrive, and disconnect or
 * dispose removes both listeners. A job matches a tracked job only when the tracked facade comes
 * from the JOB_LIST source and the ids are equal.
 */
package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.persistence.job.PlainJob;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.touch.EList;

import java.util.Map;

/**
 * Renders a list entry of a touch list for a plain job including icons signaling the state of the job, i.e. if a job
 * is selected for production, etc.
 *
 */
class JobListRenderer extends EList.TouchListRenderer {

    private static final long serialVersionUID = 1L;
    /**
     * These file names are also used by JobMemoryTableModel to load the same icons from
     * /de/melvelor/touch/, so renaming one changes both views.
     */
    static final String PREPARE_BTN = "pushButIcon_LoadToPrepare_sel.png";
    static final String PRODUCE_BTN = "pushButIcon_LoadToProduce_sel.png";

    private final Listenable<ProductionManager.ProductionState> productionStateListenable;
    private final Listenable<JobPreparationManagerListen.JobPreparationState> jobPreparationStateListenable;
    /**
     * Guards productionJob and preparationJob, which listener callbacks write and udpateFromObject
     * reads, possibly from different threads.
     */
    private final Object monitor;
    private JobFacade productionJob;
    /**
     * A Started state stores its job and an Ended or Unknown state clears it. Any other production
     * state keeps the previous job, and repaint is requested in every case, outside the lock.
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
            repaint();
        }
    };

    private JobFacade preparationJob;
    /**
     * Clears the job before checking the type, so every state other than Prepare leaves no
     * preparation job.
     */
    private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> preparationStateListener = new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>() {
        @Override
        public void changed(JobPreparationManagerListen.JobPreparationState preparationState) {
            synchronized (monitor) {
                preparationJob = null;
                if(preparationState instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
                    JobPreparationManagerListen.JobPreparationStatePrepare jobPreparationStatePrepare = (JobPreparationManagerListen.JobPreparationStatePrepare) preparationState;
                    preparationJob = jobPreparationStatePrepare.getPrepareJob();
                }
            }
            repaint();
        }
    };

    /**
     * The rowsWithIcons map goes to the superclass; the listenables are only stored here and are
     * listened to once reconnect is called.
     */
    JobListRenderer(Map<Integer, String[]> rowsWithIcons, Listenable<JobPreparationManagerListen.JobPreparationState> jobPreparationStateListenable, Listenable<ProductionManager.ProductionState> productionStateListenable) {
        super(rowsWithIcons);

        this.jobPreparationStateListenable = jobPreparationStateListenable;
        this.productionStateListenable = productionStateListenable;

        this.monitor = new Object();
    }

    void reconnect() {
        productionStateListenable.addListener(productionStateListener);
        jobPreparationStateListenable.addListener(preparationStateListener);
    }

    /**
     * Stops listening to the production and preparation states.
     */
    void disconnect() {
        productionStateListenable.removeListener(productionStateListener);
        jobPreparationStateListenable.removeListener(preparationStateListener);
    }

    /**
     * True only for a non-null facade from JOB_LIST whose job id equals the rendered job's id. For
     * example, a JOB_MEMORY facade for job 7 does not match rendered job 7, and a null facade
     * never matches.
     */
    private boolean isJobCurrentRenderedJob(PlainJob currentRenderedJob, JobFacade requestedJobFacade) {

        boolean theJobIsThatJobWeAreInterestedIn = requestedJobFacade != null && requestedJobFacade.getJobRepositorySource().equals(JobRepositorys.JobRepositorySource.JOB_LIST);
        theJobIsThatJobWeAreInterestedIn = theJobIsThatJobWeAreInterestedIn && requestedJobFacade.getJob().getId() == currentRenderedJob.getId();

        return theJobIsThatJobWeAreInterestedIn;
    }


    /**
     * A null value only clears the text, because neither type branch below accepts null.
     */
    protected void udpateFromObject(Object value) {

        if(value == null) {
            setText("");
        }

        if (value instanceof PlainJob) {
            PlainJob renderedJob = (PlainJob) value;

            // the text may be set by the ETable already, but .. we set it anyways! :)
            setText(renderedJob.getName());
            refreshMap();
            // Holds the icon names for the row currently being rendered; it is replaced below when
            // the production case needs a different size.
            String[] iconsForIndex = new String[1];

            String logString = (renderedJob.getId() + "-" + renderedJob.getName() + " - ");
            synchronized (monitor) {
                // Preparation is checked first so the production branch can tell whether this row
                // already carries the prepare icon.
                if (isJobCurrentRenderedJob(renderedJob, preparationJob)) {
                    logString += " preparationjob ";
                    iconsForIndex[0] = PREPARE_BTN;
                    refreshMap();
                    getIconsMap().put(getCurrentIndex(), iconsForIndex);
                }

                // If job 7 is both in preparation and in production, the entry for the current
                // index becomes {PREPARE_BTN, PRODUCE_BTN}. If it is only in production, the entry
                // becomes {PRODUCE_BTN}. Rows matching neither job get no entry from this method.
                if (isJobCurrentRenderedJob(renderedJob, productionJob)) {
                    if(isJobCurrentRenderedJob(renderedJob, preparationJob) && productionJob.getJob().getId() == preparationJob.getJob().getId()) {
                        logString += " productionjob ";
                        iconsForIndex = new String[2];
                        iconsForIndex[0] = PREPARE_BTN;
                        iconsForIndex[1] = PRODUCE_BTN;
                        refreshMap();
                        getIconsMap().put(getCurrentIndex(), iconsForIndex);
                    } else {
                        logString += " productionjob ";
                        iconsForIndex = new String[1];
                        iconsForIndex[0] = PRODUCE_BTN;
                        getIconsMap().put(getCurrentIndex(), iconsForIndex);
                    }
                }
            }
        } else if(value instanceof String && value == "") {
            // only the empty dummy value is accepted as text
            setText((String) value);
        }
    }

    /**
     * Disposal consists only of removing the two state listeners.
     */
    void dispose() {
        disconnect();
    }
}
