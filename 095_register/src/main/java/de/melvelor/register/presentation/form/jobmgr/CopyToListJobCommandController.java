/*
 * Copies the selected job from memory into the job list after checking for a name clash. On action
 * it reads the production state to find a running job, and it reads the preparation state from a
 * JobPreparationManagerListen looked up through InterfaceManager to find a job in preparation. If
 * the list holds a job with the selected job's name and that job's id equals the running or
 * prepared job's id, the user is told and nothing is copied. If the ids differ, the user is asked
 * whether to overwrite. All dialogs come before the copy, which runs as a Task through
 * HourGlassExecutor; any exception is logged and shown.
 */
package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.task.Task;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.touch.utils.HourGlassExecutor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

class CopyToListJobCommandController implements ActionListener {
    private static final Logger logger = Logger
            .getLogger(CopyToListJobCommandController.class);
    private final JobRepositorys jobRepositories;
    private final ProductionManager productionManager;
    /**
     * Updated by the selection listener; actionPerformed reads the name from it and the task
     * copies it.
     */
    private JobFacade jobFacade;

    private final Listenable.Listener<JobFacade> jobFacadeSelectionListener = new Listenable.Listener<JobFacade>() {
        @Override
        public void changed(final JobFacade newJobFacade) {
            CopyToListJobCommandController.this.jobFacade = newJobFacade;
        }
    };

    CopyToListJobCommandController(final JobRepositorys jobRepositories,
            final ProductionManager productionManager) {
        this.jobRepositories = jobRepositories;
        this.productionManager = productionManager;
    }

    Listenable.Listener<JobFacade> getJobFacadeSelectionListener() {
        return this.jobFacadeSelectionListener;
    }

    /**
     * Returns true only when the dialog's result reports the accept code. Any other answer returns
     * false, and actionPerformed then returns without copying.
     */
    private boolean isUserRequestForReplacement() {
        return DialogFactory.showQuestionDialog(I18N
                .getInstance().getString("melvelor.register.jobmgr.store.error.title"), I18N
                .getInstance().getString("melvelor.register.jobmgr.store.depot.error.text"), I18N
                .getInstance().getString("melvelor.register.jobmgr.store.error.overwrite"), I18N
                .getInstance().getString("melvelor.register.jobmgr.store.error.cancel"))
                .isAcceptDataCode();
    }

    /**
     * Shows a message only and offers no choice; the caller returns right after it.
     */
    private void notifyUserOfJobInPreparationOrProduction() {
        DialogFactory
                .showMessageDialog(
                        I18N.getInstance().getString(
                                "melvelor.register.jobmgr.store.prepared_or_produced.title"),
                        I18N.getInstance().getString(
                                "melvelor.register.jobmgr.store.prepared_or_produced.text"));
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // Determine running job
        JobFacade runningJob = null;
        // readAdmitNullValue may give null. An instanceof test on null is false, so runningJob
        // then stays null.
        @SuppressWarnings("unchecked")
        ProductionManager.ProductionState state =
                (ProductionManager.ProductionState) this.productionManager.getProductionStateListenable()
                .readAdmitNullValue();
        // Only a started production state carries a job; every other state leaves runningJob null.
        if (state instanceof ProductionManager.ProductionStateStarted) {
            runningJob =
                    ((ProductionManager.ProductionStateStarted) state).getProductionJob();
        }
        // Determine prepared job
        JobFacade editJob = null;
        // The preparation manager is fetched by interface name on each action rather than held as
        // a field. The cast assumes the registered implementation has this type.
        JobPreparationManagerListen jpm =
                (JobPreparationManagerListen) InterfaceManager.getInstance()
                        .queryInterface(
                                JobPreparationManagerListen.class.getName());
        JobPreparationManagerListen.JobPreparationState pstate =
                (JobPreparationManagerListen.JobPreparationState) jpm.getPrepareStateListenable().readAdmitNullValue();
        // Only the prepare state yields a job; other states, or null, leave editJob null.
        if (pstate instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
            editJob =
                    ((JobPreparationManagerListen.JobPreparationStatePrepare) pstate).getPrepareJob();
        }
        // The list is searched by name, not id. When no list job has this name, the copy proceeds
        // without any dialog.
        if (this.jobRepositories.getJobListRepository().exists(
                this.jobFacade.getJob().getName())) {
            // Memory and List job have same name. Are these the same job?
            JobFacade listJobFacade =
                    this.jobRepositories.getJobListRepository().get(
                            this.jobFacade.getJob().getName());
            // If get returns null even though exists was true, both checks are skipped and the
            // copy goes ahead without asking.
            if (listJobFacade != null) {
                // Are these the same?
                if ((editJob != null && editJob.getJob().getId() == listJobFacade
                        .getJob()
                        .getId())
                        || (runningJob != null && runningJob
                        .getJob()
                        .getId() == listJobFacade
                        .getJob()
                        .getId())) {
                    // Example: a list job with id 7 and a prepared or running job with id 7 match,
                    // so the user sees this message and the method returns. Id 7 against id 8
                    // falls through to the overwrite question.
                    this.notifyUserOfJobInPreparationOrProduction();
                    return; // cannot replace job in preparation or production,
                    // directly return
                }
                // Inform user of those two different jobs that use the same
                // name and ask him/her if he/she wants to replace the one in
                // List memory.
                if (!this.isUserRequestForReplacement())
                    return;
                // Store job in list memory (looked up by job name!)
            }
        }

        // Only the copy itself runs in the task, since both dialogs above must be answered first.
        HourGlassExecutor.scheduleTask(new Task() {
            @Override
            public void exec() {
                try {
                    CopyToListJobCommandController.this.jobRepositories
                            .copyMemoryJob2List(CopyToListJobCommandController.this.jobFacade);
                } catch (Exception exception) {
                    // Catches every Exception, not only job errors, so any failure of the copy
                    // reaches the user as a dialog.
                    String message = "Couldnot copy job.";
                    logger.error(message, exception);
                    DialogFactory.showExceptionMessageDialog("Error", message,
                            exception);
                }
            }
        });
    }
}
