/*
 * Copies the selected memory job into the job list after checking for conflicts on the thread that
 * fires the action. It reads the production state and the preparation state to find the job
 * currently running or being prepared. It then looks up a list job with the same name as the
 * selection. If that list job is running or in preparation, the user is only informed and nothing
 * is copied. If it exists otherwise, the user must confirm the overwrite. Only then is the actual
 * copy run as a background task, with any failure logged and shown in a dialog.
 */
package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.commons.i18n.I18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

class CopyToListJobCommandController implements ActionListener {
	private static final Logger logger = Logger.getLogger(CopyToListJobCommandController.class);
	private final JobRepositorys jobRepositories;
	private final ProductionManager productionManager;
	private JobFacade jobFacade;
	private final Listener<JobFacade> jobFacadeSelectionListener = new Listener<JobFacade>() {
		@Override
		public void changed(JobFacade newJobFacade) {
			jobFacade = newJobFacade;
		}
	};

	CopyToListJobCommandController(JobRepositorys jobRepositories, ProductionManager productionManager) {
		this.jobRepositories = jobRepositories;
		this.productionManager = productionManager;
	}

	Listener<JobFacade> getJobFacadeSelectionListener() {
		return jobFacadeSelectionListener;
	}

	/**
	 * This returns true only when the user picks the overwrite answer; cancelling or closing the
	 * dialog counts as a refusal.
	 */
	private boolean isUserRequestForReplacement() {
		return DialogFactory.showQuestionDialog(
				I18N.getInstance().getString("melvelor.register.jobmgr.store.error.title"),
				I18N.getInstance().getString("melvelor.register.jobmgr.store.depot.error.text"),
				I18N.getInstance().getString("melvelor.register.jobmgr.store.error.overwrite"),
				I18N.getInstance().getString("melvelor.register.jobmgr.store.error.cancel")).isAcceptDataCode();
	}

	private void notifyUserOfJobInPreparationOrProduction() {
		DialogFactory.showMessageDialog(I18N.getInstance().getString("melvelor.register.jobmgr.store.prepared_or_produced.title"),
				I18N.getInstance().getString("melvelor.register.jobmgr.store.prepared_or_produced.text"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// This stays null unless the production state is the started variant, including when the
		// state itself is null.
		JobFacade runningJob = null;
		//whether job was running
		ProductionManager.ProductionState state = productionManager.getProductionStateListenable().readAdmitNullValue();
		if (state instanceof ProductionManager.ProductionStateStarted) {
			runningJob = ((ProductionManager.ProductionStateStarted) state).getProductionJob();
		}

		//whether job was being processed (prepare mode)
		JobFacade editJob = null;
		// The preparation manager is looked up by interface name and cast, so the lookup must be
		// registered for this to work.
		JobPreparationManagerListen jpm = (JobPreparationManagerListen) InterfaceManager.getInstance()
			.queryInterface(JobPreparationManagerListen.class.getName());
		JobPreparationManagerListen.JobPreparationState pstate = jpm.getPrepareStateListenable().readAdmitNullValue();
		if (pstate instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
			editJob = ((JobPreparationManagerListen.JobPreparationStatePrepare) pstate).getPrepareJob();
		}

		//if job exists in the list
		JobFacade listJobFacade = jobRepositories.getJobListRepository()
			.getFromJobModelByName(jobFacade.getJob().getName());
		if (listJobFacade != null) {
			//in a state of production or preparation -> inform user, don't copy
			if (editJob != null && editJob.getJob().getId() == listJobFacade.getJob().getId() ||
					runningJob != null && runningJob.getJob().getId() == listJobFacade.getJob().getId()) {
				notifyUserOfJobInPreparationOrProduction();
				return;
			} else {
				//user interaction required, whether the job with all state should be replaced/overwritten!
				if (!isUserRequestForReplacement()) {
					return;
				}
			}
		}

		// Both dialogs run before this point, so the copy is scheduled only after a missing list
		// entry or a confirmed overwrite.
		HourGlassExecutor.scheduleTask(new Task() {
			@Override
			public void exec() {
				try {
					// The selection is read again when the task runs, so it can differ from the
					// one checked above.
					jobRepositories.copyMemoryJob2List(jobFacade);
				} catch (Exception exception) {
					// Unlike the other controllers, this catches every Exception, not only
					// JobException, and reports it to the user.
					String message = "Couldnot copy job.";
					logger.error(message, exception);
					DialogFactory.showExceptionMessageDialog("Error", message, exception);
				}
			}
		});
	}
}
