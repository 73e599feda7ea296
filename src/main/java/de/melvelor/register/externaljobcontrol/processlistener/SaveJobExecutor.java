package de.melvelor.register.externaljobcontrol.processlistener;

import de.melvelor.commons.file.DeepCopier;
import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessInfos;
import de.melvelor.register.driver.externaljobcontrol.api.SaveJobParameter;
import de.melvelor.register.externaljobcontrol.errorhandling.MessageBuilder;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobMemoryRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.commands.JobRepositoryCommands;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.production.ProductionJobGoodAndSaveSetter;
import de.melvelor.register.production.ProductionManager;

import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Executes a save job command<br>
 * 
 */
public class SaveJobExecutor {

	private final static Logger logger = Logger.getLogger(SaveJobExecutor.class.getPackage().getName());

	private JobRepositorys jobRepositories;
	private ProductionManager productionManager;
	private ProductionJobGoodAndSaveSetter productionJobGoodAndSaveSetter;
	private IProductionJobContext productionJobContext;
	private MessageProducer messageProducer;
	private MessageBuilder messageBuilder;
	private JobIntoProductionHandler jobIntoProductionHandler;
	private JobIntoPreparationHandler jobIntoPreparationHandler;


	/**
	 * Sets the process infos to produced job
	 * 
	 * @param processInfos Process infos to set
	 */
	private void setProcessInfosToJob(ProcessInfos processInfos) throws BusinessException {
		// print-units
		IPrintUnitContainerFacade printUnitContainer = this.productionJobContext.getPrintUnitContainerFacade();
		// Each key selects a print unit in the production job context, and its value becomes that
		// unit's cylinder preset angle.
		for (Map.Entry<Integer, Long> currentPreset : processInfos.getCylinderPresetAngels().entrySet()) {
			IPrintUnitFacade printUnit = printUnitContainer.getPrintUnitFacade(currentPreset.getKey());
			printUnit.getPrintUnitEntity().getPropertiesEntity().getCylinderEntity().getPresetAngleItem().setValue(currentPreset.getValue());
		}
		// Same for the traverse bar: the key selects the unit and the value becomes its preset
		// position.
		for (Map.Entry<Integer, Long> currentPreset : processInfos.getTraversbarPresetPositions().entrySet()) {
			IPrintUnitFacade printUnit = printUnitContainer.getPrintUnitFacade(currentPreset.getKey());
			printUnit.getPrintUnitEntity().getPropertiesEntity().getTraversebarEntity().getPresetPositionItem().setValue(currentPreset.getValue());
		}

	}

	/**
	 * Tries to save the produced job with the given name. <br>
	 * If this job is already existing, it will be overwritten.<br>
	 * After this, the job will be set to preparation.<br>
	 * If the a job with this name is in production and the save command refers to this name, the job is updated and gets loaded to preparation.<br>
	 * If the a job with this name is not in production and the save command refers to a different job, a new job will be created and be put into production.<br>
	 *
	 * @param saveJobParameter Parameter to save the job with
	 */
	public ProcessCommandsListener.ProcessCommandResult saveJob(SaveJobParameter saveJobParameter) {
		// Every branch below assigns this, so null is never returned.
		ProcessCommandsListener.ProcessCommandResult result = null;

		// All three request messages are published before the production state is read, even when
		// nothing is in production.
		Message newMessage = this.messageBuilder.buildMessageSaveJobJob(saveJobParameter);
		this.messageProducer.addMessage(newMessage);
		newMessage = this.messageBuilder.buildMessageSaveJobCylinderAngels(saveJobParameter);
		this.messageProducer.addMessage(newMessage);
		newMessage = this.messageBuilder.buildMessageSaveJobTraversebarPositions(saveJobParameter);
		this.messageProducer.addMessage(newMessage);

		//determine produced job
		String jobName = saveJobParameter.getJobName();

		// A produced job exists only while production is started. Otherwise nothing is written and
		// the result is NO_JOB_PRODUCED.
		ProductionManager.ProductionState productionState = this.productionManager
				.getProductionStateListenable().readAdmitNullValue();
		JobFacade producedJob = null;
		if (productionState instanceof ProductionManager.ProductionStateStarted) {
			ProductionManager.ProductionStateStarted productionStateStarted = (ProductionManager.ProductionStateStarted) productionState;
			producedJob = productionStateStarted.getProductionJob();
		}
		if (producedJob == null) {
			SaveJobExecutor.logger.debug("Job is not in production." + jobName);
			result = ProcessCommandsListener.ProcessCommandResult.NO_JOB_PRODUCED;
		} else {

			try {
				JobMemoryRepository jobMemoryRepository = this.jobRepositories.getJobMemoryRepository();

				// The same name overwrites the produced job in place. A different name stores a
				// copy under that name and starts the copy in production.
				if (jobName.equals(producedJob.getJob().getName())) {
					//saveJob produced job
					// set preset data
					this.setProcessInfosToJob(saveJobParameter.getProcessInfos());

					// update produced job with current data
					producedJob.getJob().setProcessDataLastModified(new Date());
					// Presets go into the context first and the produced job is updated
					// afterwards. The model then receives the result of deepCopy, not producedJob
					// itself.
					this.productionManager.updateProducedJobWithProcessData();
					JobFacade copyProducedJob = DeepCopier.deepCopy(producedJob);
					jobMemoryRepository.updateModel(copyProducedJob);
					// save job by user command

					try {
						// By now the model is already updated. A save failure is wrapped with code
						// 4008, the outer catch turns it into INTERNAL_ERROR, and preparation is
						// skipped.
						jobMemoryRepository.getJobRepositoryCommands().getSaveJobCommand().saveJob(producedJob);
						this.productionJobGoodAndSaveSetter.setProducedJobGoodAndSave();
						SaveJobExecutor.logger.debug("Job saved SUCESS. " + jobName);
					} catch (Exception ex) {
						SaveJobExecutor.logger.error("Caught throwable", ex);
						throw new MelvelorBusinessException((short)4008, ex);
					}
					// load job to job-preparation
					this.jobIntoPreparationHandler.putJobIntoEditor(producedJob);
					SaveJobExecutor.logger.debug("Job saved SUCESS: " + producedJob.getJob().getName());
					result = ProcessCommandsListener.ProcessCommandResult.SUCCESS;
				} else {
					//saveJob new job
					// set preset data
					this.setProcessInfosToJob(saveJobParameter.getProcessInfos());

					// update produced job with current data
					this.productionManager.updateProducedJobWithProcessData();

					// remove job if it's existing
					if (jobMemoryRepository.existsJobWithName(jobName)) {
						// An existing job with the target name is removed before the copy is added
						// under that name.
						JobFacade job = jobMemoryRepository.getFromJobModelByName(jobName);
						jobMemoryRepository.getJobRepositoryCommands().getRemoveJobCommand().removeJob(job);
					}

					//copy job
					JobRepositoryCommands jobRepositoryCommands = jobMemoryRepository.getJobRepositoryCommands();
					// Only the copy is renamed; the produced job keeps its own name.
					JobFacade jobCopy = jobRepositoryCommands.getCopyJobCommand().copyJob(producedJob);
					jobCopy.getJob().setName(jobName);

					// save copied job by user command and get it to production
					jobRepositoryCommands.getAddJobCommand().addJob(jobCopy);
					SaveJobExecutor.logger.info("Copied existing job '" + producedJob.getJob().getName()
							+ "' to new job '" + jobCopy.getJob().getName() + "'");

					// start copied job
					ProcessCommandsListener.ProcessCommandResult processCommandResult = this.jobIntoProductionHandler
							.putJobIntoProduction(jobCopy);
					// Preparation follows only a successful start. Any other result gives
					// INTERNAL_ERROR, but the copy remains in the repository.
					if (processCommandResult == ProcessCommandsListener.ProcessCommandResult.SUCCESS) {
						this.jobIntoPreparationHandler.putJobIntoEditor(jobCopy);
						result = ProcessCommandsListener.ProcessCommandResult.SUCCESS;
					} else {
						result = ProcessCommandsListener.ProcessCommandResult.INTERNAL_ERROR;
					}

					SaveJobExecutor.logger.debug("Job saved as " + jobName + " result: " + result);
				}
			} catch (Throwable exception) {
				// Any Throwable here, including the code 4008 exception, becomes INTERNAL_ERROR.
				SaveJobExecutor.logger.error("Internal error.", exception);
				result = ProcessCommandsListener.ProcessCommandResult.INTERNAL_ERROR;
			}

		}
		return result;
	}

	/**
	 * Sets the parameter
	 * 
	 * @param newJobManagerFacade Job repositories
	 * @param newProductionManager Production manager
	 * @param newPproductionJobGoodAndSaveSetter Production job good and save setter
	 * @param newProductionJobContext Production job context
	 * @param newMessageProducer Message producer
	 * @param newMessageBuilder Message builder
	 * @param newJobIntoProductionHandler
	 * @param newJobIntoPreparationHandler
	 */
	public void setParameter(
			JobRepositorys newJobManagerFacade,
			ProductionManager newProductionManager,
			ProductionJobGoodAndSaveSetter newPproductionJobGoodAndSaveSetter,
			IProductionJobContext newProductionJobContext,
			MessageProducer newMessageProducer,
			MessageBuilder newMessageBuilder,
			JobIntoProductionHandler newJobIntoProductionHandler,
			JobIntoPreparationHandler newJobIntoPreparationHandler) {
		// Must be called before saveJob; until then every field is null.
		this.jobRepositories = newJobManagerFacade;
		this.productionJobContext = newProductionJobContext;
		this.productionManager = newProductionManager;
		this.productionJobGoodAndSaveSetter = newPproductionJobGoodAndSaveSetter;
		this.messageProducer = newMessageProducer;
		this.messageBuilder = newMessageBuilder;
		this.jobIntoProductionHandler = newJobIntoProductionHandler;
		this.jobIntoPreparationHandler = newJobIntoPreparationHandler;
	}

}
