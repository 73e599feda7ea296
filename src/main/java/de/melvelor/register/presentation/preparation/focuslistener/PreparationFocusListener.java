package de.melvelor.register.presentation.preparation.focuslistener;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.presentation.form.prepare.PreparationDummyForm;
import de.melvelor.register.presentation.menu.focusservice.MenuFocusChanged;
import de.melvelor.register.presentation.menu.focusservice.MenuFocusService;
import de.melvelor.register.presentation.preparation.PreparationJobSaver;
import de.melvelor.register.presentation.production.ProductionJobUpdater;
import de.melvelor.register.presentation.view.ViewService;
import de.melvelor.register.presentation.view.api.form.jobmanager.JobRepositoriesEnabledSupporteds;
import de.melvelor.register.presentation.view.api.form.jobmanager.JobRepositoryEnabledSupporteds;

/**
 * Watch focus change from preparation and change active job to preparation job.
 */
public class PreparationFocusListener {

    // -------------------- attributes --------------------
    // parameter
    private JobPreparationManagerListen preparationJobManager;
    /**
     * Connects leaving the preparation panel with saving and with moving the prepared job into
     * production.
     */
    private PreparationJobSaver preparationJobSaver;
    private ProductionJobUpdater productionJobUpdater;
    private JobRepositoriesEnabledSupporteds jobRepositoriesEnabledSupporteds;
    private MenuFocusService menuFocusService;

    // local
    /** Prepared job. */
    private volatile JobFacade preparationJob;

    /** Job preparation state listener. */
    private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> jobPreparationStateListener = new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>() {

        @Override
        public void changed(JobPreparationManagerListen.JobPreparationState jobPreparationState) {

            // Detaches from the old job's repository before switching. At most one repository save
            // flag is listened to at any time.
            if (preparationJob != null) {

                // get enabled/supporteds of repository save option
                JobRepositoryEnabledSupporteds jobRepositoryEnabledSupporteds = jobRepositoriesEnabledSupporteds
                        .getEnabledSupporteds(preparationJob.getJobRepositorySource());

                // disconnect from repository save enabled/supported
                jobRepositoryEnabledSupporteds.getSaveJobEnabledSupported().removeListener(saveJobEnabledSupportedListener);
            }

            // evaluate
            preparationJob = null;
            // Only a Prepare state yields a job. For other states the job stays null and no
            // repository is watched.
            if (jobPreparationState instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {

                // remember job
                preparationJob = ((JobPreparationManagerListen.JobPreparationStatePrepare) jobPreparationState).getPrepareJob();

                // get enabled/supporteds of repository save option
                JobRepositoryEnabledSupporteds jobRepositoryEnabledSupporteds = jobRepositoriesEnabledSupporteds
                        .getEnabledSupporteds(preparationJob.getJobRepositorySource());

                // connect to repository save enabled/supported
                jobRepositoryEnabledSupporteds.getSaveJobEnabledSupported().addListener(saveJobEnabledSupportedListener);
            }
        }
    };

    /** Save job enabled/supported. */
    private volatile EnabledSupported saveJobEnabledSupported;

    /** Save job enabled/supported listener. */
    private final Listenable.Listener<EnabledSupported> saveJobEnabledSupportedListener = new Listenable.Listener<EnabledSupported>() {

        @Override
        public void changed(EnabledSupported enabledSuppported) {
            // Called by the repository of the current preparation job. Null until the first report
            // comes in.
            PreparationFocusListener.this.saveJobEnabledSupported = enabledSuppported;
        }
    };

    /**
     * Leave preparation panel from focus.
     * 
     * If saving is enabled, the user may be asked whether to save the edited preparation job.
     * 
     * Unless cancelled, the preparation job is moved to production.
     */
    private final MenuFocusChanged menuFocusChanged = new MenuFocusChanged() {

        @Override
        public void focusGained() {
        }

        @Override
        public void focusLost() {
            // Null or any value other than ENABLED skips the question and goes straight to
            // production.
            if (saveJobEnabledSupported != null && saveJobEnabledSupported.equals(EnabledSupported.ENABLED)) {
                // offer to save the preparation job
                PreparationJobSaver.SaveResult saveResult = preparationJobSaver.save();
                // UNDEFINED covers unedited jobs and jobs with no save support. Like SAVED, it
                // continues to production. Only CANCELLED keeps the user in preparation.
                switch (saveResult) {
                case UNDEFINED:
                case SAVED:
                    // job copy; close preparation and go to production
                    productionJobUpdater.updatePreparationJobToProduction();
                    break;
                default:
                    // do not close preparation and throw user into production!
                    break;
                }
            } else {
                // job copy; close preparation and go to production
                productionJobUpdater.updatePreparationJobToProduction();
            }
        }
    };

    // -------------------- methods --------------------
    public void setParameter(JobPreparationManagerListen preparationJobManager,
            ProductionJobUpdater productionJobUpdater, PreparationJobSaver preparationJobSaver, ViewService viewService,
            MenuFocusService menuFocusService) {
        this.preparationJobManager = preparationJobManager;
        this.productionJobUpdater = productionJobUpdater;
        this.preparationJobSaver = preparationJobSaver;
        // Only the enabled/supported lookup is kept from the view service.
        this.jobRepositoriesEnabledSupporteds = viewService.getJobRepositoriesEnabledSupporteds();
        this.menuFocusService = menuFocusService;
    }

    public MenuFocusChanged getMenuFocusChanged() {
        // This is the same instance that start() registers for PreparationDummyForm.
        return menuFocusChanged;
    }

    // -------------------- lifecycle --------------------
    public void start() {
        // connect panel focus
        menuFocusService.addMenuFocusChangedListener(PreparationDummyForm.class, menuFocusChanged);

        // job preparation listener watch
        preparationJobManager.getPrepareStateListenable().addListener(jobPreparationStateListener);
    }

    /**
     * Shutdown.
     */
    public void shutdown() {

        // Detaches from the repository of the job still being prepared, mirroring the state
        // listener.
        if (preparationJob != null) {
            // disconnect from repository save enabled/supported
            JobRepositoryEnabledSupporteds jobRepositoryEnabledSupporteds = jobRepositoriesEnabledSupporteds
                    .getEnabledSupporteds(preparationJob.getJobRepositorySource());
            jobRepositoryEnabledSupporteds.getSaveJobEnabledSupported().removeListener(saveJobEnabledSupportedListener);
        }

        // panel focus leave
        menuFocusService.removeMenuFocusChangedListener(PreparationDummyForm.class, menuFocusChanged);

        // job preparation listener leave
        preparationJobManager.getPrepareStateListenable().removeListener(jobPreparationStateListener);
    }
}
