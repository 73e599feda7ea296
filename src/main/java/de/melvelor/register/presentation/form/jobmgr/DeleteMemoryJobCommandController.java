/*
 * Deletes the selected job after the user confirms in a plain dialog. The selection listener
 * stores the job, and actionPerformed shows the dialog. A result of code 1 schedules the removal
 * on HourGlassExecutor, and a JobException is logged and reported in an error dialog.
 */
package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.commands.RemoveJobCommand;
import de.melvelor.touch.dialog.AbstractDialog.ResultCode;
import de.melvelor.commons.i18n.I18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

class DeleteMemoryJobCommandController implements ActionListener {

    private static final Logger logger = Logger.getLogger(DeleteMemoryJobCommandController.class);

    private final RemoveJobCommand removeJobCommand;

    DeleteMemoryJobCommandController(final RemoveJobCommand removeJobCommand) {
        this.removeJobCommand = removeJobCommand;
    }

    /**
     * Must be set through the selection listener before the action fires, because the scheduled
     * task passes it straight to removeJob.
     */
    private JobFacade jobFacadeToDelete;
    private final Listener<JobFacade> jobFacadeSelectionListener = new Listener<JobFacade>() {

        @Override
        public void changed(final JobFacade newJobFacadeToDelete) {
            jobFacadeToDelete = newJobFacadeToDelete;
        }
    };

    Listener<JobFacade> getJobFacadeSelectionListener() {
        return jobFacadeSelectionListener;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        final String title = I18N.getInstance().getString("melvelor.register.jobmgr.delete.title");
        // Unlike the list controller, no warning line is added here, so only the confirmation text
        // is shown.
        final String text = I18N.getInstance().getString("melvelor.register.jobmgr.delete.confirmation");
        final String okText = I18N.getInstance().getString("melvelor.register.jobmgr.preparesave.ok");
        final String cancelText = I18N.getInstance().getString("melvelor.register.jobmgr.preparesave.cancel");

        final ResultCode result = DialogFactory.showQuestionDialog(title, text, okText, cancelText);
        // code 1: confirmed with the ok button
        if (result.getCode() == 1) {
            // The removal runs later as a task, and the field is read at that point, so a
            // selection change made in between changes which job is removed.
            HourGlassExecutor.scheduleTask(new Task() {
                @Override
                public void exec() {
                    try {
                        removeJobCommand.removeJob(jobFacadeToDelete);
                    } catch (JobException exception) {
                        final String message = "Couldnot remove job.";
                        DeleteMemoryJobCommandController.logger.error(message, exception);
                        de.melvelor.framework.core.DialogFactory.showExceptionMessageDialog("Error", message, exception);
                    }
                }
            });
        }
    }

}
