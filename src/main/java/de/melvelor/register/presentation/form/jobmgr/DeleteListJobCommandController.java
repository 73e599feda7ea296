/*
 * Deletes the selected job after the user confirms in a dialog. The selection listener stores the
 * job. actionPerformed builds the message, showing a warning line first when the memory repository
 * has no job with that name, or when the selected job is good but not all jobs of that name there
 * are good. A dialog result of code 1 schedules the removal through HourGlassExecutor, and a
 * JobException is logged and shown in an error dialog.
 */
package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobMemoryRepository;
import de.melvelor.register.job.api.commands.RemoveJobCommand;
import de.melvelor.touch.dialog.AbstractDialog.ResultCode;
import de.melvelor.commons.i18n.I18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

class DeleteListJobCommandController implements ActionListener {

    private static final Logger logger = Logger.getLogger(DeleteListJobCommandController.class);

    private final RemoveJobCommand removeJobCommand;
    private final JobMemoryRepository jobMemoryRepository;

    DeleteListJobCommandController(final RemoveJobCommand removeJobCommand, final JobMemoryRepository jobMemoryRepository) {
        this.removeJobCommand = removeJobCommand;
        this.jobMemoryRepository = jobMemoryRepository;
    }

    /**
     * Read by actionPerformed, which dereferences it at once, so a selection must have been
     * delivered through the listener before the action fires.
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
        // Starts empty, so when neither warning applies the dialog shows only the confirmation
        // text.
        String text = "";
        if (!jobMemoryRepository.existsJobWithName(jobFacadeToDelete.getJob().getName())) {
            text = I18N.getInstance().getFormattedString("melvelor.register.jobmgr.delete.not_in_central",
                                            new Object[] {jobFacadeToDelete.getJob().getName()}) + "\n";
        } else {
            // Warns only when the selected job itself is flagged good while at least one job with
            // the same name in the memory repository is not.
            if (!jobMemoryRepository.areAllJobsWithNameGood(jobFacadeToDelete.getJob().getName()) && jobFacadeToDelete.getJob().getIsGood()) {
                text = I18N.getInstance().getFormattedString("melvelor.register.jobmgr.delete.not_good_in_central", new Object[] {jobFacadeToDelete
                                            .getJob().getName()}) + "\n";
            }
        }
        // The confirmation is always appended, below an optional warning that ends in "\n".
        text += I18N.getInstance().getString("melvelor.register.jobmgr.delete.confirmation");

        final String title = I18N.getInstance().getString("melvelor.register.jobmgr.delete.title");
        final String okText = I18N.getInstance().getString("melvelor.register.jobmgr.preparesave.ok");
        final String cancelText = I18N.getInstance().getString("melvelor.register.jobmgr.preparesave.cancel");

        final ResultCode result = DialogFactory.showQuestionDialog(title, text, okText, cancelText);
        // code 1: confirmed with the ok button
        if (result.getCode() == 1) {
            // The field is read when the task executes, not when the dialog was confirmed, so the
            // task removes whatever job is selected at that moment.
            HourGlassExecutor.scheduleTask(new Task() {
                @Override
                public void exec() {
                    try {
                        removeJobCommand.removeJob(jobFacadeToDelete);
                    } catch (JobException exception) {
                        final String message = "Couldnot remove job.";
                        DeleteListJobCommandController.logger.error(message, exception);
                        de.melvelor.framework.core.DialogFactory.showExceptionMessageDialog("Error", message, exception);
                    }
                }
            });
        }
    }

}
