/*
 * Copies the currently selected job and then adds the copy through a second command. The selection
 * arrives through the listener, and the actionPerformed handler only schedules the work as a
 * background task. Any JobException from either step is logged and shown to the user in an
 * exception dialog.
 */
package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.commands.AddJobCommand;
import de.melvelor.register.job.api.commands.CopyJobCommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

class CopyJobCommandController implements ActionListener {
	private static final Logger logger = Logger.getLogger(CopyJobCommandController.class);
	private final CopyJobCommand copyJobCommand;
	private final AddJobCommand addJobCommand;
	private JobFacade jobFacade;
	private final Listener<JobFacade> jobFacadeSelectionListener = new Listener<JobFacade>() {
		@Override
		public void changed(JobFacade newJobFacade) {
			// This only records the selection and triggers no refresh, since the controller has
			// nothing to redraw.
			jobFacade = newJobFacade;

		}
	};

	CopyJobCommandController(CopyJobCommand copyJobCommand, AddJobCommand addJobCommand) {
		this.copyJobCommand = copyJobCommand;
		this.addJobCommand = addJobCommand;
	}

	Listener<JobFacade> getJobFacadeSelectionListener() {
		return jobFacadeSelectionListener;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		HourGlassExecutor.scheduleTask(new Task() {
			@Override
			public void exec() {
				try {
					// The field is read when the task runs, not when the action fired. So a
					// selection that changes in between copies the newly selected job, and no
					// selection passes null straight to copyJob.
					JobFacade newJobFacade = copyJobCommand.copyJob(jobFacade);
					// If copyJob throws, the add step is skipped, so a failed copy never adds
					// anything.
					addJobCommand.addJob(newJobFacade);
				} catch (JobException exception) {
					// Only JobException is caught here; any other exception leaves the task
					// unhandled by this code.
					logger.error("Caught exception", exception);
					DialogFactory.showExceptionMessageDialog("Error", "Caught exception", exception);
				}
			}
		});
	}
}
