/*
 * Runs the job-preparation step for whichever job was last reported as selected, when a UI action
 * fires. The Listenable listener side stores the selection in a field, and the ActionListener side
 * schedules a Task through HourGlassExecutor that passes that field to
 * JobPreparationManagerChange.prepare. Failures are logged and shown in an error dialog instead of
 * being thrown to the caller.
 */
package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.commons.task.Task;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.jobprepare.JobPreparationManagerChange;
import de.melvelor.touch.utils.HourGlassExecutor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

public class JobIntoPreparationController implements ActionListener, Listenable.Listener<JobFacade> {

	private static final Logger logger = Logger.getLogger(JobIntoPreparationController.class);

	private final JobPreparationManagerChange jobPreparationManagerChange;

	/**
	 * Null until changed is first called; whatever it holds at run time is passed on to prepare
	 * unchecked.
	 */
	private JobFacade selectedJobFacade;


	public JobIntoPreparationController(JobPreparationManagerChange jobPreparationManagerChange) {
		this.jobPreparationManagerChange = jobPreparationManagerChange;
	}


	@Override
	public void changed(JobFacade property) {
		this.selectedJobFacade = property;
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		HourGlassExecutor.scheduleTask(new Task () {

			@Override
			public void exec() {
				try {
					// The field is read when the task executes, not when the click happened, so
					// the job prepared is the one selected at that moment.
					jobPreparationManagerChange.prepare(selectedJobFacade);
				} catch (Exception e) {
					logger.error("Couldn't set job into preparation.", e);

					DialogFactory.showExceptionMessageDialog("Error",
															 "Couldnot set job into preparation.",
															 e);
				}
			}
		});
	}
}
