/*
 * Writes a named job into the job memory, refusing with RESULT_JOB_ALREADY_EXISTS if the memory
 * already has that name. Otherwise it reads the current production job and the current preparation
 * job and follows one of three paths. If the list job of that name is the prepared job, it saves
 * the preparation and copies the job to memory. If the list job is some other job, it copies it as
 * it stands. If no list job has that name, it renames the prepared job, saves it and copies it to
 * memory. Whenever the job being written is also the running job, the produced job is marked good
 * first. Any exception yields RESULT_BUSINESS_EXCEPTION.
 */
package de.melvelor.register.business.controller.impl;

import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.business.controller.IJobManagerControllerResult;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobprepare.JobPreparationManagerChange;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.production.ProductionJobGoodAndSaveSetter;
import de.melvelor.register.production.ProductionManager;

import org.apache.log4j.Logger;

public class WriteJobController extends AbstractJobManagerController {

	private static final Logger log = Logger.getLogger(WriteJobController.class);

	/**
	 * execute write job command
	 * 0: success
	 * 3: exception while storing the job
	 * 6: job already exists at job memory
	 */
	protected IJobManagerControllerResult executeCommandHoldingLock(String jobName) {
		// Remains 0 unless a path returns early or an exception replaces it.
		IJobManagerControllerResult result = new JobManagerControllerResultImpl(
				IJobManagerControllerResult.RESULT_OK);
		log.debug("Specified jobname for storing is: '"+jobName+"'");
		try {
			//wird ein Job in der Jobliste gefunden, sollte in das Jobgedächtnis geschrieben werden
			JobFacade jobfacade = this.getDepotJobWithName(jobName);
			boolean existsCentralJob =
					getJobRepositorys().getJobMemoryRepository().existsJobWithName(jobName);
			
			log.debug("depotJobId: "+(jobfacade != null ? jobfacade.getJob().getId() : null));
			log.debug("existsCentralJob: " + existsCentralJob);
			// An existing memory entry is never overwritten; this check comes before any
			// production or preparation state is read.
			if (existsCentralJob) {
				log.debug("Job already exists at job memory- send 101.");
				return new JobManagerControllerResultImpl(
						IJobManagerControllerResult.RESULT_JOB_ALREADY_EXISTS);
			} else {
				ProductionManager productionManager = (ProductionManager) InterfaceManager.getInstance().
						queryInterface(ProductionManager.class.getName());
				ProductionManager.ProductionState state = productionManager.getProductionStateListenable().readAdmitNullValue();
				JobFacade runningJob = null;
				// The repository sources are kept so that the last path compares ids only between
				// jobs from the same repository.
				JobRepositorys.JobRepositorySource runningRepo = null;
				if(state instanceof ProductionManager.ProductionStateStarted) {
					runningJob = ((ProductionManager.ProductionStateStarted) state).getProductionJob();
					runningRepo = runningJob.getJobRepositorySource();
				}

				JobFacade editJob = null;
				JobRepositorys.JobRepositorySource editRepo = null;
				JobPreparationManagerListen jpm = (JobPreparationManagerListen) InterfaceManager.getInstance().
						queryInterface(JobPreparationManagerListen.class.getName());
				JobPreparationManagerListen.JobPreparationState pstate =
						jpm.getPrepareStateListenable().readAdmitNullValue();
				if(pstate instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
					editJob = ((JobPreparationManagerListen.JobPreparationStatePrepare) pstate).getPrepareJob();
					editRepo = editJob.getJobRepositorySource();
				}

				// The ids are compared only when a job is being prepared and the list has a job of
				// that name.
				if ((editJob != null && jobfacade != null && editJob.getJob().getId() == jobfacade.getJob().getId())) {
					log.debug("Specified job is edit job.");
					if (runningJob != null && runningJob.getJob().getId() == jobfacade.getJob().getId()) {
						log.debug("Specified job is currently being produced.");
						log.debug("Try to set isGood-flag to specified job.");
						doSetIsGoodFlagToRunningJob();
					}

					log.debug("Store specified job to job list and write it to job memory.");
					// The preparation is saved before the copy, so the memory receives the list
					// job in its stored state.
					getJobPreparationSaver().save();
					getJobRepositorys().copyListJob2Memory(jobfacade);
				} else {
					log.debug("Specified job is NOT edit job.");
					// edit job wird in Jobliste gespeichert, da anscheinend nicht schon vorhanden.
					// (jedenfalls findet sich der Name nicht in Jobliste)
					// Und Kopie aus Jobliste wird in Jobgedächtnis kopiert
					if (jobfacade != null) {
						log.debug("Specified job exists at job list.");
						// The good flag is set only when the running job has the same id as the
						// list job.
						if (runningJob != null && runningJob.getJob().getId() == jobfacade.getJob().getId()) {
							log.debug("Specified job is currently being produced.");
							log.debug("Try to set isGood-flag to specified job.");
							doSetIsGoodFlagToRunningJob();
						}

						log.debug("Store specified job to job list and write it to job memory.");
						// No preparation save on this path; the list job is copied unchanged.
						getJobRepositorys().copyListJob2Memory(jobfacade);
					} else {
						log.debug("Specified job does not exist at job list.");
						log.debug("Rename current edit job to '"+jobName+"'.");
						// When nothing is being prepared, editJob is null here; the exception that
						// follows is caught below and gives code 3.
						editJob.getJob().setName(jobName);
						JobPreparationManagerChange jobPreparationManagerch = (JobPreparationManagerChange) InterfaceManager.getInstance().
								queryInterface(JobPreparationManagerChange.class.getName());
						// The rename is passed to the preparation manager before the save, so the
						// stored preparation carries the new name.
						jobPreparationManagerch.update();
						getJobPreparationSaver().save();

						//falls vorbereiteter Job gerade als aktueller Fertigungsjob ausgeführt wird
						//(und verändert wurde), muss das nun synchronisiert werden

						boolean isEditJobIdAndRunningJobIdSame = false;
						// Example: edit and running job both come from the list with id 7, so they
						// match; if the running job with id 7 came from the memory instead, the
						// sources differ and they do not match.
						if (editJob != null && runningJob != null && runningRepo != null && editRepo != null) {
							if (runningRepo.equals(editRepo)) {
								isEditJobIdAndRunningJobIdSame = editJob.getJob().getId() == runningJob.getJob().getId();
							}
						}

						if (isEditJobIdAndRunningJobIdSame) {
							log.debug("Edit and running job are the same.");
							log.debug("Rename running job to specified name.");
							// The running job gets the same name, so it stays in step with the
							// renamed prepared job before it is marked good.
							runningJob.getJob().setName(jobName);
							log.debug("Try to set isGood-flag to specified job.");
							doSetIsGoodFlagToRunningJob();
						}

						log.debug("Copy specified job (edit job) to job memory.");
						// The prepared job itself is passed to the copy, not a job looked up by
						// name.
						getJobRepositorys().copyListJob2Memory(editJob);
					}
				}
			}
		} catch(Exception e) {
			log.error("exception caught and handled.", e);
			result = new JobManagerControllerResultImpl(
					IJobManagerControllerResult.RESULT_BUSINESS_EXCEPTION);
		}
		return result;
	}

	/**
	 * Takes no job argument; it marks whatever job is currently being produced, and a JobException
	 * propagates to the caller's catch, which gives code 3.
	 */
	protected void doSetIsGoodFlagToRunningJob() throws JobException {
		log.debug("Setting isGood-flag to produced job.");
		ProductionJobGoodAndSaveSetter productionJobGoodAndSaveSetter = (ProductionJobGoodAndSaveSetter)
				InterfaceManager.getInstance().queryInterface(ProductionJobGoodAndSaveSetter.class.getName());
		productionJobGoodAndSaveSetter.setProducedJobGoodAndSave();
	}
}
