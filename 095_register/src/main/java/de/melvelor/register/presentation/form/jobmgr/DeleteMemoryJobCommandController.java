/*
 * Asks for confirmation and then removes the selected job. The dialog always shows the fixed
 * delete title and confirmation text and makes no repository checks. On result code 1 the stored
 * JobFacade is passed to removeJob inside a Task scheduled through HourGlassExecutor, and a
 * JobException is logged and shown in an exception dialog.
 */
package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.task.Task;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.commands.RemoveJobCommand;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.touch.utils.HourGlassExecutor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

class DeleteMemoryJobCommandController implements ActionListener {
    private static final Logger logger =
            Logger.getLogger(DeleteMemoryJobCommandController.class);
    private final RemoveJobCommand removeJobCommand;
    /**
     * Set only by the selection listener; read only inside the removal task.
     */
    private JobFacade jobFacadeToDelete;

    private final Listenable.Listener<JobFacade> jobFacadeSelectionListener =
            new Listenable.Listener<JobFacade>() {
                @Override
                public void changed(final JobFacade newJobFacadeToDelete) {
                    DeleteMemoryJobCommandController.this.jobFacadeToDelete =
                            newJobFacadeToDelete;
                }
            };

    DeleteMemoryJobCommandController(final RemoveJobCommand removeJobCommand) {
        this.removeJobCommand = removeJobCommand;
    }

    /**
     * Register this with the selection source, or removeJob receives the field's initial null.
     */
    Listenable.Listener<JobFacade> getJobFacadeSelectionListener() {
        return this.jobFacadeSelectionListener;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // All four strings come from I18N on each action, so the dialog follows the current
        // language.
        String title =
                I18N.getInstance().getString(
                        "melvelor.register.jobmgr.delete.title");
        String text =
                I18N.getInstance().getString(
                        "melvelor.register.jobmgr.delete.confirmation");
        String okText =
                I18N.getInstance().getString(
                        "melvelor.register.jobmgr.preparesave.ok");
        String cancelText =
                I18N.getInstance().getString(
                        "melvelor.register.jobmgr.preparesave.cancel");
        AbstractDialog.ResultCode result =
                DialogFactory.showQuestionDialog(title, text, okText, cancelText);

        // Only code 1 schedules the removal; any other code does nothing.
        if (result.getCode() == 1) {
            HourGlassExecutor.scheduleTask(new Task() {
                @Override
                public void exec() {
                    try {
                        // Unlike the list delete, the job is removed without first consulting any
                        // repository about its name.
                        DeleteMemoryJobCommandController.this.removeJobCommand
                                .removeJob(DeleteMemoryJobCommandController.this.jobFacadeToDelete);
                    } catch (JobException exception) {
                        // The same message is used for logging and for the dialog.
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
