package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.touch.EList;

import java.util.Map;

/**
 * Renderer für JobListPanel mit visualisierung der Belegung durch JobPreparation und JobQueue
 *
 */
class JobListRenderer extends EList.TouchListRenderer
{
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** resourceIdentifier für prepare Belegung {@value JobListRenderer#PREPARE_BTN} */
    final static String                                       PREPARE_BTN                   = "pushButIcon_LoadToPrepare_sel.png";

    /** resourceIdentifier für production Belegung {@value JobListRenderer#PRODUCE_BTN} */
    final static String                                       PRODUCE_BTN                   = "pushButIcon_LoadToProduce_sel.png";

    /**
     * Listen für den {@link ProductionManager.ProductionState}. Damit wird über die Produktionsbeleung des Slots informiert.
     */
    private final Listenable<ProductionManager.ProductionState>                 productionStateListenable;

    /** Listen für den {@link JobPreparationManagerListen.JobPreparationState}. Damit wird über die Belegung des Slots informiert. */
    private final Listenable<JobPreparationManagerListen.JobPreparationState>             jobPreparationStateListenable;

    /** monitor für wrapping aller Zugriffe bezüglich multithreading */
    private final Object                                      monitor;

    /** Zwischenspeicher des JobFacades zu dem der Slot in der JobQueue (FIFO) belegt ist */
    private JobFacade                                         productionJob;

    /** Listener der state changes des {@link ProductionManager.ProductionState} im Context Application behandelt */
    private final Listenable.Listener<ProductionManager.ProductionState>        productionStateListener       = new Listenable.Listener<ProductionManager.ProductionState>() {

                                                                                                    // Keeps productionJob in step with the production
                                                                                                    // state. Started stores its job, Ended or Unknown
                                                                                                    // clear it, and any other state leaves the previous
                                                                                                    // job in place. The cell icons are then redrawn from
                                                                                                    // this field.
                                                                                                    public void changed( ProductionManager.ProductionState productionState )
                                                                                                    {
                                                                                                        // The field is written under the same monitor that
                                                                                                        // udpateFromObject holds while it reads both cached
                                                                                                        // jobs. Repaint is issued after the lock is
                                                                                                        // released.
                                                                                                        synchronized (monitor)
                                                                                                        {
                                                                                                            if( productionState instanceof ProductionManager.ProductionStateStarted )
                                                                                                                productionJob = ((ProductionManager.ProductionStateStarted) productionState).getProductionJob();
                                                                                                            else
                                                                                                                if( productionState instanceof ProductionManager.ProductionStateEnded
                                                                                                                  || productionState instanceof ProductionManager.ProductionStateUnknown )
                                                                                                                    productionJob = null;
                                                                                                        }
                                                                                                        // verursacht Aufruf von JobListRenderer.udpateFromObject(...)
                                                                                                        repaint();
                                                                                                    }
                                                                                                };

    /** Zwischenspeicher des JobFacades, das gerade in Prepare ist */
    private JobFacade                                         preparationJob;

    /** Listener der state changes des {@link JobPreparationManagerListen.JobPreparationState} im Context Application behandelt */
    private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState>    preparationStateListener      = new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>() {

                                                                                                 // Unlike the production listener, every state other
                                                                                                 // than Prepare clears preparationJob. Only an active
                                                                                                 // preparation marks a row.
                                                                                                 public void changed( JobPreparationManagerListen.JobPreparationState preparationState )
                                                                                                 {
                                                                                                     synchronized (monitor)
                                                                                                     {
                                                                                                         preparationJob = null;
                                                                                                         if( preparationState instanceof JobPreparationManagerListen.JobPreparationStatePrepare )
                                                                                                             preparationJob = ((JobPreparationManagerListen.JobPreparationStatePrepare) preparationState).getPrepareJob();
                                                                                                     }
                                                                                                     // verursacht Aufruf von JobListRenderer.udpateFromObject(...)
                                                                                                     repaint();
                                                                                                 }
                                                                                             };

    /**
     * Konstruiert einen JobListRenderer mit dem JobPreparationState Listenable und dem ProductionState Listenable.
     * 
     * @param rowsWithIcons
     * @param jobPreparationStateListenable
     * @param productionStateListenable
     */
    JobListRenderer(final Map<Integer, String[]> rowsWithIcons,
        final Listenable<JobPreparationManagerListen.JobPreparationState> jobPreparationStateListenable,
        final Listenable<ProductionManager.ProductionState> productionStateListenable)
    {
        super(rowsWithIcons);
        this.jobPreparationStateListenable = jobPreparationStateListenable;
        this.productionStateListenable = productionStateListenable;
        // The listeners are built as field initialisers before this line. They use monitor only
        // when called, and they are registered only in reconnect.
        monitor = new Object();
    }

    /**
     * registriert die Listener für den ProductionState und den JobPreparationState
     */
    void reconnect()
    {
        // Removing before adding keeps repeated reconnect calls from registering the same listener
        // twice.
        productionStateListenable.removeListener(productionStateListener);
        productionStateListenable.addListener(productionStateListener);
        jobPreparationStateListenable.removeListener(preparationStateListener);
        jobPreparationStateListenable.addListener(preparationStateListener);
    }

    /**
     * deregistriert die Listener für den ProductionState und den JobPreparationState
     */
    void disconnect()
    {
        // Both listeners are removed, so cached jobs stop changing until reconnect is called
        // again.
        productionStateListenable.removeListener(productionStateListener);
        jobPreparationStateListenable.removeListener(preparationStateListener);
    }

    /**
     * 
     * @param currentRenderedJobFacade {@link JobFacade} welches gerenderd worden ist
     * @param requestedJobFacade {@link JobFacade} um Angaben abzufragen
     * @return true, wenn requestedJobFacade aus der JobList stammt und dieselbe Id wie currentRenderedJobFacade hat
     */
    private boolean isJobCurrentRenderedJob( final JobFacade currentRenderedJobFacade,
        final JobFacade requestedJobFacade )
    {
        // A null candidate never matches, and neither does one not taken from the job list. A job
        // from another repository with the same id therefore gets no icon here. Matching is by job
        // id only.
        boolean matches = ( null != requestedJobFacade && requestedJobFacade.getJobRepositorySource().equals(
            JobRepositorys.JobRepositorySource.JOB_LIST));
        return matches && requestedJobFacade.getJob().getId() == currentRenderedJobFacade.getJob().getId();
    }

    /**
     * Aktualisiert die Zelle zur Anzeige der Belegungs-Icons
     */
    protected void udpateFromObject( Object value )
    {
        // der Renderer unterstützt auch das Rendern eines String im EditingMode (value == String-Leerstring)
        // der Updatemechanismus hat keinen Einfluss auf die Zelle während des Editing-Mode
        if( value instanceof JobFacade )
        {
            final JobFacade renderedJob = (JobFacade) value;

            setText(renderedJob.getJob().getName());

            this.refreshMap();
            String[] iconsForIndex = new String[1];
            String logString = renderedJob.getJob().getId() + "-" + renderedJob.getJob().getName() + " - ";

            // Both cached jobs are read under the monitor that the listeners write under.
            synchronized (monitor)
            {
                // is job in PrepareQueue ?
                if( this.isJobCurrentRenderedJob(renderedJob, preparationJob) )
                {
                    logString += " preparationjob ";
                    iconsForIndex[0] = PREPARE_BTN;
                    this.refreshMap();
                    // The icon array is stored in the icon map under the current row index.
                    this.getIconsMap().put(new Integer(this.getCurrentIndex()), iconsForIndex);
                }
                // is job in ProductionQueue ?
                if( this.isJobCurrentRenderedJob(renderedJob, productionJob) )
                {
                    // Both cached jobs match this row. The entry written above with the prepare
                    // icon alone is replaced by one with both icons, prepare first. Example:
                    // preparation and production both on job id 7 give {PREPARE_BTN, PRODUCE_BTN}
                    // for that row.
                    if( this.isJobCurrentRenderedJob(renderedJob, preparationJob)
                        && productionJob.getJob().getId() == preparationJob.getJob().getId() )
                    {
                        logString += " productionjob ";
                        iconsForIndex = new String[2];
                        iconsForIndex[0] = PREPARE_BTN;
                        iconsForIndex[1] = PRODUCE_BTN;
                        this.refreshMap();
                        this.getIconsMap().put(new Integer(this.getCurrentIndex()), iconsForIndex);
                    }
                    else
                    {
                        // Only production matches, so the row gets the produce icon alone.
                        logString += " productionjob ";
                        iconsForIndex = new String[1];
                        iconsForIndex[0] = PRODUCE_BTN;
                        this.getIconsMap().put(new Integer(this.getCurrentIndex()), iconsForIndex);
                    }
                }
            }
        }

        // A value that is neither a JobFacade nor this empty string changes nothing in the cell.
        if( value instanceof String && value == "" )
        {
            this.setText((String) value);
        }
    }

    /**
     * Deregisters both listeners. The renderer can be hooked up again with reconnect.
     */
    void dispose()
    {
        this.disconnect();
    }

}
