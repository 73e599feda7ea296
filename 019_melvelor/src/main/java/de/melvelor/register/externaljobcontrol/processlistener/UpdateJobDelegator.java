/*
 * Applies an externally received update-job request to the job currently in production. The public
 * updateJob posts an info message and reads the production and job-preparation states. When a job
 * is running, it applies print-unit activation and the fix-colour position to a clone of that job
 * through a fresh job context. The clone is validated, and only on success is it handed to the
 * production manager; the edit context gets the same changes when the prepared job matches the
 * running one. setParameter must supply every collaborator before updateJob runs, since updateJob
 * dereferences all of them.
 */
package de.melvelor.register.externaljobcontrol.processlistener;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.selectable.SelectionFacility;
import de.melvelor.loosecoupling.selectable.types.enumeration.EnumerationProvider;
import de.melvelor.loosecoupling.value.ValueProvider;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.LengthSideRegisterControlAdjustment;
import de.melvelor.register.business.direction.RegisterControlConfigurationInter;
import de.melvelor.register.dataexchange.JobHelper;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener;
import de.melvelor.register.driver.externaljobcontrol.api.UpdateJobParameter;
import de.melvelor.register.externaljobcontrol.errorhandling.MessageBuilder;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.jobcontext.IEditJobContext;
import de.melvelor.register.jobcontext.IJobContext;
import de.melvelor.register.jobcontext.IJobContextFactory;
import de.melvelor.register.jobcontext.IProductionJobContext;
import de.melvelor.register.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.jobvalidation.IJobValidationTestResult;
import de.melvelor.register.jobvalidation.TestSuiteValidation;
import de.melvelor.register.jobvalidation.ValidationContext;
import de.melvelor.register.jobvalidation.ValidationContextFactory;
import de.melvelor.register.model.elements.machine.FixColourPosition;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;
import de.melvelor.register.production.ProductionManager;

import java.util.Collection;

import org.apache.log4j.Logger;

public class UpdateJobDelegator {
    /**
     * The logger is named after the package, so its output follows the package's logging
     * configuration rather than a setting for this class alone.
     */
    private static final Logger logger = Logger.getLogger(UpdateJobDelegator.class.getPackage().getName());
    private ProductionManager productionManager;
    private IProductionJobContext productionJobContext;
    private IEditJobContext editJobContext;
    private IJobContextFactory jobContextFactory;
    private MessageProducer messageProducer;
    private MessageBuilder messageBuilder;

    /**
     * Switches one print unit on or off in the context's activation controller, found by the
     * unit's index, and sets its length and side register control to match. A register control is
     * made active only when activation is requested and it reports itself activateable;
     * deactivation always sets both inactive.
     */
    private void activateMachineUnit(final IJobContext jobContext, final IPrintUnitFacade printUnitFacade, boolean activate) {
        jobContext.getPrintUnitContainerFacade().getActivationController().setActivation(printUnitFacade.getIndex(), activate);
        RegisterControlConfigurationInter configurationLength = printUnitFacade.getConfigurationLength().getRegisterControlConfiguration();
        configurationLength.setActive(activate && configurationLength.isActivateable());
        RegisterControlConfigurationInter configurationSide = printUnitFacade.getConfigurationSide().getRegisterControlConfiguration();
        configurationSide.setActive(activate && configurationSide.isActivateable());
    }

    /**
     * Rewrites the print-unit activation of the given context in two passes. First every currently
     * active unit is deactivated, so units not flagged in the parameter end up off. Then each
     * flagged unit is activated, and if it is the fix-colour unit, its fix-colour position is
     * selected.
     */
    private void updateJob(final UpdateJobParameter updateJobParameter, final IJobContext jobContext) {
        // Changes made from here until propagateContainerChanges are collected and propagated
        // together, so the all-off state between the two passes is not propagated on its own.
        jobContext.getPrintUnitContainerFacade().startCollectingContainerChanges();
        for (final IPrintUnitFacade printUnitFacade : jobContext.getPrintUnitContainerFacade().getAllPrintUnitInstances())
            if (printUnitFacade.isActive())
                activateMachineUnit(jobContext, printUnitFacade, false);
        for (final IPrintUnitFacade printUnitFacade : jobContext.getPrintUnitContainerFacade().getAllPrintUnitInstances()) {
            int printUnitIndex = printUnitFacade.getIndex();
            // The active-units lookup is 1-based while unit indices are 0-based: the unit with
            // index 0 reads entry 1, and the unit with index 3 reads entry 4.
            boolean activate = updateJobParameter.getActivePrintUnits().get(printUnitIndex + 1);
            if (activate) {
                activateMachineUnit(jobContext, printUnitFacade, activate);
                logger.debug("machine unit with index" + printUnitIndex + " activated");
                // The fix-colour print unit is also given 1-based, so a value of 3 matches the
                // unit with index 2. It is only considered when that unit is activated in this
                // update.
                if (printUnitIndex == updateJobParameter.getFixColorPrintUnit() - 1) {
                    final ValueProvider<FixColourPosition> fixColourPositionInstance = ((ModelElementAccess) jobContext.getEditorAccess())
                            .<FixColourPosition> getInstanceAccessForModelElement(FixColourPosition.class).getUniqueInstance();
                    SelectionFacility<FixColourPosition> fixColourPositionSelectionFacility = jobContext.getEditorAccess()
                            .getSelectionFacilityForModelElementInstance(fixColourPositionInstance);
                    EnumerationProvider<FixColourPosition> fixColourPositionDomainProvider = (EnumerationProvider<FixColourPosition>) jobContext
                            .getEditorAccess().getDomainProviderForModelElementInstance(fixColourPositionInstance);
                    // Walks the allowed positions, read admitting null, through a raw cast to a
                    // typed collection. The first position whose place in the machine equals the
                    // 1-based value, e.g. 3, is selected; if none matches, the selection stays
                    // unchanged.
                    for (FixColourPosition fixColourPosition : (Collection<FixColourPosition>) (Collection) fixColourPositionDomainProvider
                            .getEnumerationListenable().readAdmitNullValue()) {
                        if (fixColourPosition.getPositionInMachine() == updateJobParameter.getFixColorPrintUnit()) {
                            fixColourPositionSelectionFacility.select(fixColourPosition);
                            logger.debug("machine unit with index" + (updateJobParameter.getFixColorPrintUnit() - 1)
                                    + " set as fix colour print unit");
                            break;
                        }
                    }
                }
            }
        }
        jobContext.getPrintUnitContainerFacade().propagateContainerChanges();
    }

    /**
     * Determine the current production job, and map the update job parameters into the current production job
     *
     * @param updateJobParameter
     *            The new paramaters which should be updated
     * @return the result and status of the update process
     */
    public ProcessCommandsListener.ProcessCommandResult updateJob(final UpdateJobParameter updateJobParameter) {

        // The info message is posted before any state is checked, so it is sent even when no job
        // runs or the update fails. An exception here or in the state lookups below is not caught
        // and propagates to the caller.
        final Message infoMessage = messageBuilder.buildMessageUpdateJob(updateJobParameter);
        messageProducer.addMessage(infoMessage);

        ProcessCommandsListener.ProcessCommandResult result = null;
        ProductionManager.ProductionState productionState = (ProductionManager.ProductionState) productionManager
                .getProductionStateListenable().readAdmitNullValue();
        JobFacade runningJob = null;
        // Only a started production state carries a job. Any other state, or a null value, leaves
        // runningJob null and leads to NO_JOB_PRODUCED.
        if (productionState instanceof ProductionManager.ProductionStateStarted) {
            ProductionManager.ProductionStateStarted productionStateStarted = (ProductionManager.ProductionStateStarted) productionState;
            runningJob = productionStateStarted.getProductionJob();
        }
        JobFacade editJob = null;
        // The job-preparation manager is looked up through the InterfaceManager on each call
        // instead of being passed in through setParameter.
        JobPreparationManagerListen jpm = (JobPreparationManagerListen) InterfaceManager.getInstance().queryInterface(
                JobPreparationManagerListen.class.getName());
        JobPreparationManagerListen.JobPreparationState preparestate = (JobPreparationManagerListen.JobPreparationState) jpm
                .getPrepareStateListenable().readAdmitNullValue();
        if (preparestate instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
            editJob = ((JobPreparationManagerListen.JobPreparationStatePrepare) preparestate).getPrepareJob();
        }

        if (runningJob == null) {
            logger.debug("No job in production.");
            result = ProcessCommandsListener.ProcessCommandResult.NO_JOB_PRODUCED;
        } else {
            boolean isEditJobNameAndRunningJobNameSame = false;
            // The prepared job counts as the running job only when both come from the same
            // repository source and have equal names.
            if (editJob != null && runningJob.getJobRepositorySource().equals(editJob.getJobRepositorySource())) {
                isEditJobNameAndRunningJobNameSame = editJob.getJob().getName().equals(runningJob.getJob().getName());
            }
            try {
                // The running job is never edited in place. Changes go into a clone, and the
                // production manager receives that clone only after it passes validation.
                JobFacade copyOfRunningJob = JobHelper.cloneJobFacade(runningJob);
                IJobContext jobContext = jobContextFactory.createContextForJob(copyOfRunningJob);
                // All three contexts use forced register-control adjustment while the update runs,
                // and the finally block restores each of them whatever the outcome.
                jobContext.setRegisterControlAdjustmentStrategy(LengthSideRegisterControlAdjustment.AdjustmentStrategy.FORCE_ADJUSTMENT);
                productionJobContext.setRegisterControlAdjustmentStrategy(LengthSideRegisterControlAdjustment.AdjustmentStrategy.FORCE_ADJUSTMENT);
                editJobContext.setRegisterControlAdjustmentStrategy(LengthSideRegisterControlAdjustment.AdjustmentStrategy.FORCE_ADJUSTMENT);
                try {
                updateJob(updateJobParameter, jobContext);
                // Validation runs on the updated clone's context, and the validation context is
                // disposed as soon as the result is read.
                final ValidationContext validationContext = ValidationContextFactory.createValidationContext(jobContext);
                final IJobValidationTestResult validationresult = TestSuiteValidation.validate(validationContext
                        .getJobValidationTestSuite());
                validationContext.dispose();
                if (validationresult.isTestOK()) {
                    if (isEditJobNameAndRunningJobNameSame) {
                        // The edit context is changed directly, with no clone and no validation of
                        // its own. It relies on the clone's validation, since the clone received
                        // the same parameter.
                        updateJob(updateJobParameter, editJobContext);
                    }

                    productionManager.update(copyOfRunningJob);
                    logger.debug("Job updated SUCESS: " + runningJob.getJob().getName());
                    result = ProcessCommandsListener.ProcessCommandResult.SUCCESS;
                } else {
                    logger.error("Validation error for job " + runningJob.getJob().getName() + ": "
                            + validationresult.getValidationJob());
                    Message message = messageBuilder.buildMessageValidationError(validationresult);
                    messageProducer.addMessage(message);
                    // A failed validation posts a message built from the result and leaves the
                    // production job unchanged.
                    result = ProcessCommandsListener.ProcessCommandResult.JOB_INCONSISTENT;
                }
                } finally {
                    productionJobContext.restoreRegisterControlAdjustmentStrategy();
                    jobContext.restoreRegisterControlAdjustmentStrategy();
                    editJobContext.restoreRegisterControlAdjustmentStrategy();
                    jobContext.dispose();
                }
            } catch (InterruptedException exception) {
                logger.error("Couldn't update job.", exception);
                result = ProcessCommandsListener.ProcessCommandResult.INTERNAL_ERROR;
            } catch (Throwable exception) {
                logger.error("Internal error.", exception);
                result = ProcessCommandsListener.ProcessCommandResult.INTERNAL_ERROR;
            }
        }
        return result;
    }

    /**
     * Supplies all collaborators at once; it must run before updateJob, which uses every one of
     * these fields.
     */
    public void setParameter(final ProductionManager newProductionManager, final IJobContextFactory newJobContextFactory,
            final IProductionJobContext newProductionJobContext, final IEditJobContext newEditJobContext,
            final MessageProducer newMessageProducer, final MessageBuilder newMessageBuilder) {
        productionJobContext = newProductionJobContext;
        editJobContext = newEditJobContext;
        productionManager = newProductionManager;
        jobContextFactory = newJobContextFactory;
        messageProducer = newMessageProducer;
        messageBuilder = newMessageBuilder;
    }
}
