/*
 * Decides, when asked, whether the job currently being prepared should be written back to its
 * repository. It asks the user only if the job was edited and its repository supports saving. A
 * listener registered in start keeps a reference to the job of the latest prepare state, guarded
 * by this object's monitor, and save reads that reference once per call. setParameter must run
 * before start, because start registers on the preparation manager that setParameter supplies.
 */
package de.melvelor.register.presentation.preparation;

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
import de.melvelor.commons.i18n.I18N;

import javax.swing.SwingUtilities;

/**
 * Service to save/export jobs from preparation to job repository.
 */
class PreparationJobSaverImpl implements PreparationJobSaver {

    // -------------------- attributes --------------------
    // parameter
    private JobRepositorys jobRepositories;
    private JobRepositoriesEnabledSupporteds jobRepositoriesEnabledSupporteds;
    private JobPreparationManagerListen jobPreparationManager;
    private JobPreparationManagerChange jobPreparationManagerChange;
    private JobPreparationSaver jobPreparationSaver;

    // private
    private JobFacade preparationJob;

    /**
     * Tracks the job being prepared: every state change clears the reference, and only a prepare
     * state sets it again, so after any other state save finds no job and returns UNDEFINED.
     */
    private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> prepareStateListener = new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>() {

        @Override
        public void changed(JobPreparationManagerListen.JobPreparationState jobPreparationState) {
            // Locks the outer instance, the same monitor save uses to read preparationJob, so a
            // job written here is visible to save on another thread.
            synchronized (PreparationJobSaverImpl.this) {
                preparationJob = null;
                if (jobPreparationState instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
                    preparationJob = ((JobPreparationManagerListen.JobPreparationStatePrepare) jobPreparationState).getPrepareJob();
                }
            }
        }
    };

    /**
     * Reset to UNDEFINED at the start of every save call and overwritten by it, so it only
     * reflects the latest call.
     */
    PreparationJobSaver.SaveResult saveResult;
    /**
     * Held in a field because the Runnable run on the event dispatch thread cannot assign a local
     * variable of save; it is read right after invokeAndWait returns.
     */
    AbstractDialog.ResultCode result;

    // -------------------- methods --------------------
    void setParameter(JobRepositorys jobRepositories, JobRepositoriesEnabledSupporteds jobRepositoriesEnabledSupporteds,
            JobPreparationManagerListen preparationManager, JobPreparationManagerChange jobPreparationManagerChange,
            JobPreparationSaver jobPreparationSaver) {
        this.jobRepositories = jobRepositories;
        this.jobRepositoriesEnabledSupporteds = jobRepositoriesEnabledSupporteds;
        this.jobPreparationManager = preparationManager;
        this.jobPreparationManagerChange = jobPreparationManagerChange;
        this.jobPreparationSaver = jobPreparationSaver;
    }

    /**
     * Returns UNDEFINED when no job is prepared, when its repository reports saving as
     * NOT_SUPPORTED, or when the job was not edited; SAVED and CANCELLED come only from the dialog
     * path or its catch block.
     */
    @Override
    public PreparationJobSaver.SaveResult save() {

        // default result
        saveResult = PreparationJobSaver.SaveResult.UNDEFINED;

        // Copies the shared reference once under the lock, so the later steps work on one job even
        // if the listener replaces it meanwhile.
        final JobFacade prepareJob;
        synchronized (this) {
            prepareJob = preparationJob;
        }

        // no preparation job, no save
        if (prepareJob == null) {
            return saveResult;
        }

        // get repository enabled supporteds
        JobRepositoryEnabledSupporteds jobRepositoryEnabledSupporteds = jobRepositoriesEnabledSupporteds
                .getEnabledSupporteds(prepareJob.getJobRepositorySource());

        // saving supported?
        if (jobRepositoryEnabledSupporteds.getSaveJobEnabledSupported().readAdmitNullValue()
                .equals(EnabledSupported.NOT_SUPPORTED)) {
            return saveResult;
        }
        // preparation job edited?
        if (jobPreparationSaver.isPreparationJobEdited()) {

            final String title = I18N.getInstance().getString("melvelor.register.jobmgr.preparesave.title");
            final String text = I18N.getInstance().getString("melvelor.register.jobmgr.preparesave.text");
            final String okText = I18N.getInstance().getString("melvelor.register.jobmgr.preparesave.ok");
            final String cancelText = I18N.getInstance().getString("melvelor.register.jobmgr.preparesave.cancel");

            try {
                // Blocks the calling thread until the user answers, so result is set before the
                // code below reads it; an exception thrown inside run arrives wrapped and lands in
                // the catch block.
                SwingUtilities.invokeAndWait(new Runnable() {

                    @Override
                    public void run() {
                        // dialog must be shown on the event dispatch thread
                        result = DialogFactory.showQuestionDialog(title, text, okText, cancelText);
                    }
                });
                // A result code of 1 saves the edited job; any other code is treated as a cancel.
                if (result.getCode() == 1) {
                    jobPreparationSaver.save();
                    saveResult = PreparationJobSaver.SaveResult.SAVED;
                } else {
                    // On cancel, the stored version of the job is reloaded from its repository by
                    // id and prepared again in place of the edited one.
                    saveResult = PreparationJobSaver.SaveResult.CANCELLED;

                    // discard any changes if user wants stay on main dialog
                    JobRepository jobRepository = jobRepositories.getRepository(prepareJob);
                    JobFacade unchangedJobFacade = jobRepository.getFromJobModel(prepareJob.getJob().getId());

                    // prepare the unchanged job again
                    jobPreparationManagerChange.prepare(unchangedJobFacade);

                }
            } catch (Exception e) {
                // Any failure in the dialog, the save or the reload is reported as CANCELLED after
                // an error dialog shows the exception.
                saveResult = PreparationJobSaver.SaveResult.CANCELLED;
                DialogFactory.showExceptionMessageDialog("Error", "Could not save job.", e);
            }
        }
        return saveResult;
    }

    // -------------------- lifecycle --------------------
    void start() {
        // job preparation listener
        jobPreparationManager.getPrepareStateListenable().addListener(prepareStateListener);
    }

    /**
     * Removes the listener added by start; preparationJob keeps its last value.
     */
    void shutdown() {
        // job preparation listener
        jobPreparationManager.getPrepareStateListenable().removeListener(prepareStateListener);
    }
}
