/*
 * Copies the selected list job into job memory. The selection listener keeps the current
 * JobFacade. Both the name-clash check and the copy run inside a Task scheduled through
 * HourGlassExecutor. When memory already reports the job's name, the user must accept an overwrite
 * question before copyListJob2Memory is called. Exceptions are logged through JobListPanel's
 * logger and are not shown to the user.
 */
package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.task.Task;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.touch.utils.HourGlassExecutor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CopyToMemoryJobCommandController implements ActionListener {
    private final JobRepositorys jobRepositories;
    /**
     * Set only by the selection listener; the task reads it at run time for the name check, the
     * copy and the log message.
     */
    private JobFacade jobFacade;

    private final Listenable.Listener<JobFacade> jobFacadeSelectionListener =
            new Listenable.Listener<JobFacade>() {
                @Override
                public void changed(final JobFacade newJobFacade) {
                    CopyToMemoryJobCommandController.this.jobFacade =
                            newJobFacade;
                }
            };

    CopyToMemoryJobCommandController(final JobRepositorys jobRepositories) {
        this.jobRepositories = jobRepositories;
    }

    /**
     * Must be registered with the selection source, or jobFacade keeps its initial null.
     */
    Listenable.Listener<JobFacade> getJobFacadeSelectionListener() {
        return this.jobFacadeSelectionListener;
    }

    /**
     * Same question dialog as the list copy but with the central-store text; it returns true only
     * for the accept code.
     */
    private boolean isUserRequestForReplacement() {
        return DialogFactory.showQuestionDialog(I18N.getInstance()
                .getString("melvelor.register.jobmgr.store.error.title"), I18N.getInstance()
                .getString("melvelor.register.jobmgr.store.central.error.text"), I18N.getInstance()
                .getString("melvelor.register.jobmgr.store.error.overwrite"), I18N.getInstance()
                .getString("melvelor.register.jobmgr.store.error.cancel")).isAcceptDataCode();
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // Unlike the list copy, the question dialog here is shown from inside the scheduled task.
        HourGlassExecutor.scheduleTask(new Task() {
            @Override
            public void exec() {
                try {
                    // The question appears only when memory reports the job's name as existing.
                    // If that check is false, the copy goes ahead without asking.
                    if (CopyToMemoryJobCommandController.this.jobRepositories
                            .getJobMemoryRepository().exists(
                                    CopyToMemoryJobCommandController.this.jobFacade.getJob()
                                            .getName())) {
                        // Returning inside exec ends the task, and nothing is copied.
                        if (!CopyToMemoryJobCommandController.this.isUserRequestForReplacement())
                            return;
                    }
                    CopyToMemoryJobCommandController.this.jobRepositories
                            .copyListJob2Memory(CopyToMemoryJobCommandController.this.jobFacade);
                } catch (Exception exception) {
                    // The job id is read from the field again here, so the log names whatever job
                    // is selected when the exception is handled.
                    JobListPanel.log.error("Error when copying job "
                            + CopyToMemoryJobCommandController.this.jobFacade.getJob().getId()
                            + " to job memory", exception);
                }
            }
        });
    }
}
