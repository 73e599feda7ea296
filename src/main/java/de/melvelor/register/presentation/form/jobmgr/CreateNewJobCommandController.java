/*
 * Creates a new job when the action fires by running the create command as a background task. A
 * JobException is logged and reported in an exception dialog.
 */
package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.commands.CreateNewJobCommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

class CreateNewJobCommandController implements ActionListener {
	private static final Logger logger = Logger.getLogger(CreateNewJobCommandController.class);
	private final CreateNewJobCommand command;

	CreateNewJobCommandController(CreateNewJobCommand command) {
		this.command = command;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		HourGlassExecutor.scheduleTask(new Task() {
			@Override
			public void exec() {
				try {
					// Nothing from the event or any selection is passed in, so the command alone
					// decides what job to create.
					command.createJob();
				} catch (JobException exception) {
					logger.error("Caught exception", exception);
					DialogFactory.showExceptionMessageDialog("Error", "Caught exception", exception);
				}
			}
		});
	}
}
