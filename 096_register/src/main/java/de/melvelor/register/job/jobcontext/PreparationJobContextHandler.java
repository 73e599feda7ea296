/*
 * Keeps the editing job context in step with the job the preparation manager is preparing. init
 * registers a listener on the manager's prepare-state listenable. From then on, each change to a
 * JobPreparationStatePrepare state passes that state's job to the inherited initJobContext, and
 * then pushes a JobChangedEvent of type EDIT through the preparation context to its facades. Other
 * state kinds are ignored. The base class and this handler share the one context object passed to
 * init. dispose unregisters the listener, and without it later state changes still reach this
 * handler.
 */
package de.melvelor.register.job.jobcontext;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.domain.config.AmrSettings;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.config.MeasurementArea;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.business.JobChangedEvent;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.machine.api.Machine;

import org.apache.log4j.Logger;

/**
 * This class handles the preparation job context
 * 
 */
class PreparationJobContextHandler extends JobContextHandlerCommon implements IJobContextHandler {

   private static final Logger log = Logger.getLogger(PreparationJobContextHandler.class);

   private JobPreparationManagerListen preparationManager;
   private PreparationJobContextImpl preparationJobContext;

   /**
    * Must run before any prepare-state change matters. Both fields are set before the listener is
    * registered, so a notification cannot reach the listener while preparationJobContext is still
    * null.
    */
   void init(JobPreparationManagerListen newPreparationManager, PreparationJobContextImpl newPreparationJobContext,
         IMachineOptionsFacade machineOptionsFacade, IConfigurationFacade configurationFacade,
         AmrSettings amrSettings, IControlParameterFacade controlParameterFacade, Machine machine,
         boolean isAdjustLengthSideControlAutomatically) {
      super.init(newPreparationJobContext, machineOptionsFacade, configurationFacade, amrSettings,
            controlParameterFacade, machine, isAdjustLengthSideControlAutomatically);
      this.preparationManager = newPreparationManager;
      this.preparationJobContext = newPreparationJobContext;

      preparationManager.getPrepareStateListenable().addListener(prepareStateListener);
   }

   @Override
   public void configure(JobContextSensors jobContextSensors,
         MeasurementArea measurementTwoDimensionalArea) {
      // Delegates unchanged to the shared base configuration.
      super.configure(jobContextSensors, measurementTwoDimensionalArea);
   }

   void dispose() {
      // Removes the very instance added in init, which works because the field is final.
      preparationManager.getPrepareStateListenable().removeListener(prepareStateListener);
   }


   /**
    * Built at construction, before init runs, so addListener and removeListener always receive the
    * same object.
    */
   private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> prepareStateListener =
         new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>() {

            @Override
            public void changed(JobPreparationManagerListen.JobPreparationState property) {
               // Only the Prepare state carries a job to load; every other state is ignored.
               if (property instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
                  try {
                     JobFacade jobFacade =
                           ((JobPreparationManagerListen.JobPreparationStatePrepare) property).getPrepareJob();
                     // Runs before propagation, so the EDIT event is sent only if initialisation
                     // did not throw.
                     initJobContext(jobFacade);

                     preparationJobContext
                           .propagateJobChangedEventToFacades(new JobChangedEvent(jobFacade, JobChangedEvent.JobType.EDIT));
                  } catch (MelvelorBusinessException e) {
                     // TODO: handle Exception
                     log.error("Caught exception", e);
                  } catch (Exception ex) {
                     // Any failure is logged and not rethrown, so the listener always returns
                     // normally to the manager.
                     log.error("Caught exception", ex);
                     ex.printStackTrace();
                     // TODO: handle Exception
                  }
               }
            }
         };

}
