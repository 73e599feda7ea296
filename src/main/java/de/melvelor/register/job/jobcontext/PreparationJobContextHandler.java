/*
 * Keeps a preparation job context in step with the preparation manager. init passes the shared
 * facades to the common handler, stores the manager and the context, and subscribes a listener to
 * the prepare state. When the state becomes a prepare state, the listener sets up the job context
 * with the job being prepared and then announces the change to the facades. Any other state is
 * ignored, and dispose unsubscribes.
 */
package de.melvelor.register.job.jobcontext;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.domain.business.IMaterialsFacade;
import de.melvelor.register.domain.config.AmrSettings;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.domain.config.MeasurementArea;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;

import org.apache.log4j.Logger;

/**
 * Job context handler for {@link PreparationJobContextImpl}, driven by the preparation state
 */
class PreparationJobContextHandler extends JobContextHandlerCommon{

	private static final Logger                     log                  = Logger.getLogger( PreparationJobContextHandler.class );
	private JobPreparationManagerListen             preparationManager;
	private PreparationJobContextImpl               preparationJobContext;

  /**
   * Exceptions are logged and not rethrown, so a failing setup does not propagate to the code
   * notifying the listener. Propagation runs only after initJobContext has succeeded.
   */
  private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> prepareStateListener = new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>(){
      @Override
      public void changed( final JobPreparationManagerListen.JobPreparationState property ){
        if( property instanceof JobPreparationManagerListen.JobPreparationStatePrepare ){
          try{
            final JobFacade jobFacade = ((JobPreparationManagerListen.JobPreparationStatePrepare) property).getPrepareJob();
            initJobContext( jobFacade );
            preparationJobContext.propagateJobChangedEventToFacades();
          }catch( final Exception exception ){
              log.error( "Caught exception", exception );
          }
        }
      }
    };

    void init( final JobPreparationManagerListen newPreparationManager,
    final PreparationJobContextImpl newPreparationJobContext, final IMachineOptionsFacade machineOptionsFacade,
    final IMaterialsFacade materialsFacade, final IConfigurationFacade configurationFacade, final AmrSettings amrSettings,
    final IControlParameterFacade controlParameterFacade, final Machine machine,
    final SensorRepository sensorDelegationRepository, final IGlobalControlServiceFacade aServiceFacade,
    final IServiceExtendedControlFacade aServiceExtendedControlFacade, final MeasurementArea measurementArea ) {
      super.init( newPreparationJobContext, machineOptionsFacade, materialsFacade, configurationFacade, amrSettings,
        controlParameterFacade, machine, 
        sensorDelegationRepository, aServiceFacade, aServiceExtendedControlFacade, measurementArea );
      this.preparationManager = newPreparationManager;
      this.preparationJobContext = newPreparationJobContext;
      // Subscribing comes last because the listener uses preparationJobContext, which must already
      // be assigned when a state change arrives.
      this.preparationManager.getPrepareStateListenable().addListener( prepareStateListener );
	}

    /**
     * Requires a prior init, since preparationManager is null before then. It removes the same
     * listener instance that init added.
     */
    void dispose() {
      this.preparationManager.getPrepareStateListenable().removeListener( prepareStateListener );
    }

}
