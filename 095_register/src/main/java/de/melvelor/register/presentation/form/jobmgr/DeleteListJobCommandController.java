/*
 * Asks for confirmation and then removes the selected job. Before asking, it checks the memory
 * repository by the job's name and may add one warning line above the standard confirmation text.
 * On result code 1 it passes the job to removeJob inside a Task scheduled through
 * HourGlassExecutor; a JobException is logged and shown. The selection listener must have supplied
 * a job before the action, because the name is read from it right away.
 */
package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.task.Task;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobMemoryRepository;
import de.melvelor.register.job.api.commands.RemoveJobCommand;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.touch.utils.HourGlassExecutor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

class DeleteListJobCommandController implements ActionListener {
    private static final Logger logger =
            Logger.getLogger(DeleteListJobCommandController.class);
    private final RemoveJobCommand removeJobCommand;
    private final JobMemoryRepository jobMemoryRepository;
    /**
     * Set only by the selection listener; read for the warnings on the event thread and again when
     * the removal task runs.
     */
    private JobFacade jobFacadeToDelete;

    private final Listenable.Listener<JobFacade> jobFacadeSelectionListener =
            new Listenable.Listener<JobFacade>() {
                @Override
                public void changed(final JobFacade newJobFacadeToDelete) {
                    DeleteListJobCommandController.this.jobFacadeToDelete =
                            newJobFacadeToDelete;
                }
            };

    DeleteListJobCommandController(
            final RemoveJobCommand removeJobCommand,
            final JobMemoryRepository jobMemoryRepository) {
        this.removeJobCommand = removeJobCommand;
        this.jobMemoryRepository = jobMemoryRepository;
    }

    Listenable.Listener<JobFacade> getJobFacadeSelectionListener() {
        return this.jobFacadeSelectionListener;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // Starts empty, so when neither warning applies the dialog shows only the confirmation
        // text.
        String text = "";
        // The first branch wins. Example: if memory has no job with this name, only the
        // not_in_central warning is added, and areAllJobsWithNameGood is never called.
        if (!this.jobMemoryRepository.exists(this.jobFacadeToDelete.getJob()
                .getName())) {
            text = I18N.getInstance().getFormattedString(
                    "melvelor.register.jobmgr.delete.not_in_central",
                    new Object[] {this.jobFacadeToDelete.getJob().getName()})
                    + "\n";
        } else if (!this.jobMemoryRepository.areAllJobsWithNameGood(this.jobFacadeToDelete
                .getJob().getName())
                && this.jobFacadeToDelete.getJob().getIsGood()) {
            // Reached only when memory has the name. Example: memory holds a job of that name that
            // is not good, and the selected job is good, so this warning is added. If the selected
            // job is not good, no warning is added.
            text = I18N.getInstance().getFormattedString(
                    "melvelor.register.jobmgr.delete.not_good_in_central",
                    new Object[] {this.jobFacadeToDelete.getJob().getName()})
                    + "\n";
        }
        // Each warning ends with a newline, so the confirmation text starts on its own line.
        text +=
                I18N.getInstance().getString(
                        "melvelor.register.jobmgr.delete.confirmation");
        String title =
                I18N.getInstance().getString(
                        "melvelor.register.jobmgr.delete.title");
        // The button labels reuse the preparesave keys instead of delete-specific ones.
        String okText =
                I18N.getInstance().getString(
                        "melvelor.register.jobmgr.preparesave.ok");
        String cancelText =
                I18N.getInstance().getString(
                        "melvelor.register.jobmgr.preparesave.cancel");
        AbstractDialog.ResultCode result =
                DialogFactory.showQuestionDialog(title, text, okText, cancelText);

        // Only code 1 leads to removal; any other code leaves the job untouched.
        if (result.getCode() == 1) {
            HourGlassExecutor.scheduleTask(new Task() {
                @Override
                public void exec() {
                    try {
                        // The field is read when exec runs, not when the user confirmed, so the
                        // task removes whatever is selected at that moment.
                        DeleteListJobCommandController.this.removeJobCommand
                                .removeJob(DeleteListJobCommandController.this.jobFacadeToDelete);
                    } catch (JobException exception) {
                        String message = "Couldnot remove job.";
                        logger.error(message, exception);
                        DialogFactory.showExceptionMessageDialog("Error",
                                message, exception);
                    }
                }
            });
        }
    }
}
