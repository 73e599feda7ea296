package de.melvelor.register.business.controller.impl;

import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.business.controller.IJobManagerControllerResult;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.production.ProductionManager;

import org.apache.log4j.Logger;

/**
 * Copies a job from job memory into the job list, replacing any list entry with the same name.
 */
public class ReadJobController extends AbstractJobManagerController {
	private static final Logger log = Logger.getLogger(ReadJobController.class);

	
	/**
	 * execute read job command
	 * 0: success
	 * 2: job not found
	 * 4: job is the current edited or current running job
	 * 5: job list maximum size is reached
	 */
	@Override
	protected IJobManagerControllerResult executeCommandHoldingLock(String jobName) {
		IJobManagerControllerResult result = new JobManagerControllerResultImpl(
				IJobManagerControllerResult.RESULT_OK);
		try {
			// An unknown name in job memory returns RESULT_JOB_NOT_FOUND before production or
			// preparation state is read.
			if(!getJobRepositorys().getJobMemoryRepository().existsJobWithName(jobName)) {
				return new JobManagerControllerResultImpl(
						IJobManagerControllerResult.RESULT_JOB_NOT_FOUND);
			}
			//Sicherstellen, dass nicht gerade gefertigt bzw. vorbereitet wird
			JobFacade jobFacade = this.getCentralJobWithName(jobName);
			// Reading replaces the list job of that name: production and preparation state are
			// checked against it (the memory job's id is of the memory, not of the list), as the
			// job memory's "To job list" does.
			JobFacade depotJob = this.getDepotJobWithName(jobName);
			if(depotJob != null) {
				JobFacade runningJob = null;
				ProductionManager prod = (ProductionManager) InterfaceManager.getInstance().
						queryInterface(ProductionManager.class.getName());
				ProductionManager.ProductionState state = prod.getProductionStateListenable().readAdmitNullValue();
				if(state instanceof ProductionManager.ProductionStateStarted) {
					runningJob = ((ProductionManager.ProductionStateStarted) state).getProductionJob();
				}
				boolean isIdofRunningJob = runningJob != null && runningJob.getJob().getId() == depotJob.getJob().getId();

				JobFacade editJob = null;
				JobPreparationManagerListen jpm = (JobPreparationManagerListen) InterfaceManager.getInstance().
						queryInterface(JobPreparationManagerListen.class.getName());
				JobPreparationManagerListen.JobPreparationState pstate =
						jpm.getPrepareStateListenable().readAdmitNullValue();
				if(pstate instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
					editJob = ((JobPreparationManagerListen.JobPreparationStatePrepare) pstate).getPrepareJob();
				}

				boolean isIdofEditJob = editJob != null && editJob.getJob().getId() == depotJob.getJob().getId();

				// The job in production or preparation is not read, so its list entry stays
				// untouched.
				if (isIdofEditJob || isIdofRunningJob) {
					return new JobManagerControllerResultImpl(
							IJobManagerControllerResult.RESULT_JOB_IS_RUNNING_OR_EDIT);
				}
			}
			// The old list entry is removed before the capacity check, so replacing an existing
			// name frees its slot; if the check then fails, the removed entry is not restored.
			if(depotJob != null) {
				log.debug("found depotJobId ("+depotJob+"), and delete it now");
				getJobRepositorys().getJobListRepository().
					getJobRepositoryCommands().getRemoveJobCommand().removeJob(depotJob);
			}
			if (!getJobRepositorys().getJobListRepository().isReplaceOrAddByJobNameAllowed(jobName)) {
				return new JobManagerControllerResultImpl(
						IJobManagerControllerResult.RESULT_JOB_LIST_MAXIMUM_REACHED);
			}
			getJobRepositorys().copyMemoryJob2List(jobFacade);	
		} catch (Exception exeption) {
			log.error("exception found and handled", exeption);
			result = new JobManagerControllerResultImpl(
					IJobManagerControllerResult.RESULT_BUSINESS_EXCEPTION);
		}
		return result;
	}
}
