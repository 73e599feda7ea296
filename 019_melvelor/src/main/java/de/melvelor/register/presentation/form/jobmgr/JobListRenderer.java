/*
 * Renders the rows of a touch list whose entries are JobFacades. Each row shows the job name, and
 * the inherited icons map, keyed by row index, can mark it with a prepare icon, a produce icon or
 * both. The prepare mark comes from querying the preparation manager on every render. The produce
 * mark comes from runningJob, which the production state listener keeps current and which triggers
 * a repaint. reconnect() attaches that listener, and disconnect() or dispose() detach it again.
 */
package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.touch.EList;

import java.util.Map;

import javax.swing.SwingUtilities;

class JobListRenderer
    extends EList.TouchListRenderer
{

    private static final long serialVersionUID = 1L;


    /**
     * Icon file names put into the icons map. When both apply to a row, PREPARE_BTN comes first in
     * the array.
     */
    static final String PREPARE_BTN = "pushButIcon_LoadToPrepare_sel.png";
    static final String PRODUCE_BTN = "pushButIcon_LoadToProduce_sel.png";

    /**
     * Job currently in production, or null after an ended or unknown state. Other state types
     * leave the previous value in place.
     */
    private JobFacade runningJob;

    private final Listenable<ProductionManager.ProductionState> productionStateListenable;

    private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener = new Listenable.Listener<ProductionManager.ProductionState>()
    {
        public void changed(ProductionManager.ProductionState productionState)
        {
            if (productionState instanceof ProductionManager.ProductionStateStarted)
            {
                JobListRenderer.this.runningJob = ((ProductionManager.ProductionStateStarted) productionState).getProductionJob();
            }
            else if (productionState instanceof ProductionManager.ProductionStateEnded || productionState instanceof ProductionManager.ProductionStateUnknown)
            {
                JobListRenderer.this.runningJob = null;
            }

            // Queued with invokeLater so the repaint runs on the Swing event thread, whichever
            // thread delivered the state change.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    JobListRenderer.this.repaint();
                }
            });
        }
    };

    JobListRenderer(Map<Integer, String[]> rowsWithIcons, Listenable<ProductionManager.ProductionState> productionStateListenable)
    {
        super(rowsWithIcons);

        this.productionStateListenable = productionStateListenable;
    }

    void reconnect()
    {
        // Removing before adding lets reconnect() be called repeatedly without stacking a second
        // registration.
        productionStateListenable.removeListener(productionStateListener);
        productionStateListenable.addListener(productionStateListener);
    }

    void disconnect()
    {
        productionStateListenable.removeListener(productionStateListener);
    }

    /*
     * Sets the renderer's text to the name of the object and creates an entry in the IconsMap if
     * job is actually prepare-job. At this point use this.getCurrentIndex() to determine at which
     * row the object is placed in the list and where you have to set the icon.
     */
    protected void udpateFromObject(Object value)
    {
        if (value instanceof JobFacade)
        {
            JobFacade selectedJob = (JobFacade) value;
            
            String text = ((JobFacade) value).getJob().getName();
            setText(text);

            refreshMap();
            // Single null slot; it goes into the map only if the prepare match below holds.
            String[] iconsForIndex = { null };

            JobPreparationManagerListen jobPreparationManager = (JobPreparationManagerListen) InterfaceManager.getInstance()
                    .queryInterface(JobPreparationManagerListen.class.getName());

            JobPreparationManagerListen.JobPreparationState state = jobPreparationManager.getPrepareStateListenable()
                    .readAdmitNullValue();
            JobFacade editJob = null;
            // Any other preparation state, or a null read through readAdmitNullValue, leaves
            // editJob null, so no prepare icon is set.
            if (state instanceof JobPreparationManagerListen.JobPreparationStatePrepare)
            {
                editJob = ((JobPreparationManagerListen.JobPreparationStatePrepare) state).getPrepareJob();
            }

            // A match needs the prepared job to come from JOB_LIST and carry the same id as this
            // row's job. Ids are compared with ==.
            if (editJob != null
                    && editJob.getJobRepositorySource().equals(JobRepositorys.JobRepositorySource.JOB_LIST)
                    && editJob.getJob().getId() == selectedJob.getJob().getId())
            {
                iconsForIndex[0] = PREPARE_BTN;
                /*
                 * Entry has to have correct index. Use this.getCurrentIndex() when setting icon.
                 */
                refreshMap();
                // Keyed by the row index being rendered right now, so the icons attach to this row
                // and not to the selection.
                getIconsMap().put(new Integer(this.getCurrentIndex()), iconsForIndex);
            }

            if (this.runningJob != null
                    && this.runningJob.getJobRepositorySource().equals(JobRepositorys.JobRepositorySource.JOB_LIST)
                    && this.runningJob.getJob().getId() == selectedJob.getJob().getId())
            {
                // The running job is also the prepared one, so the row gets both icons, replacing
                // the single prepare entry. For example, running id 7, prepared id 7 and row id 7
                // give {PREPARE_BTN, PRODUCE_BTN}.
                if (editJob != null && this.runningJob.getJob().getId() == editJob.getJob().getId())
                {
                    iconsForIndex = new String[] { PREPARE_BTN, PRODUCE_BTN };

                    refreshMap();
                    getIconsMap().put(new Integer(this.getCurrentIndex()), iconsForIndex);
                }
                else
                {
                    // Reached when no job is prepared or the prepared job's id differs from this
                    // row's, so no prepare entry was put for this row above.
                    iconsForIndex = new String[] { PRODUCE_BTN };
                    getIconsMap().put(new Integer(this.getCurrentIndex()), iconsForIndex);
                }
            }
        }

        if (value instanceof String && value == "")
        {
            // List is empty and thus a String gets put into model instead of a JobFacade
            setText((String) value);
        }

    }

    /**
     * Only detaches the production state listener; the icons map is left as it is.
     */
    void dispose()
    {
        disconnect();
    }
}
