/*
 * Deletes the named job from both the job memory and the job list, but only if it is not the job
 * being produced or prepared. It looks the name up in both repositories and returns
 * RESULT_JOB_NOT_FOUND when neither has it. The running and prepared jobs are read from the
 * production and preparation managers and compared by id with the list copy. Only JobException is
 * mapped to RESULT_BUSINESS_EXCEPTION here; any other exception reaches executeCommand and becomes
 * RESULT_UNKNOWN_EXCEPTION.
 */
package de.melvelor.register.business.controller.impl;

import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.business.controller.IJobManagerControllerResult;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.production.ProductionManager;

import org.apache.log4j.Logger;

public class ClearJobController extends AbstractJobManagerController {
	private static final Logger log = Logger.getLogger(ClearJobController.class);

	/**
	 * execute clear job command
	 * 0: success
	 * 2: job not found
	 * 4: job is the current edited or current runnning job
	 */
	protected IJobManagerControllerResult executeCommandHoldingLock(String jobName) {
		// Stays 0 (success) unless a refusal, a missing job or a JobException replaces it.
		IJobManagerControllerResult result = new JobManagerControllerResultImpl(0);
		try {
			JobFacade centralJob = getCentralJobWithName(jobName);
			JobFacade depotJob = getDepotJobWithName(jobName);
			// A job present in only one repository is still cleared from that one.
			if (centralJob != null || depotJob != null) {
				//sicherstellen, dass es nicht jener Job ist, gerade gefertigt bzw. aktuell für Serienfertigung vorbereitet wird
				JobFacade runningJob = null;
				ProductionManager prod = (ProductionManager) InterfaceManager.getInstance().
						queryInterface(ProductionManager.class.getName());
				// A null state fails the instanceof test, so runningJob stays null and the job
				// does not count as running.
				ProductionManager.ProductionState state = prod.getProductionStateListenable().readAdmitNullValue();
				if(state instanceof ProductionManager.ProductionStateStarted) {
					runningJob = ((ProductionManager.ProductionStateStarted) state).getProductionJob();
				}
				// The running job and the edit job are compared by id with the depot job only, not
				// with the central job; a job only in the memory is neither.
				boolean isIdofRunningJob = runningJob != null && depotJob != null && runningJob.getJob().getId() == depotJob.getJob().getId();

				JobFacade editJob = null;
				JobPreparationManagerListen jpm = (JobPreparationManagerListen) InterfaceManager.getInstance().
						queryInterface(JobPreparationManagerListen.class.getName());
				JobPreparationManagerListen.JobPreparationState pstate =
						jpm.getPrepareStateListenable().readAdmitNullValue();
				if(pstate instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
					editJob = ((JobPreparationManagerListen.JobPreparationStatePrepare) pstate).getPrepareJob();
				}
				boolean isIdofEditJob = editJob != null && depotJob != null && editJob.getJob().getId() == depotJob.getJob().getId();

				// When refused, neither copy is removed, not even the one held in memory.
				if (isIdofRunningJob || isIdofEditJob) {
					result = new JobManagerControllerResultImpl(IJobManagerControllerResult.RESULT_JOB_IS_RUNNING_OR_EDIT);
				} else {
					// The memory copy is removed first; if that throws JobException, the list copy
					// is left in place and the result is code 3.
					if (centralJob != null) {
						if (log.isDebugEnabled()) {
							log.debug("deleting central job #"+ centralJob);
						}
						getJobRepositorys().getJobMemoryRepository().getJobRepositoryCommands().
								getRemoveJobCommand().removeJob(centralJob);
					}
					if (depotJob != null) {
						if (log.isDebugEnabled()) {
							log.debug("deleting depot job #"+ depotJob);
						}
						getJobRepositorys().getJobListRepository().getJobRepositoryCommands().
								getRemoveJobCommand().removeJob(depotJob);
					}
				}
			} else {
				result = new JobManagerControllerResultImpl(IJobManagerControllerResult.RESULT_JOB_NOT_FOUND);
			}
		} catch (JobException e) {
			if(log.isInfoEnabled()) log.info("exception found and handled: "+e.getMessage());
			
			result = new JobManagerControllerResultImpl(IJobManagerControllerResult.RESULT_BUSINESS_EXCEPTION);
		}
		return result;
	}
}
