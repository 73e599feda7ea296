/*
 * Creates a new job when the action fires by calling createJob inside a Task scheduled through
 * HourGlassExecutor. A JobException is logged and shown in an exception dialog. No selected job is
 * involved, so this controller has no selection listener.
 */
package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.commons.task.Task;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.commands.CreateNewJobCommand;
import de.melvelor.touch.utils.HourGlassExecutor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

class CreateNewJobCommandController implements ActionListener {
    private static final Logger logger = Logger.getLogger(CreateNewJobCommandController.class);
    /**
     * createJob takes no arguments, so what it creates depends only on the command's own state.
     */
    private final CreateNewJobCommand command;

    CreateNewJobCommandController(final CreateNewJobCommand command) {
        this.command = command;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        HourGlassExecutor.scheduleTask(new Task() {
            @Override
            public void exec() {
                try {
                    CreateNewJobCommandController.this.command.createJob();
                } catch (JobException exception) {
                    logger.error("Caught exception", exception);
                    DialogFactory.showExceptionMessageDialog("Error",
                            "Caught exception", exception);
                }
            }
        });
    }
}
