/*
 * Keeps a component's visibility and enabled state in step with whether the repository of the job
 * being prepared supports and allows saving. The caller registers the preparation-state listener.
 * On each state change it drops the subscription to the old job's save-support property and
 * subscribes to the new prepared job's. The save-support listener records each reported value.
 * Both listeners call actualize, which decides what to show and hands the component update to the
 * Swing event thread.
 */
package de.melvelor.register.presentation.form.prepare;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.presentation.view.api.form.jobmanager.JobRepositoriesEnabledSupporteds;
import de.melvelor.register.presentation.view.api.form.jobmanager.JobRepositoryEnabledSupporteds;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class SaveButtonByEnabledSupportedController {

    private final JComponent component;

    /**
     * Gives, for each job repository source, the properties that hold its save support.
     */
    private JobRepositoriesEnabledSupporteds jobRepositoriesEnabledSupporteds;

    private volatile JobFacade preparationJobFacade;// wegen preparationStateListener

    private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> preparationStateListener = new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>() {

        @Override
        public void changed(final JobPreparationManagerListen.JobPreparationState jobPreparationState) {
            // Unsubscribing before looking at the new state means the listener is attached to at
            // most one repository at a time.
            if (preparationJobFacade != null) {
                final JobRepositoryEnabledSupporteds jobRepositoryEnabledSupporteds =
                        jobRepositoriesEnabledSupporteds.getEnabledSupporteds(preparationJobFacade
                                .getJobRepositorySource());
                jobRepositoryEnabledSupporteds.getSaveJobEnabledSupported().removeListener(
                        saveEnabledSupportedsListener);
                preparationJobFacade = null;
            }
            // For any other state preparationJobFacade stays null, so actualize hides the
            // component.
            if (jobPreparationState instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
                preparationJobFacade = ((JobPreparationManagerListen.JobPreparationStatePrepare) jobPreparationState).getPrepareJob();

                final JobRepositoryEnabledSupporteds jobRepositoryEnabledSupporteds =
                        jobRepositoriesEnabledSupporteds.getEnabledSupporteds(preparationJobFacade
                                .getJobRepositorySource());

                jobRepositoryEnabledSupporteds.getSaveJobEnabledSupported()
                        .addListener(saveEnabledSupportedsListener);
            }
            actualize();
        }
    };

    /**
     * Last value reported by the save-support listener; it is used only while a prepared job is
     * set.
     */
    private volatile EnabledSupported currentEnabledSupported;

    private final Listenable.Listener<EnabledSupported> saveEnabledSupportedsListener = new Listenable.Listener<EnabledSupported>() {

        @Override
        public void changed(final EnabledSupported newEnabledSupported) {
            currentEnabledSupported = newEnabledSupported;
            actualize();
        }
    };

    public SaveButtonByEnabledSupportedController(
            final JComponent component,
            final JobRepositoriesEnabledSupporteds jobRepositoriesEnabledSupporteds) {
        this.component = component;
        this.jobRepositoriesEnabledSupporteds = jobRepositoriesEnabledSupporteds;

    }

    private synchronized void actualize() {

        final EnabledSupported saveCommandEnabledSupported;

        // A missing job or value counts as NOT_SUPPORTED. NOT_SUPPORTED hides and disables the
        // component, ENABLED shows and enables it, and any other value shows it disabled.
        if (preparationJobFacade == null || currentEnabledSupported == null) {
            saveCommandEnabledSupported = EnabledSupported.NOT_SUPPORTED;
        }
        else {
            saveCommandEnabledSupported = currentEnabledSupported;
        }

        final Runnable actualizeSwingComponents = new Runnable() {

            @Override
            public void run() {
                component.setVisible(!EnabledSupported.NOT_SUPPORTED.equals(saveCommandEnabledSupported));
                component.setEnabled(EnabledSupported.ENABLED.equals(saveCommandEnabledSupported));
            }

        };

        // Swing components are changed only on the event thread; the final local captures the
        // chosen value, so later changes cannot alter an update already queued.
        SwingUtilities.invokeLater(actualizeSwingComponents);
    }

    /**
     * Package-private; the caller must add this listener to the preparation manager for the
     * controller to react.
     */
    Listenable.Listener<JobPreparationManagerListen.JobPreparationState> getPreparationStateListener() {
        return preparationStateListener;
    }

}
