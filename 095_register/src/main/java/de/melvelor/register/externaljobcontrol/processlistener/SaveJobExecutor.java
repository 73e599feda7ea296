/*
 * Saves process data reported for the job currently in production. The reported cylinder preset
 * angles and traverse bar preset positions are written into the print units of the production job
 * context. When the requested name equals the running job's name, the running job is saved in
 * place. Otherwise a copy is stored under the new name, replacing any job already using that name,
 * and the copy is put into production. With no job in production, it returns NO_JOB_PRODUCED
 * without changing anything. setParameter must run first to fill the collaborators.
 */
package de.melvelor.register.externaljobcontrol.processlistener;

import de.melvelor.commons.file.DeepCopier;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener.ProcessCommandResult;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessInfos;
import de.melvelor.register.driver.externaljobcontrol.api.SaveJobParameter;
import de.melvelor.register.externaljobcontrol.errorhandling.MessageBuilder;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobMemoryRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.commands.JobRepositoryCommands;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.PrintUnitEntity;
import de.melvelor.register.production.ProductionJobGoodAndSaveSetter;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.register.production.ProductionManager.ProductionState;
import de.melvelor.register.production.ProductionManager.ProductionStateStarted;

import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Save a job.
 */
public class SaveJobExecutor {

	/**
	 * Logger.
	 */
	private static final Logger logger = Logger.getLogger(SaveJobExecutor.class.getPackage().getName());
	
	/**
	 * These stay null until setParameter runs; saveJob and setProcessInfosToJob use them without
	 * null checks.
	 */
	private JobRepositorys jobRepositories;
	private ProductionManager productionManager;
	private ProductionJobGoodAndSaveSetter productionJobGoodAndSaveSetter;
	private IProductionJobContext productionJobContext;
	private MessageProducer messageProducer;
	private MessageBuilder messageBuilder;
	private JobIntoProductionHandler jobIntoProductionHandler;
	private JobIntoPreparationHandler jobIntoPreparationHandler;

	/**
	 * Set process infos to produced job.
	 * @param processInfos Process values to set to produced job.
	 * @throws BusinessException
	 */
	private void setProcessInfosToJob(ProcessInfos processInfos) throws BusinessException {
		// Values are written into the print units of the production job context, not into a job
		// passed in. Each Integer key selects a print unit, and its Long value becomes that unit's
		// preset. An empty map changes nothing.
		IPrintUnitContainerFacade printUnitContainer = productionJobContext.getPrintUnitContainerFacade();
		// set presetangles to job
		for(Map.Entry<Integer, Long> entry : processInfos.getCylinderPresetAngels().entrySet()) {
			 PrintUnitEntity printUnitEntity = printUnitContainer.getPrintUnitFacade(entry.getKey()).getPrintUnitEntity();
			 printUnitEntity.getPropertiesEntity().getCylinderEntity().getPresetAngleItem().setValue(entry.getValue());
		}
		
		// set presetpositions to job
		for(Map.Entry<Integer, Long> entry : processInfos.getTraversbarPresetPositions().entrySet()) {
			 PrintUnitEntity printUnitEntity = printUnitContainer.getPrintUnitFacade(entry.getKey()).getPrintUnitEntity();
			 printUnitEntity.getPropertiesEntity().getTraversebarEntity().getPresetPositionItem().setValue(entry.getValue());
		}		
	}
	
	/**
	 * Save a job.
	 * @param saveJobParameter Job to save.
	 * @return Result of save job.
	 */
	public ProcessCommandsListener.ProcessCommandResult saveJob(SaveJobParameter saveJobParameter) {

		ProcessCommandsListener.ProcessCommandResult result = null;
		// All three request messages are posted before any check, so they appear even when no job
		// is in production.
		messageProducer.addMessage(messageBuilder.buildMessageSaveJobJob(saveJobParameter));
		messageProducer.addMessage(messageBuilder.buildMessageSaveJobCylinderAngels(saveJobParameter));
		messageProducer.addMessage(messageBuilder.buildMessageSaveJobTraversebarPositions(saveJobParameter));
		
		String jobName = saveJobParameter.getJobName();
		
		// A null or non-started production state leaves runningJob null and leads to
		// NO_JOB_PRODUCED.
		ProductionState productionState = productionManager.getProductionStateListenable().readAdmitNullValue();		
		JobFacade runningJob = null;
		if(productionState instanceof ProductionStateStarted) {
			runningJob = ((ProductionStateStarted)productionState).getProductionJob();
		}
			
		if(runningJob == null) {
			logger.debug("Job is not in production." + jobName);
			result = ProcessCommandsListener.ProcessCommandResult.NO_JOB_PRODUCED;
		}
		else {
			try {
				JobMemoryRepository jobMemoryRepository = jobRepositories.getJobMemoryRepository();
				// The same name means saving the running job in place; a different name is handled
				// as save-as in the else branch.
				if(jobName.equals(runningJob.getJob().getName())) {
					// The process data goes into the context first, then the job is stamped and
					// the production manager updates the produced job. The deep copy taken next
					// therefore already holds the new values.
					setProcessInfosToJob(saveJobParameter.getProcessInfos());
					runningJob.getJob().setProcessDataLastModified(new Date());
					productionManager.updateProducedJobWithProcessData();
					// The memory repository receives a deep copy, so later changes to the running
					// job do not change the stored entry. The save command is given the running
					// job itself.
					JobFacade clonedRunningJob = DeepCopier.deepCopy(runningJob);
					jobMemoryRepository.update(clonedRunningJob);
					
					try {
						jobMemoryRepository.getJobRepositoryCommands().getSaveJobCommand().updateJob(runningJob);
						productionJobGoodAndSaveSetter.setProducedJobGoodAndSave();
						logger.debug("Job saved SUCESS. " + jobName);
					} catch (Exception e) {
						// A failure while storing or marking the job good is logged and rethrown.
						// The outer catch turns it into INTERNAL_ERROR, and the editor is then not
						// updated.
						logger.error("Caught throwable", e);
						throw new MelvelorBusinessException("Caught throwable", e);
					}
					
					// The editor is loaded only after storing and marking have both succeeded.
					jobIntoPreparationHandler.putJobIntoEditor(runningJob);
					logger.debug("Job saved SUCESS: " + runningJob.getJob().getName());
					result = ProcessCommandResult.SUCCESS;
				}
				else {
					setProcessInfosToJob(saveJobParameter.getProcessInfos());
					// In this branch the running job gets no modification stamp; the context
					// values and the produced-job update are applied before copying.
					productionManager.updateProducedJobWithProcessData();
					
					// remove old job with new name
					if(jobMemoryRepository.exists(jobName)) {
						JobFacade centralJob = jobMemoryRepository.get(jobName);
						jobMemoryRepository.getJobRepositoryCommands().getRemoveJobCommand().removeJob(centralJob);
					}
					
					// save job with new name to storage
					JobRepositoryCommands commands = jobMemoryRepository.getJobRepositoryCommands();
					// The copy carries the running job's new process data. Only the copy is
					// renamed, so the running job keeps its name.
					JobFacade newJob = commands.getCopyJobCommand().copyJob(runningJob);
					newJob.getJob().setName(jobName);
					commands.getAddJobCommand().addJob(newJob);
					
					logger.info("Copied existing job '" + runningJob.getJob().getName() +
								"' to new job '" + newJob.getJob().getName() + "'");
					
					// put new job into production
					ProcessCommandResult processCommandResult = jobIntoProductionHandler.putJobIntoProduction(newJob);
					// Any non-SUCCESS result from the handler, including FAILED, becomes
					// INTERNAL_ERROR here. The renamed copy stays in the repository in either
					// case.
					if(processCommandResult == ProcessCommandResult.SUCCESS) {
						// Put the produced job into the editor as well.
						jobIntoPreparationHandler.putJobIntoEditor(newJob);
						
						result = ProcessCommandResult.SUCCESS;
					}
					else {
						result = ProcessCommandResult.INTERNAL_ERROR;
					}
					
					logger.debug("Job saved as " + jobName + " result: " + result);
				}
				
			} catch (Throwable t) {
				// Failures in either branch, including the rethrown MelvelorBusinessException, end
				// here as INTERNAL_ERROR.
				logger.error("Internal error.", t);
				result = ProcessCommandsListener.ProcessCommandResult.INTERNAL_ERROR;
			}
		}
		
		return result;
	}

	/**
	 * Set parameter.
	 * @param newJobManagerFacade
	 * @param newProductionManager
	 * @param newPproductionJobGoodAndSaveSetter
	 * @param newProductionJobContext
	 * @param newMessageProducer
	 * @param newMessageBuilder
	 * @param newJobIntoProductionHandler
	 * @param newJobIntoPreparationHandler
	 */
	public void setParameter(JobRepositorys newJobManagerFacade, ProductionManager newProductionManager,
			ProductionJobGoodAndSaveSetter newPproductionJobGoodAndSaveSetter,
			IProductionJobContext newProductionJobContext,
			MessageProducer newMessageProducer, MessageBuilder newMessageBuilder,
			JobIntoProductionHandler newJobIntoProductionHandler,
			JobIntoPreparationHandler newJobIntoPreparationHandler) {
		jobRepositories = newJobManagerFacade;
		productionJobContext = newProductionJobContext;
		productionManager = newProductionManager;
		productionJobGoodAndSaveSetter = newPproductionJobGoodAndSaveSetter;
		messageProducer = newMessageProducer;
		messageBuilder = newMessageBuilder;
		jobIntoProductionHandler = newJobIntoProductionHandler;
		jobIntoPreparationHandler = newJobIntoPreparationHandler;
	}
}
