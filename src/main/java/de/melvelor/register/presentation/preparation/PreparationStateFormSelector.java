/*
 * Switches the menu to the job-attributes preparation form on preparation-state notifications, but
 * only while an enabled job repository's form is selected. Two listeners track whether the job
 * list and job memory repositories are enabled and let update recompute which repository form's
 * menu id counts as the parent. A third listener reacts to preparation-state changes and queues
 * the actual menu switch on the Swing event thread. All three change state under the instance
 * lock; start registers them and shutdown removes them.
 */
package de.melvelor.register.presentation.preparation;

import de.melvelor.framework.core.IMenuItem;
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

import javax.swing.SwingUtilities;

/**
 * Zeigt bei einer Änderung des Vorbereitungszustands das Auftragsvorbereitungsformular im Menümanager an, wenn das übergeordnete Auftragsrepository-Formular ausgewählt ist.
 * 
 */
public class PreparationStateFormSelector {

    private final JobListRepository jobListRepository;

    private final JobMemoryRepository jobMemoryRepository;

    private final JobPreparationManagerListen preparationManager;

    private final MenuManager menuManager;

    private final String preparationFormMenuId;

    private String parentFormMenuId; // Ermittelt durch die Verfügbarkeit der Auftragsrepository-Formulare. Wenn nicht gesetzt, wird das Auftragsvorbereitungsformular nicht angezeigt.

    /**
     * Both flags start as NOT_SUPPORTED, so no parent form exists until a listener reports
     * ENABLED.
     */
    private EnabledSupported listEnabledSupported = EnabledSupported.NOT_SUPPORTED;

    private final Listenable.Listener<EnabledSupported> listEnabledSupportedListener = new Listenable.Listener<EnabledSupported>() {
        @Override
        public void changed(final EnabledSupported enabledSupported) {
            synchronized (PreparationStateFormSelector.this) {
                listEnabledSupported = enabledSupported;
                update();
            }
        }
    };

    private EnabledSupported memoryEnabledSupported = EnabledSupported.NOT_SUPPORTED;

    private final Listenable.Listener<EnabledSupported> memoryEnabledSupportedListener = new Listenable.Listener<EnabledSupported>() {
        @Override
        public void changed(final EnabledSupported enabledSupported) {
            synchronized (PreparationStateFormSelector.this) {
                memoryEnabledSupported = enabledSupported;
                update();
            }
        }
    };

    private JobPreparationManagerListen.JobPreparationState currentPreparationState;

    private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> prepareStateListener = new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>() {
        @Override
        public void changed(final JobPreparationManagerListen.JobPreparationState jobPreparationState) {
            synchronized (PreparationStateFormSelector.this) {
                // This tests the state stored by the previous notification, before it is
                // overwritten below. A switch is queued when the preceding state was
                // JobPreparationStatePrepare, whatever the new state is. The first notification,
                // with nothing stored yet, queues nothing.
                if (currentPreparationState instanceof JobPreparationManagerListen.JobPreparationStatePrepare && currentPreparationState != null) {
                    // Captured under the lock, so a later repository change cannot alter the
                    // queued runnable's target.
                    final String onMenuId = parentFormMenuId;
                    // The menu is switched on the Swing thread, in the order of the notifications.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // The selection is read when the runnable runs, so the parent form
                            // must still be selected at that moment.
                            final IMenuItem menuItem = menuManager.getSelectedMenuItemlistenable().readAdmitNullValue();
                            if (onMenuId != null) { // Darf das Vorbereitungsformular angezeigt werden?
                                if (menuItem != null && menuItem.getMenuId().equals(onMenuId)) { // Ist das übergeordnete Formular ausgewählt?
                                    menuManager.showMenu(preparationFormMenuId); // Das Auftragsvorbereitungsformular anzeigen.
                                }
                            }
                        }
                    });
                }
                currentPreparationState = jobPreparationState;
            }
        }
    };

    /**
     * The preparation form's menu id is resolved once here; the parent id is left to update.
     */
    public PreparationStateFormSelector(final JobRepositorys jobRepositories, final JobPreparationManagerListen preparationManager, final MenuManager menuManager) {
        jobListRepository = jobRepositories.getJobListRepository();
        jobMemoryRepository = jobRepositories.getJobMemoryRepository();
        this.preparationManager = preparationManager;
        this.menuManager = menuManager;
        preparationFormMenuId = menuManager.getMenuId(JobAttributesForm.class);
    }

    /**
     * Prefers the list form: with both repositories ENABLED the list form id wins, and with the
     * list in any other state but memory ENABLED the memory form id is used. Otherwise the id
     * stays null and no switch happens. The listeners call this while already holding the lock,
     * which a Java monitor lets the same thread re-enter.
     */
    private synchronized void update() {
        parentFormMenuId = null;
        if (listEnabledSupported.equals(EnabledSupported.ENABLED)) {
            parentFormMenuId = menuManager.getMenuId(JobListForm.class);
        } else if (memoryEnabledSupported.equals(EnabledSupported.ENABLED)) {
            parentFormMenuId = menuManager.getMenuId(JobMemoryForm.class);
        }
    }

    /**
     * Startet den Formular-Selektor.
     */
    public void start() {
        jobListRepository.getEnabledSupportedListenable().addListener(listEnabledSupportedListener);
        jobMemoryRepository.getEnabledSupportedListenable().addListener(memoryEnabledSupportedListener);
        preparationManager.getPrepareStateListenable().addListener(prepareStateListener);
    }

    /**
     * Stoppt den Formular-Selektor.
     */
    public void shutdown() {
        // The prepare-state listener goes first, so no new switch is queued while the repository
        // listeners are removed; runnables already queued still run.
        preparationManager.getPrepareStateListenable().removeListener(prepareStateListener);
        jobListRepository.getEnabledSupportedListenable().removeListener(listEnabledSupportedListener);
        jobMemoryRepository.getEnabledSupportedListenable().removeListener(memoryEnabledSupportedListener);
    }
}
