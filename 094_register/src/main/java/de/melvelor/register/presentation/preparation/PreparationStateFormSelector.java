/*
 * Switches the menu from a job manager form to the preparation form in response to preparation
 * state changes. Two repository listeners record whether the job list and job memory repositories
 * are enabled. Each of those changes recomputes which form counts as the parent of the
 * preparation. A third listener, on the preparation manager, compares the selected menu with that
 * parent. All three listeners and update share this object's monitor.
 */
package de.melvelor.register.presentation.preparation;

import de.melvelor.framework.core.MenuManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.job.api.JobListRepository;
import de.melvelor.register.job.api.JobMemoryRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.presentation.form.jobmgr.JobListForm;
import de.melvelor.register.presentation.form.jobmgr.JobMemoryForm;
import de.melvelor.register.presentation.form.prepare.general.JobAttributesForm;

public class PreparationStateFormSelector {

    /** Repositories deciding the parent form of the preparation. */
    private final JobListRepository jobListRepository;
    private final JobMemoryRepository jobMemoryRepository;

    /** Preparation manager. */
    private final JobPreparationManagerListen preparationManager;

    private final MenuManager menuManager;

    /**
     * Resolved once in the constructor from JobAttributesForm; this is the menu the preparation
     * state listener shows.
     */
    private final String preparationFormMenuId;
    /**
     * Null until a repository listener reports ENABLED, and whenever neither repository is
     * enabled; while null, the state listener never switches menus.
     */
    private String parentFormMenuId;

    /**
     * Starts as NOT_SUPPORTED, so no parent form is chosen before the first listener callback.
     */
    private EnabledSupported listEnabledSupported = EnabledSupported.NOT_SUPPORTED;
    private final Listenable.Listener<EnabledSupported> listEnabledSupportedListener = new Listenable.Listener<EnabledSupported>() {

        @Override
        public void changed(EnabledSupported enabledSupported) {
            synchronized (PreparationStateFormSelector.this) {
                listEnabledSupported = enabledSupported;
                // Recomputes the parent form right away, so it follows the latest enabled value.
                update();
            }
        }
    };

    private EnabledSupported memoryEnabledSupported = EnabledSupported.NOT_SUPPORTED;
    private final Listenable.Listener<EnabledSupported> memoryEnabledSupportedListener = new Listenable.Listener<EnabledSupported>() {

        @Override
        public void changed(EnabledSupported enabledSupported) {
            synchronized (PreparationStateFormSelector.this) {
                memoryEnabledSupported = enabledSupported;
                update();
            }
        }
    };

    private JobPreparationManagerListen.JobPreparationState currentPreparationState;
    private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> prepareStateListener = new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>() {

        @Override
        public void changed(JobPreparationManagerListen.JobPreparationState jobPreparationState) {
            synchronized (PreparationStateFormSelector.this) {
                // Tests the state recorded before this event, not the new one: the menu switches
                // only if that earlier state was a prepare state and the user is on the parent
                // form. Example: the earlier state was a prepare state, the parent is the job list
                // form and that form is selected, so the preparation form is shown.
                if (currentPreparationState instanceof JobPreparationManagerListen.JobPreparationStatePrepare
                        && currentPreparationState != null && parentFormMenuId != null
                        && menuManager.getSelectedMenuId().equals(parentFormMenuId)) {
                    menuManager.showMenu(preparationFormMenuId);
                }

                // Stored after the check, so the next event is judged against this state.
                currentPreparationState = jobPreparationState;
            }
        }
    };

    // -------------------- methods --------------------
    /**
     * Constructor.
     * 
     * @param jobRepositories job repositories
     * @param preparationManager job preparation manager
     * @param menuManager menu manager
     */
    public PreparationStateFormSelector(JobRepositorys jobRepositories, JobPreparationManagerListen preparationManager,
            MenuManager menuManager) {
        // Only the two repositories are kept; their listeners are attached in start, not here.
        this.jobListRepository = jobRepositories.getJobListRepository();
        this.jobMemoryRepository = jobRepositories.getJobMemoryRepository();
        this.preparationManager = preparationManager;
        this.menuManager = menuManager;
        this.preparationFormMenuId = menuManager.getMenuId(JobAttributesForm.class);
    }

    /**
     * The list repository takes priority: if both report ENABLED, the job list form is the parent;
     * the memory form is chosen only when the list is not ENABLED; with neither ENABLED, the
     * parent is null.
     */
    private synchronized void update() {
        parentFormMenuId = null;
        if (listEnabledSupported.equals(EnabledSupported.ENABLED)) {
            parentFormMenuId = menuManager.getMenuId(JobListForm.class);
        } else if (memoryEnabledSupported.equals(EnabledSupported.ENABLED)) {
            parentFormMenuId = menuManager.getMenuId(JobMemoryForm.class);
        }
    }

    // -------------------- lifecycle --------------------
    public void start() {
        // job list repository watch
        jobListRepository.getEnabledSupportedListenable().addListener(listEnabledSupportedListener);

        // job memory repository watch
        jobMemoryRepository.getEnabledSupportedListenable().addListener(memoryEnabledSupportedListener);

        // job preparation listener
        preparationManager.getPrepareStateListenable().addListener(prepareStateListener);
    }

    /**
     * Removes each of the three listeners added by start; the recorded enabled values and state
     * stay as they were.
     */
    public void shutdown() {
        // job preparation listener leave
        preparationManager.getPrepareStateListenable().removeListener(prepareStateListener);

        // leave job list repository watch
        jobListRepository.getEnabledSupportedListenable().removeListener(listEnabledSupportedListener);

        // leave job memory repository watch
        jobMemoryRepository.getEnabledSupportedListenable().removeListener(memoryEnabledSupportedListener);
    }
}
