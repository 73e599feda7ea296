/*
 * Runs each job command under one shared named lock, so only one controller acts at a time.
 * executeCommand tries the lock without waiting, hands the job name to the subclass's
 * executeCommandHoldingLock, and releases the lock afterwards. It turns a busy lock into
 * RESULT_JOB_MANAGER_ACTIVE and any escaping exception into RESULT_UNKNOWN_EXCEPTION. The
 * collaborators are looked up through InterfaceManager on first use and cached in fields. A
 * "central" job is looked up in the memory repository and a "depot" job in the list repository.
 */
package de.melvelor.register.business.controller.impl;

import de.melvelor.commons.lock.ILock;
import de.melvelor.commons.lock.LockFactory;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.business.IBusinessFacadeDelegate;
import de.melvelor.register.business.controller.IJobManagerController;
import de.melvelor.register.business.controller.IJobManagerControllerResult;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobprepare.JobPreparationSaver;

public abstract class AbstractJobManagerController implements IJobManagerController {

	private IBusinessFacadeDelegate businessFacadeDelegate = null;

	private JobRepositorys jobRepositorys = null;

	private JobPreparationSaver jobPreparationSaver;

	private ILock jobManagerLock = null;

	
	
	
	/**
	 * execute the command while holding the job manager lock
	 * @return the result of the command
	 */
	@Override
	public final IJobManagerControllerResult executeCommand(String jobName) {
		IJobManagerControllerResult result = null;
		boolean hasLock = false;
		try {
			// The lock is created on the first call and kept for later calls on this instance.
			if (jobManagerLock == null) {
				LockFactory lf = LockFactory.getFactory();
				jobManagerLock = lf.newLock("job-manager-lock");
			}
			// This call does not wait; false means another holder has the lock, so the command is
			// not run.
			hasLock = jobManagerLock.getNonBlockingLock();
			if (hasLock) { //wenn das Lock nicht geholt werden konnte, ist bereits ein anderer Job-Manager-Controller aktiv
				result = executeCommandHoldingLock(jobName);
			} else {
				result = new JobManagerControllerResultImpl(IJobManagerControllerResult.RESULT_JOB_MANAGER_ACTIVE);
			}
		} catch (Exception e) {
			// This covers lock creation as well as the subclass, so an exception thrown there also
			// yields code 7.
			result = new JobManagerControllerResultImpl(IJobManagerControllerResult.RESULT_UNKNOWN_EXCEPTION);
		} finally {
			// The lock is released only if this call acquired it, so a failed attempt never frees
			// another holder's lock.
			if (jobManagerLock != null && hasLock) {
					jobManagerLock.releaseLock();
			}
		}
		return result;
	}

	/**
	 * Called only while the lock is held; the code it returns is passed on unchanged.
	 */
	protected abstract IJobManagerControllerResult executeCommandHoldingLock(String jobName);
	
	protected IBusinessFacadeDelegate getBusinessFacadeDelegate() {
		// The delegate is looked up once and cached; later calls reuse the field.
		if(businessFacadeDelegate == null) {
			IQueryInterfaceManager iMgr = InterfaceManager.getInstance();
			businessFacadeDelegate = (IBusinessFacadeDelegate) iMgr.queryInterface(IBusinessFacadeDelegate.NAME);
		}
		return businessFacadeDelegate;
	}

	protected JobPreparationSaver getJobPreparationSaver() {
		if(jobPreparationSaver == null) {
			jobPreparationSaver = (JobPreparationSaver) InterfaceManager.getInstance().
					queryInterface(JobPreparationSaver.class.getName());
		}
		return jobPreparationSaver;
	}

	
	
	protected JobRepositorys getJobRepositorys() {
		if (jobRepositorys == null) {
			jobRepositorys = (JobRepositorys) InterfaceManager.getInstance().
					queryInterface(JobRepositorys.class.getName());		}
		return jobRepositorys;
	}


	/**
	 * Subclasses treat a null return as meaning no job of that name is in this repository.
	 */
	protected JobFacade getCentralJobWithName(String centralJobName) {
		return getJobRepositorys().getJobMemoryRepository().getFromJobModelByName(centralJobName);		
	}

	protected JobFacade getDepotJobWithName(String depotJobName) {
		return getJobRepositorys().getJobListRepository().getFromJobModelByName(depotJobName);
	}
}
