/*
 * Runs one update of the job in production. The UpdateDelegate first posts its message in
 * beforeUpdate. Its update method is then applied to a deep copy of the running job, whose context
 * is validated before productionManager receives the copy. The running job comes from the
 * production state and the edited job from the preparation state; when both are the same job, the
 * delegate also updates the shared edit context. Forced length-side register control adjustment is
 * set on the copy, production and edit contexts only while the delegate works, then restored. The
 * result is NO_JOB_PRODUCED, SUCCESS, JOB_INCONSISTENT or INTERNAL_ERROR.
 */
package de.melvelor.register.externaljobcontrol.processlistener;

import de.melvelor.commons.file.DeepCopier;
import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener;
import de.melvelor.register.externaljobcontrol.errorhandling.MessageBuilder;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobcontext.IJobContextFactory;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobcontext.LengthSideRegisterControlAdjustment;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.jobvalidation.IJobValidationTestResult;
import de.melvelor.register.jobvalidation.TestSuiteValidation;
import de.melvelor.register.jobvalidation.ValidationContext;
import de.melvelor.register.jobvalidation.ValidationContextFactory;
import de.melvelor.register.production.ProductionManager;

import org.apache.log4j.Logger;

/** Implements the update of the job. Delegates all actions customized to the kind of update
 * to the specific class. The specific class implements the interface {@link UpdateDelegate}. */
public class UpdateExecutor {

private static final Logger logger = Logger.getLogger(UpdateExecutor.class.getPackage().getName());

/**
 * These collaborators are set only by setParameter, and update dereferences them, so setParameter
 * must run before the first update.
 */
private ProductionManager productionManager;
private IProductionJobContext productionJobContext;
private IEditJobContext editJobContext;
private IJobContextFactory jobContextFactory;
private MessageProducer messageProducer;
private MessageBuilder messageBuilder;

public ProcessCommandsListener.ProcessCommandResult update(UpdateDelegate updateDelegate) {

  // beforeUpdate runs before any check, so the delegate's message is posted even when no job is in
  // production and NO_JOB_PRODUCED is returned.
  updateDelegate.beforeUpdate();

  ProductionManager.ProductionState productionState =
    productionManager.getProductionStateListenable().readAdmitNullValue();

  ProductionManager.ProductionStateStarted productionStateStarted;
  JobFacade runningJob = null;
  // A null or not-started state fails instanceof, which leaves runningJob null.
  if (productionState instanceof ProductionManager.ProductionStateStarted) {
    productionStateStarted = (ProductionManager.ProductionStateStarted) productionState;
    runningJob = productionStateStarted.getProductionJob();
  }
  
  // Check if edit job is the same job as running (production) job
  JobFacade editJob = null;
  // JobPreparationManagerListen is looked up by class name on every call. An edit job is known
  // only while the preparation state is a prepare state.
  JobPreparationManagerListen jpm =
      (JobPreparationManagerListen) InterfaceManager.getInstance().queryInterface(JobPreparationManagerListen.class.getName());
  
  JobPreparationManagerListen.JobPreparationState preparestate =
      (JobPreparationManagerListen.JobPreparationState) jpm.getPrepareStateListenable().readAdmitNullValue();
  
  if (preparestate instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
	  editJob=((JobPreparationManagerListen.JobPreparationStatePrepare)preparestate).getPrepareJob();
  }

  ProcessCommandsListener.ProcessCommandResult result = null;
  if (runningJob == null) {
	logger.debug("No job in production.");
    result = ProcessCommandsListener.ProcessCommandResult.NO_JOB_PRODUCED;
  }
  else {
	boolean isEditJobNameAndRunningJobNameSame = false;
	// The edit job counts as the running job only when both come from the same repository source
	// and have the same job name. Without an edit job the flag stays false.
	if (editJob != null && runningJob.getJobRepositorySource().equals(editJob.getJobRepositorySource())){
		isEditJobNameAndRunningJobNameSame = 
				(editJob.getJob().getName().equals(runningJob.getJob().getName()));
	}

    try {
      // must be a copy, do not modify running job
      JobFacade copyOfRunningJob;

      // If validation fails or anything throws, the copy is dropped and the running job is left as
      // it was; only a validated copy goes to productionManager.update.
      copyOfRunningJob = (JobFacade) DeepCopier.deepCopy(runningJob);

      IJobContext jobContext = jobContextFactory.createContextForJob(copyOfRunningJob, false);

      // Forced adjustment is set on the copy's context and also on the shared production and edit
      // contexts; the finally block restores all three.
      jobContext.setRegisterControlAdjustmentStrategy
          (LengthSideRegisterControlAdjustment.AdjustmentStrategy.FORCE_ADJUSTMENT);
      productionJobContext.setRegisterControlAdjustmentStrategy
          (LengthSideRegisterControlAdjustment.AdjustmentStrategy.FORCE_ADJUSTMENT);
      editJobContext.setRegisterControlAdjustmentStrategy
          (LengthSideRegisterControlAdjustment.AdjustmentStrategy.FORCE_ADJUSTMENT);

      try {
      updateDelegate.update(jobContext);

      // Validation checks the copy's context after the delegate has changed it, so a job the
      // delegate made inconsistent never reaches production.
      ValidationContext validationContext = ValidationContextFactory.createValidationContext(jobContext);

      IJobValidationTestResult validationresult = TestSuiteValidation.validate(validationContext.getJobValidationTestSuite());

      validationContext.dispose();

      if (validationresult.isTestOK()) {
    	// The edit context gets the same delegate changes only after the copy passed validation;
    	// the edit context itself is not validated.
    	if (isEditJobNameAndRunningJobNameSame) {
    			updateDelegate.update(editJobContext);
    		}
        // pass modified job to production manager
        productionManager.update(copyOfRunningJob);
        logger.debug("Job updated SUCESS: " + runningJob.getJob().getName());
        result = ProcessCommandsListener.ProcessCommandResult.SUCCESS;
      }
      else {
        // On failure the error is logged and also posted as a message built from the validation
        // result, and productionManager is not called.
        logger.error("Validation error for job " + runningJob.getJob().getName() + ": " + validationresult.getValidationJob());
        Message message = messageBuilder.buildMessageValidationError(validationresult);
        messageProducer.addMessage(message);

        // use the dedicated return value for job not consistent
        result = ProcessCommandsListener.ProcessCommandResult.JOB_INCONSISTENT;
      } // if validation failed

      }
      finally {
      // These restores run whether the update succeeded, failed validation or threw. The copy's
      // context is disposed only after its own strategy is restored.
      productionJobContext.restoreRegisterControlAdjustmentStrategy();
      jobContext.restoreRegisterControlAdjustmentStrategy();
      editJobContext.restoreRegisterControlAdjustmentStrategy();
      jobContext.dispose();
      }

    }
    catch (InterruptedException exception) {
      logger.error("Couldnot update job.", exception);
      result = ProcessCommandsListener.ProcessCommandResult.INTERNAL_ERROR;
    }
    catch (Throwable exception) {
      logger.error("Internal error.", exception);
      result = ProcessCommandsListener.ProcessCommandResult.INTERNAL_ERROR;
    }

  }

  return result;
}


/**
 * update uses every field set here.
 */
public void setParameter(ProductionManager newProductionManager, IJobContextFactory newJobContextFactory,
    IProductionJobContext newProductionJobContext, IEditJobContext newEditJobContext, 
    MessageProducer newMessageProducer, MessageBuilder newMessageBuilder) {
  this.productionJobContext = newProductionJobContext;
  this.editJobContext = newEditJobContext;
  this.productionManager = newProductionManager;
  this.jobContextFactory = newJobContextFactory;
  this.messageProducer = newMessageProducer;
  this.messageBuilder = newMessageBuilder;
}
}
