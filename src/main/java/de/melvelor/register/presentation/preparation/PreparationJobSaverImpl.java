/*
 * Asks the operator whether to keep unsaved edits of the job being prepared, then either saves
 * them or rebinds the unchanged stored job. A prepare-state listener, added by start and removed
 * by shutdown, records the job of a Prepare state and clears it for any other state; save reads
 * that job under the same lock. setParameter must supply the collaborators before start or save
 * runs. save returns UNDEFINED when there is nothing to decide, SAVED after saving, and CANCELLED
 * after a declined dialog or a failure.
 */
package de.melvelor.register.presentation.preparation;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobprepare.JobPreparationManagerChange;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.job.jobprepare.JobPreparationSaver;
import de.melvelor.register.presentation.view.api.form.jobmanager.JobRepositoriesEnabledSupporteds;
import de.melvelor.register.presentation.view.api.form.jobmanager.JobRepositoryEnabledSupporteds;
import de.melvelor.touch.dialog.AbstractDialog;

import javax.swing.SwingUtilities;

class PreparationJobSaverImpl implements PreparationJobSaver {

    private JobRepositorys jobRepositories;

    private JobRepositoriesEnabledSupporteds jobRepositoriesEnabledSupporteds;

    private JobPreparationManagerListen jobPreparationManager;

    private JobPreparationManagerChange jobPreparationManagerChange;

    private JobPreparationSaver jobPreparationSaver;

    private JobFacade preparationJob;

    private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> prepareStateListener = new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>() {

        @Override
        public void changed(final JobPreparationManagerListen.JobPreparationState jobPreparationState) {
            // Cleared first, so any state other than JobPreparationStatePrepare leaves no job; the
            // instance lock matches the read in save.
            synchronized (PreparationJobSaverImpl.this) {
                PreparationJobSaverImpl.this.preparationJob = null;
                if (jobPreparationState instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
                    PreparationJobSaverImpl.this.preparationJob = ((JobPreparationManagerListen.JobPreparationStatePrepare) jobPreparationState).getPrepareJob();
                }
            }
        }

    };

    /**
     * Outcome of the latest save call, reset to UNDEFINED at its start and returned at every exit.
     */
    PreparationJobSaver.SaveResult saveResult;

    /**
     * Written by the dialog runnable and read only after it has run, either inline or once
     * invokeAndWait returns.
     */
    AbstractDialog.ResultCode result;

    void setParameter(final JobRepositorys jobRepositories, final JobRepositoriesEnabledSupporteds jobRepositoriesEnabledSupporteds, final JobPreparationManagerListen preparationManager, final JobPreparationManagerChange jobPreparationManagerChange,
            final JobPreparationSaver jobPreparationSaver) {
        this.jobRepositories = jobRepositories;
        this.jobRepositoriesEnabledSupporteds = jobRepositoriesEnabledSupporteds;
        this.jobPreparationManager = preparationManager;
        this.jobPreparationManagerChange = jobPreparationManagerChange;
        this.jobPreparationSaver = jobPreparationSaver;
    }

    @Override
    public PreparationJobSaver.SaveResult save() {
        saveResult = PreparationJobSaver.SaveResult.UNDEFINED;
        // Read once under the listener's lock, which may clear the field while the dialog is
        // open.
        final JobFacade preparationJob;
        synchronized (this) {
            preparationJob = this.preparationJob;
        }
        // No job in preparation, so nothing to ask; the result stays UNDEFINED.
        if (preparationJob == null) {
            return saveResult;
        }
        // Support for saving is looked up for the job's source repository; if that repository
        // reports it as not supported, no dialog appears.
        final JobRepositoryEnabledSupporteds jobRepositoryEnabledSupporteds = jobRepositoriesEnabledSupporteds.getEnabledSupporteds(preparationJob.getJobRepositorySource());
        if (jobRepositoryEnabledSupporteds.getSaveJobEnabledSupported().readAdmitNullValue().equals(EnabledSupported.NOT_SUPPORTED)) {
            return saveResult; // Unentschieden, bleibt UNDEFINED.
        }
        // An unedited job needs no question either.
        if (!jobPreparationSaver.isPreparationJobEdited()) {
            return saveResult;
        }
        final String title = I18N.getInstance().getString("melvelor.register.jobmgr.preparesave.title");
        final String text = I18N.getInstance().getString("melvelor.register.jobmgr.preparesave.text");
        final String okText = I18N.getInstance().getString("melvelor.register.jobmgr.preparesave.ok");
        final String cancelText = I18N.getInstance().getString("melvelor.register.jobmgr.preparesave.cancel");
        try {
            // Blocks until the user answers the dialog. The answer is written into the field on
            // the event dispatch thread and read here afterwards; on that thread (a menu tab
            // touched) the dialog is asked directly.
            final Runnable ask = new Runnable() {
                @Override
                public void run() {
                    result = DialogFactory.showQuestionDialog(title, text, okText, cancelText);
                }
            };
            // invokeAndWait may not be called from the event thread itself, so the dialog runs
            // directly there.
            if (SwingUtilities.isEventDispatchThread()) ask.run(); else SwingUtilities.invokeAndWait(ask);
            // Only result code 1 saves; any other code takes the cancel branch.
            if (result.getCode() == 1) {
                jobPreparationSaver.save();
                saveResult = PreparationJobSaver.SaveResult.SAVED;
            } else {
                saveResult = PreparationJobSaver.SaveResult.CANCELLED;
                // Cancelling drops the edits: the job is fetched again by its id from its
                // repository and passed to prepare, replacing the edited facade.
                final JobRepository jobRepository = jobRepositories.getRepository(preparationJob);
                final JobFacade unchangedJobFacade = jobRepository.getFromJobModel(preparationJob.getJob().getId());
                jobPreparationManagerChange.prepare(unchangedJobFacade); // Die ursprüngliche JobFacade anbinden.
            }
        } catch (final Exception exception) {
            saveResult = PreparationJobSaver.SaveResult.CANCELLED;
            DialogFactory.showExceptionMessageDialog("Error", "Could not save job.", exception);
        }
        return saveResult;
    }

    void start() {
        jobPreparationManager.getPrepareStateListenable().addListener(prepareStateListener);
    }

    void shutdown() {
        jobPreparationManager.getPrepareStateListenable().removeListener(prepareStateListener);
    }
}
