/*
 * Prepares an edit job context. After init it listens to the job-preparation manager, and whenever
 * the preparation state changes to a prepare state, it loads the announced job into the shared
 * context through the inherited initJobContext. It then tells the context's facades that the job
 * being edited has changed. The handler keeps the manager and the PreparationJobContextImpl it was
 * given. init must run before dispose, and dispose unregisters the same listener instance that
 * init registered. Failures while loading a job are logged and do not reach the manager.
 */
package de.melvelor.register.job.jobcontext;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.partialmarkfield.impl.AmrSettings;
import de.melvelor.register.domain.partialmarkfield.impl.MeasurementTwoDimensionalArea;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.business.JobChangedEvent;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.machine.api.Machine;

import org.apache.log4j.Logger;

/**
 * Diese Klasse ist für die Nutzung innerhalb der PreparationJobContextImpl
 * vorgesehen.
 */
class PreparationJobContextHandler extends JobContextHandlerCommon implements IJobContextHandler {
    
    private static final Logger log = Logger.getLogger(PreparationJobContextHandler.class);
    
    // ---------------------------------------------------------------------------------------------
    // Attribute
    // ---------------------------------------------------------------------------------------------
    
    /**
     * Unsere Verwaltung.
     */
    private JobPreparationManagerListen preparationManager;
    
    /**
     * Der zugehörige Job-Context.
     */
    private PreparationJobContextImpl preparationJobContext;

    // ---------------------------------------------------------------------------------------------
    // Funktionen
    // ---------------------------------------------------------------------------------------------

    /**
     * @param newPreparationManager
     * @param newPreparationJobContext
     * @param machineOptionsFacade
     * @param configurationFacade
     */
    void init(final JobPreparationManagerListen newPreparationManager,
              final PreparationJobContextImpl newPreparationJobContext,
              final IMachineOptionsFacade machineOptionsFacade,
              final IConfigurationFacade configurationFacade,
              final AmrSettings amrSettings,
              final IControlParameterFacade controlParameterFacade,
              final Machine machine,
              final boolean isAdjustLengthSideControlAutomatically) {
        // The common base is set up first so that initJobContext has its facades, settings and
        // machine before any preparation event can arrive.
        super.init(newPreparationJobContext, machineOptionsFacade, configurationFacade,
                   amrSettings, controlParameterFacade, machine, isAdjustLengthSideControlAutomatically);

        // Both references are stored before the listener is registered, because the listener reads
        // preparationJobContext when it handles an event.
        this.preparationManager = newPreparationManager;
        this.preparationJobContext = newPreparationJobContext;
        
        // Wir warten auf eine Anfrage einen Job zu bearbeiten.
        this.preparationManager.getPrepareStateListenable().addListener(prepareStateListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void configure(final JobContextSensors jobContextSensors,
                          final MeasurementTwoDimensionalArea measurementTwoDimensionalArea) {
        // Adds nothing to the inherited configuration; sensors and measurement area are handled
        // entirely by the base class.
        super.configure(jobContextSensors, measurementTwoDimensionalArea);
    }
    
    /**
     * Meldet den Listener bei der verknüpften Job-Vorbereitungs-Verwaltung ab.
     */
    void dispose() {
        // Requires a prior init call, since preparationManager is only assigned there.
        this.preparationManager.getPrepareStateListenable().removeListener(prepareStateListener);
    }
    
    // ---------------------------------------------------------------------------------------------
    // Listener
    // ---------------------------------------------------------------------------------------------
    
    /**
     * Diesen Listener registrieren wir in der verknüpften {@link JobPreparationManagerListen}.
     */
    private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> prepareStateListener = new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>() {
        
        /**
         * {@inheritDoc}
         */
        @Override
        public void changed(final JobPreparationManagerListen.JobPreparationState property) {
            //Wenn der Job zum Editieren freigegeben wurde...
            if(property instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
                // Only the prepare state reaches this block; for any other state the listener does
                // nothing.
                try {
                    //Wir holen uns den Job
                    final JobFacade jobFacade = ((JobPreparationManagerListen.JobPreparationStatePrepare)property).getPrepareJob();
                    // The context is initialised before the event is sent, so facades reacting to
                    // the EDIT event see the new job; if initialisation throws, no event is sent.
                    initJobContext(jobFacade);

                    //Wir lösen ein Event aus, dass der Job zum Editieren gewechselt hat
                    preparationJobContext.propagateJobChangedEventToFacades(new JobChangedEvent(jobFacade, JobChangedEvent.JobType.EDIT));
                } catch (MelvelorBusinessException e) {
                    // Business errors are logged and swallowed, so they do not propagate out of
                    // changed().
                    log.error("Caught exception", e);
                } catch(Exception ex) {
                    // Any other exception is also logged, and additionally printed to standard
                    // error.
                    log.error("Caught exception", ex);
                    ex.printStackTrace();
                }
            }
        }
    };
}
