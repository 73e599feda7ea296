/*
 * Applies an external update command to the job currently in production. update posts the
 * delegate's pre-update message and finds the running job from the production state. It also finds
 * the job being prepared from the job preparation manager. It then lets the delegate change a deep
 * copy of the running job inside a new job context. The copy goes to the production manager only
 * if the validation suite passes. In that case the same delegate is also replayed on the edit job
 * context when the prepared job has the same repository source and name. Each outcome maps to a
 * ProcessCommandResult, and setParameter must supply the collaborators before update is called.
 */
package de.melvelor.register.externaljobcontrol.processlistener;

import de.melvelor.commons.file.DeepCopier;
import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener.ProcessCommandResult;
import de.melvelor.register.externaljobcontrol.errorhandling.MessageBuilder;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobcontext.IJobContextFactory;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen.JobPreparationState;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen.JobPreparationStatePrepare;
import de.melvelor.register.jobvalidation.IJobValidationTestResult;
import de.melvelor.register.jobvalidation.TestSuiteValidation;
import de.melvelor.register.jobvalidation.ValidationContext;
import de.melvelor.register.jobvalidation.ValidationContextFactory;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.register.production.ProductionManager.ProductionState;
import de.melvelor.register.production.ProductionManager.ProductionStateStarted;

import org.apache.log4j.Logger;

/**
 * This class is responsible for processing an update of the job in production.
 */
public class UpdateExecutor {

  /**
   * Named after the package rather than the class, so this class and the delegates in this
   * package, which do the same, log to one category.
   */
  private static final Logger logger = Logger.getLogger(UpdateExecutor.class.getPackage().getName());
  
  private ProductionManager productionManager;
  private IEditJobContext editJobContext;
  private IJobContextFactory jobContextFactory;
  private MessageProducer messageProducer;
  private MessageBuilder messageBuilder;

  /**
   * Execute the <code>UpdateDelegate</code> implementation.
   * @param updateDelegate The <code>UpdateDelegate</code> implementation.
   */
  public ProcessCommandResult update(UpdateDelegate updateDelegate) {

    // Runs before any state is read, so the delegate's message is posted even when the result
    // turns out to be NO_JOB_PRODUCED or INTERNAL_ERROR.
    updateDelegate.beforeUpdate();
    
    ProcessCommandResult result = null;

    // Any state other than ProductionStateStarted, including null, leaves runningJob null and
    // leads to NO_JOB_PRODUCED.
    ProductionState productionState = productionManager.getProductionStateListenable().readAdmitNullValue();
    JobFacade runningJob = null;
    if(productionState instanceof ProductionStateStarted) {

      ProductionStateStarted productionStateStarted = (ProductionStateStarted) productionState; 
      runningJob = productionStateStarted.getProductionJob();
    }
    JobFacade editJob = null;
    // Looked up through InterfaceManager on every call rather than passed in through setParameter;
    // only a JobPreparationStatePrepare state yields an edit job.
    JobPreparationManagerListen jpm = (JobPreparationManagerListen)InterfaceManager.getInstance().queryInterface(JobPreparationManagerListen.class.getName());
    
    JobPreparationState preparestate = jpm.getPrepareStateListenable().readAdmitNullValue();
    
    if(preparestate instanceof JobPreparationStatePrepare){
    
    	editJob =((JobPreparationStatePrepare)preparestate).getPrepareJob();
    }
    
    
    if(runningJob == null) {
      
      logger.debug("No job in production.");
      result = ProcessCommandResult.NO_JOB_PRODUCED;
    }
    else {

      boolean isEditJobNameAndRunningJobNameSame = false;
      
      // Names are compared only when both jobs come from the same repository source; with a
      // different source or no edit job the backport further down is skipped.
      if(editJob != null && runningJob.getJobRepositorySource().equals(editJob.getJobRepositorySource())){

        isEditJobNameAndRunningJobNameSame = editJob.getJob().getName().equals(runningJob.getJob().getName());
      }
      
      try {
        
        // The delegate and the validation work on this copy, and the copy is what production
        // receives; runningJob itself is used afterwards only for log text.
        JobFacade copyOfRunningJob = DeepCopier.deepCopy(runningJob);
                
        IJobContext jobContext = jobContextFactory.createContextForJob(copyOfRunningJob,false);
        
        updateDelegate.update(jobContext);
        
        // check if job isnt in a state thats forbids saving
        ValidationContext validationContext = ValidationContextFactory.createValidationContext(jobContext);
        // Validation runs against the delegate's changes before anything is passed to production
        // or to the edit job.
        IJobValidationTestResult validationresult = TestSuiteValidation.validate(validationContext.getJobValidationTestSuite());
        validationContext.dispose();
        
        if(validationresult.isTestOK()) {

          // backport to edit job
          if(isEditJobNameAndRunningJobNameSame) {

            // The edit job context is changed only after validation of the copy passed, and it is
            // not validated itself.
            updateDelegate.update(editJobContext);
          }
          productionManager.update(copyOfRunningJob);
          logger.debug("Job updated SUCESS: " + runningJob.getJob().getName());
          result = ProcessCommandResult.SUCCESS;
        }
        else {

          logger.error("Validation error for job " + runningJob.getJob().getName() + ": " + validationresult.getValidationJob());
          Message message = messageBuilder.buildMessageValidationError(validationresult);
          messageProducer.addMessage(message);

          // In this branch neither productionManager.update nor the edit job backport is called.
          result = ProcessCommandResult.JOB_INCONSISTENT;
        }
        
        // Reached only when nothing in the try block threw.
        jobContext.dispose();
      }
      catch(InterruptedException exception) {

        logger.error("Couldnot update job.", exception);
        result = ProcessCommandResult.INTERNAL_ERROR;
      }
      catch(Throwable exception) {

        // Any other failure, including a BusinessException thrown by a delegate's update or a
        // runtime exception, is also turned into INTERNAL_ERROR instead of propagating to the
        // caller.
        logger.error("Internal error.", exception);
        result = ProcessCommandResult.INTERNAL_ERROR;
      }
    }
    
    return result;
  }
  
  /**
   * Must be called before update; every field set here is used there without a null check, so
   * without this call update ends in a NullPointerException once it reads the production state.
   */
  public void setParameter(
      ProductionManager newProductionManager,
      IJobContextFactory newJobContextFactory,
      IEditJobContext newEditJobContext,
      MessageProducer newMessageProducer,
      MessageBuilder newMessageBuilder) {
    
    editJobContext = newEditJobContext;
    productionManager = newProductionManager;
    jobContextFactory = newJobContextFactory;
    messageProducer = newMessageProducer;
    messageBuilder = newMessageBuilder;
  }
}
