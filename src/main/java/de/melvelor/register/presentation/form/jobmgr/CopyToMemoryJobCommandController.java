/*
 * Copies the selected list job into job memory inside a background task. If memory already holds a
 * job with the same name, the user is asked first and a refusal stops the copy. Failures are only
 * logged through the job list panel's logger; no dialog is shown.
 */
package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.commons.i18n.I18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CopyToMemoryJobCommandController implements ActionListener {
	private final JobRepositorys jobRepositories;
	private JobFacade jobFacade;
	private final Listener<JobFacade> jobFacadeSelectionListener = new Listener<JobFacade>() {
		@Override
		public void changed(JobFacade newJobFacade) {
			// This only stores the selection, which the task reads later when it runs.
			jobFacade = newJobFacade;
		}
	};

	CopyToMemoryJobCommandController(JobRepositorys jobRepositories) {
		this.jobRepositories = jobRepositories;
	}

	Listener<JobFacade> getJobFacadeSelectionListener() {
		return jobFacadeSelectionListener;
	}

	private boolean isUserRequestForReplacement() {
		return DialogFactory.showQuestionDialog(
				I18N.getInstance().getString("melvelor.register.jobmgr.store.error.title"),
				I18N.getInstance().getString("melvelor.register.jobmgr.store.central.error.text"),
				I18N.getInstance().getString("melvelor.register.jobmgr.store.error.overwrite"),
				I18N.getInstance().getString("melvelor.register.jobmgr.store.error.cancel")).isAcceptDataCode();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		HourGlassExecutor.scheduleTask(new Task() {
			@Override
			public void exec() {
				try {
					// The lookup and the confirmation both happen inside the background task, so
					// the question dialog is opened from that task rather than before scheduling.
					JobFacade memoryJobFacade = jobRepositories.getJobMemoryRepository().getFromJobModelByName(jobFacade.getJob().getName());
					// An absent memory job skips the question entirely; an existing one copies
					// only after the overwrite answer.
					if (memoryJobFacade != null && !isUserRequestForReplacement()) {
						return;
					}
					jobRepositories.copyListJob2Memory(jobFacade);
				} catch (Exception exception) {
					// Unlike the copy-to-list controller, the user gets no message here; the error
					// only reaches the log.
					JobListPanel.log.error("Error when copying job " + jobFacade.getJob().getId() + " to job memory", exception);
				}
			}
		});
	}
}
