/*
 * Copies the currently selected job and adds the copy as a new job. A selection listener keeps the
 * latest JobFacade in a field. When the action fires, a Task scheduled through HourGlassExecutor
 * passes that job to copyJob and then passes the result to addJob. A JobException from either call
 * is logged and shown in an exception dialog. The listener must be registered and fired before the
 * first action, because the field starts as null.
 */
package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.commons.task.Task;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.commands.AddJobCommand;
import de.melvelor.register.job.api.commands.CopyJobCommand;
import de.melvelor.touch.utils.HourGlassExecutor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

class CopyJobCommandController implements ActionListener {
    private static final Logger logger = Logger.getLogger(CopyJobCommandController.class);
    private final CopyJobCommand copyJobCommand;
    private final AddJobCommand addJobCommand;
    /**
     * Set only by the selection listener and read inside the scheduled task, so the task copies
     * whatever was selected when it runs.
     */
    private JobFacade jobFacade;

    private final Listenable.Listener<JobFacade> jobFacadeSelectionListener = new Listenable.Listener<JobFacade>() {
        @Override
        public void changed(final JobFacade newJobFacade) {
            CopyJobCommandController.this.jobFacade = newJobFacade;
        }
    };

    CopyJobCommandController(final CopyJobCommand copyJobCommand,
            final AddJobCommand addJobCommand) {
        this.copyJobCommand = copyJobCommand;
        this.addJobCommand = addJobCommand;
    }

    /**
     * Callers register this listener with whatever publishes the selected job; otherwise jobFacade
     * keeps its initial null.
     */
    Listenable.Listener<JobFacade> getJobFacadeSelectionListener() {
        return this.jobFacadeSelectionListener;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        HourGlassExecutor.scheduleTask(new Task() {
            @Override
            public void exec() {
                try {
                    // addJob runs only if copyJob returns normally; a JobException from copyJob
                    // skips the add.
                    JobFacade newJobFacade = CopyJobCommandController.this.copyJobCommand
                            .copyJob(CopyJobCommandController.this.jobFacade);
                    CopyJobCommandController.this.addJobCommand
                            .addJob(newJobFacade);
                } catch (JobException exception) {
                    // Both failure paths land here, so the dialog cannot tell whether the copy or
                    // the add failed.
                    logger.error("Caught exception", exception);
                    DialogFactory.showExceptionMessageDialog("Error",
                            "Caught exception", exception);
                }
            }
        });
    }
}
