/*
 * Keeps the production job context in step with the running job. Unlike the preparation handler it
 * listens to nothing; callers push the job in through setProductionJob after init. That call
 * initialises the shared base context from the job, then sends a JobChangedEvent of type RUNNING
 * to the context's facades. Its exceptions propagate to the caller, and dispose has nothing to
 * release.
 */
package de.melvelor.register.job.jobcontext;

import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.domain.config.AmrSettings;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.config.MeasurementArea;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.business.JobChangedEvent;
import de.melvelor.register.machine.api.Machine;

class ProductionJobContextHandler extends JobContextHandlerCommon implements
      IProductionJobContextHandler {

   private ProductionJobContextImpl productionJobContext;

   ProductionJobContextHandler(){
   }

   /**
    * Must precede setProductionJob. The same context object goes to the base class and is also
    * kept here for event propagation.
    */
   void init(ProductionJobContextImpl newProductionJobContext,
         IMachineOptionsFacade machineOptionsFacade, IConfigurationFacade configurationFacade,
         AmrSettings amrSettings, IControlParameterFacade controlParameterFacade, Machine machine,
         boolean isAdjustLengthSideControlAutomatically) {
      super.init(newProductionJobContext, machineOptionsFacade, configurationFacade, amrSettings,
            controlParameterFacade, machine, isAdjustLengthSideControlAutomatically);
      this.productionJobContext = newProductionJobContext;
   }

   @Override
   public void configure(JobContextSensors jobContextSensors,
         MeasurementArea measurementTwoDimensionalArea) {
      super.configure(jobContextSensors, measurementTwoDimensionalArea);
   }

   /*
    * (non-Javadoc)
    * @see
    * de.melvelor.register.job.jobcontext.IProductionJobContextHandler#setProductionJob(de.melvelor
    * .register.job.api.JobFacade)
    */
   @Override
   public void setProductionJob(JobFacade productionJob) throws MelvelorBusinessException, Exception {
      // If initialisation throws, no RUNNING event is sent and the caller receives the exception.
      initJobContext(productionJob);

      productionJobContext.propagateJobChangedEventToFacades(new JobChangedEvent(productionJob, JobChangedEvent.JobType.RUNNING));
   }

   void dispose() {
   }

}
