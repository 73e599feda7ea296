/*
 * Controls the visibility and enabled state of a delete component. Four listeners and
 * setAccessRightsEnabled each store one input under the lock and then call update. update queues a
 * Runnable on the Swing event thread, which works out both states from all stored inputs. The
 * component is hidden only when the enabled-supported state is NOT_SUPPORTED. It is enabled only
 * when that state is ENABLED, a job is selected that is neither the job in preparation nor the job
 * in production, access rights allow it, and the remove command accepts the selected job.
 */
package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.commands.RemoveJobCommand;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen.JobPreparationState;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen.JobPreparationStatePrepare;
import de.melvelor.register.production.ProductionManager.ProductionState;
import de.melvelor.register.production.ProductionManager.ProductionStateStarted;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

class DeleteComponentByEnabledSupportedController {

    private final JComponent component;
    private final RemoveJobCommand removeJobCommand;

    /**
     * Every write to the four listener-fed fields and to accessRightsEnabled happens inside a
     * block on this lock, and update is then called from inside that block.
     */
    private final Object lock;
    /**
     * Starts false, so the component stays disabled until setAccessRightsEnabled(true) has been
     * called.
     */
    private boolean accessRightsEnabled;

    void setAccessRightsEnabled(final boolean enabled) {
        synchronized (lock) {
            accessRightsEnabled = enabled;
            update();
        }
    }

    DeleteComponentByEnabledSupportedController(final JComponent component, final RemoveJobCommand removeJobCommand) {
        this.component = component;
        this.removeJobCommand = removeJobCommand;
        this.lock = new Object();
    }

    private JobFacade preparationJobFacade;
    private final Listener<JobPreparationState> jobPreparationStateListener = new Listener<JobPreparationManagerListen.JobPreparationState>() {

        public void changed(final JobPreparationState jobPreparationState) {
            synchronized (lock) {
                // Cleared first, so any state other than a prepare state removes the blocking job
                // and the selected job can be deleted again.
                preparationJobFacade = null;
                if (jobPreparationState instanceof JobPreparationStatePrepare) {
                    final JobPreparationStatePrepare jobPreparationStatePrepare = (JobPreparationStatePrepare) jobPreparationState;
                    preparationJobFacade = jobPreparationStatePrepare.getPrepareJob();
                }
                update();
            }

        }
    };

    Listener<JobPreparationState> getJobPreparationStateListener() {
        return jobPreparationStateListener;
    }

    private JobFacade productionJobFacade;
    private final Listener<ProductionState> productionStateListener = new Listener<ProductionState>() {

        public void changed(final ProductionState property) {
            synchronized (lock) {
                // Cleared first, so any state other than a started state removes the blocking
                // production job.
                productionJobFacade = null;
                if (property instanceof ProductionStateStarted) {
                    final ProductionStateStarted productionStateStarted = (ProductionStateStarted) property;
                    productionJobFacade = productionStateStarted.getProductionJob();
                }
                update();
            }
        }
    };

    Listener<ProductionState> getProductionStateListener() {
        return productionStateListener;
    }

    private JobFacade selectedJobFacade;
    private final Listener<JobFacade> selectedJobFacadeListener = new Listener<JobFacade>() {

        public void changed(final JobFacade newJobFacade) {
            synchronized (lock) {
                selectedJobFacade = newJobFacade;
                update();
            }
        }
    };

    Listener<JobFacade> getSelectedJobFacadeListener() {
        return selectedJobFacadeListener;
    }

    private EnabledSupported enabledSuported;
    private final Listener<EnabledSupported> enabledSupportedListener = new Listener<EnabledSupported>() {

        public void changed(final EnabledSupported newEnabledSupported) {
            synchronized (lock) {
                enabledSuported = newEnabledSupported;
                update();
            }
        }
    };

    Listener<EnabledSupported> getEnabledSupportedListener() {
        return enabledSupportedListener;
    }

    /**
     * The Runnable reads the fields when it runs on the event thread, not when update was called.
     * Several quick changes each queue one run, and each run uses the values current at that
     * moment.
     */
    private synchronized void update() {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Only NOT_SUPPORTED hides the component. ENABLED, any other value and null all
                // leave it visible.
                component.setVisible(!EnabledSupported.NOT_SUPPORTED.equals(enabledSuported));
                // True when no job is in preparation, or when the prepared job differs from the
                // selected one by id or by repository source. Example: selected id 7 from source A
                // and prepared id 7 from source B give true. Id 7 from source A on both sides
                // gives false. With no selection the result is false.
                final boolean jobEnablePrepare = selectedJobFacade == null ? false : (preparationJobFacade == null ||
                                                preparationJobFacade.getJob().getId() != selectedJobFacade.getJob().getId() || !preparationJobFacade
                                                                                .getJobRepositorySource().equals(selectedJobFacade.getJobRepositorySource()));

                // Same rule as for preparation, applied to the job currently in production.
                final boolean jobEnableProduction = selectedJobFacade == null ? false : (productionJobFacade == null ||
                                                    productionJobFacade.getJob().getId() != selectedJobFacade.getJob().getId() || !productionJobFacade.getJobRepositorySource()
                                                                                    .equals(selectedJobFacade.getJobRepositorySource()));

                // ENABLED.equals(null) is false, so before the first enabled-supported event the
                // component stays disabled even though it is visible.
                component.setEnabled(EnabledSupported.ENABLED.equals(enabledSuported) && jobEnablePrepare && jobEnableProduction &&
                                     accessRightsEnabled && removeJobCommand.isAbleToRemoveJob(selectedJobFacade));
            }
        });
    }
}
