package de.melvelor.register.externaljobcontrol.processlistener;

import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.dataexchange.JobHelper;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener.ProcessCommandResult;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessInfos;
import de.melvelor.register.driver.externaljobcontrol.api.SaveJobParameter;
import de.melvelor.register.externaljobcontrol.errorhandling.MessageBuilder;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobMemoryRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.commands.JobRepositoryCommands;
import de.melvelor.register.jobcontext.IProductionJobContext;
import de.melvelor.register.production.ProductionJobGoodAndSaveSetter;
import de.melvelor.register.production.ProductionManager;

import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Saves the process data of the running job, either under its own name or as a renamed copy that
 * is then put into production.
 */
public class SaveJobDelegator {

    private static final Logger logger = Logger.getLogger(SaveJobDelegator.class.getPackage().getName());

    private JobRepositorys jobRepositories;
    private ProductionManager productionManager;
    private ProductionJobGoodAndSaveSetter productionJobGoodAndSaveSetter;

    private IProductionJobContext productionJobContext;

    private MessageProducer messageProducer;
    private MessageBuilder messageBuilder;

    private JobIntoProductionHandler jobIntoProductionHandler;
    private JobIntoPreparationHandler jobIntoPreparationHandler;

    /**
     * Sets the cylinder preset angles and the traverse bar preset positions to the print units of the production job.
     * 
     * @param newProcessInfos
     */
    private void setProcessInfosToJob(final ProcessInfos newProcessInfos) {
        IPrintUnitContainerFacade printUnitContainer = productionJobContext.getPrintUnitContainerFacade();
        for (Map.Entry<Integer, Long> presetAngle : newProcessInfos.getCylinderPresetAngels().entrySet()) {
            IPrintUnitFacade printUnit = printUnitContainer.getPrintUnitFacade(presetAngle.getKey());
            printUnit.setPresetAngelOfCylinder(presetAngle.getValue());
        }

        for (Map.Entry<Integer, Long> traversbarPreset : newProcessInfos.getTraversbarPresetPositions().entrySet()) {
            IPrintUnitFacade printUnit = printUnitContainer.getPrintUnitFacade(traversbarPreset.getKey());
            printUnit.setPresetPositionOfTraversebar(traversbarPreset.getValue());
        }
    }

    /**
     * The implementation of the save job interface.
     * Saves the job if the job to save is the produced job otherwise a new job created.
     * Puts the new job into production.
     * After production setup the job will be copied to the job editor.
     * 
     * Only if the job is correct saved the good flag be set.
     * 
     * @param newSaveJobParameter
     *            information of the job save.
     * @return The result of the process command.
     */
    public ProcessCommandResult saveJob(final SaveJobParameter newSaveJobParameter) {
        ProcessCommandResult returnValue = null;

        // The three messages are recorded before any check and outside the try, so they are logged
        // even when NO_JOB_PRODUCED is returned.
        messageProducer.addMessage(messageBuilder.buildMessageSaveJobJob(newSaveJobParameter));
        messageProducer.addMessage(messageBuilder.buildMessageSaveJobCylinderAngels(newSaveJobParameter));
        messageProducer.addMessage(messageBuilder.buildMessageSaveJobTraversebarPositions(newSaveJobParameter));

        String saveJobName = newSaveJobParameter.getJobName();

        // Get the job which is realy in production.
        final ProductionManager.ProductionState productionState = productionManager.getProductionStateListenable()
                .readAdmitNullValue();
        JobFacade productionJobFacade = null;
        // Only a started production supplies a job. A null state or any other state leads to
        // NO_JOB_PRODUCED.
        if (productionState instanceof ProductionManager.ProductionStateStarted) {
            productionJobFacade = ((ProductionManager.ProductionStateStarted) productionState).getProductionJob();
        }
        if (productionJobFacade == null) {
            logger.debug("Job is not in production." + saveJobName);
            returnValue = ProcessCommandResult.NO_JOB_PRODUCED;
        } else {
            try {

                JobMemoryRepository jobMemoryRepository = jobRepositories.getJobMemoryRepository();
                // The name comparison is exact and case-sensitive. A null save name throws inside
                // the try and ends as INTERNAL_ERROR.
                if (saveJobName.equals(productionJobFacade.getJob().getName())) {
                    // Order matters: presets go to the print units and the timestamp is set before
                    // updateProducedJobWithProcessData, so the clone and the saved job carry the
                    // new values.
                    setProcessInfosToJob(newSaveJobParameter.getProcessInfos());
                    productionJobFacade.getJob().setProcessDataLastModified(new Date());
                    productionManager.updateProducedJobWithProcessData();

                    // Save the new Key values to the job but save it only if the production is running.
                    // Do not use a reference so the original remains unchanged.
                    JobFacade clonedProductionJobFacade = JobHelper.cloneJobFacade(productionJobFacade);
                    // The model gets the clone, while the save command and the editor get the
                    // production instance.
                    jobMemoryRepository.updateModel(clonedProductionJobFacade);

                    try {
                        // save only the produced or copied job and not the clone
                        jobMemoryRepository.getJobRepositoryCommands().getSaveJobCommand().saveJob(productionJobFacade);

                        // Store the fact that there is now a producible and saved job
                        productionJobGoodAndSaveSetter.setProducedJobGoodAndSave();
                        logger.debug("Job saved SUCESS. " + saveJobName);
                    } catch (Exception e) {
                        logger.error("Caught throwable", e);
                        // Wrapping the failure as business error 4008 sends it to the outer catch,
                        // which returns INTERNAL_ERROR. The good flag and the editor step are then
                        // skipped, but the model update above stays in place.
                        throw new MelvelorBusinessException((short) 4008, e);
                    }

                    // The editor result is ignored. The job was saved, so SUCCESS follows
                    // regardless.
                    jobIntoPreparationHandler.putJobIntoEditor(productionJobFacade);
                    logger.debug("Job saved SUCESS: " + productionJobFacade.getJob().getName());
                    returnValue = ProcessCommandResult.SUCCESS;
                } else {
                    // the job in production is allready saved with another name
                    // so a copy and rename will be done
                    // read the values from machine first and set them to the running job
                    setProcessInfosToJob(newSaveJobParameter.getProcessInfos());
                    productionManager.updateProducedJobWithProcessData();
                    // Have the job not a unique name?
                    if (jobMemoryRepository.existsJobWithName(saveJobName)) {
                        JobFacade centralJob = jobMemoryRepository.getFromJobModelByName(saveJobName);
                        jobMemoryRepository.getJobRepositoryCommands().getRemoveJobCommand().removeJob(centralJob);
                    }
                    JobRepositoryCommands jobRepositoryCommands = jobMemoryRepository.getJobRepositoryCommands();
                    // The running job is copied, not renamed, so it keeps its old name. Only the
                    // copy gets saveJobName.
                    JobFacade jobFacadeToSave = jobRepositoryCommands.getCopyJobCommand().copyJob(productionJobFacade);
                    jobFacadeToSave.getJob().setName(saveJobName);
                    jobRepositoryCommands.getAddJobCommand().addJob(jobFacadeToSave);

                    logger.info("Copied existing job '" + productionJobFacade.getJob().getName() + "' to new job '"
                            + jobFacadeToSave.getJob().getName() + "'");

                    ProcessCommandResult processCommandResult;

                    // This branch does not set the good flag or the timestamp. Instead the renamed
                    // copy is put into production. Any non-SUCCESS result, including FAILED,
                    // becomes INTERNAL_ERROR, and the added copy stays in the repository.
                    processCommandResult = jobIntoProductionHandler.putJobIntoProduction(jobFacadeToSave);

                    if (processCommandResult == ProcessCommandResult.SUCCESS) {

                        jobIntoPreparationHandler.putJobIntoEditor(jobFacadeToSave);

                        returnValue = ProcessCommandResult.SUCCESS;
                    } else {
                        returnValue = ProcessCommandResult.INTERNAL_ERROR;
                    }

                    logger.debug("Job saved as " + saveJobName + " result: " + returnValue);
                }
            } catch (final Throwable exception) {
                // save failed.
                logger.error("Internal error.", exception);
                returnValue = ProcessCommandResult.INTERNAL_ERROR;
            }
        }
        return returnValue;
    }

    /**
     * Must be called before saveJob, because every field used there is set only here.
     */
    public void setParameter(final JobRepositorys newJobManagerFacade, final ProductionManager newProductionManager,
            final ProductionJobGoodAndSaveSetter newPproductionJobGoodAndSaveSetter,
            final IProductionJobContext newProductionJobContext,
            final MessageProducer newMessageProducer, final MessageBuilder newMessageBuilder,
            final JobIntoProductionHandler newJobIntoProductionHandler,
            final JobIntoPreparationHandler newJobIntoPreparationHandler) {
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
