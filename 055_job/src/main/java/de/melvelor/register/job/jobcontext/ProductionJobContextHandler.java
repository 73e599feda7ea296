/*
 * Runs the production side of a job context. After init, a caller hands over the running job
 * through setProductionJob, which loads it into the shared context with the inherited
 * initJobContext. It then announces the job to the context's facades as a RUNNING job. Unlike the
 * preparation handler it registers no listener, so exceptions from loading reach the caller and
 * dispose has nothing to release.
 */
package de.melvelor.register.job.jobcontext;

import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.partialmarkfield.impl.AmrSettings;
import de.melvelor.register.domain.partialmarkfield.impl.MeasurementTwoDimensionalArea;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.business.JobChangedEvent;
import de.melvelor.register.machine.api.Machine;

/**
 * Kapselt die Produktions-Fachlogik für den Auftrags Context.
 * 
 */
class ProductionJobContextHandler extends JobContextHandlerCommon implements IProductionJobContextHandler {

    /**
     * Der Production-Context, in welchem wir uns befinden.
     */
    private ProductionJobContextImpl productionJobContext;

    /**
     * Initialisiere den Production-Job-Context Handler.
     * 
     * @param newProductionJobContext
     *            Der Job Context
     * @param machineOptionsFacade
     * @param configurationFacade
     */
    void init(final ProductionJobContextImpl newProductionJobContext,
            final IMachineOptionsFacade machineOptionsFacade, 
            final IConfigurationFacade configurationFacade,
            final AmrSettings amrSettings,
            final IControlParameterFacade controlParameterFacade,
            final Machine machine,
            final boolean isAdjustLengthSideControlAutomatically) {
        // The base class receives the same context object, so initJobContext works on this
        // production context.
        super.init(newProductionJobContext, machineOptionsFacade,
                   configurationFacade, amrSettings, controlParameterFacade, machine,
                   isAdjustLengthSideControlAutomatically);

        // Must be set before setProductionJob is called, because that method uses it to propagate
        // the event.
        this.productionJobContext = newProductionJobContext;
    }
    
    /**
     * @param jobContextSensors
     * @param measurementTwoDimensionalArea
     * 
     * @see JobContextHandlerCommon#configure(JobContextSensors,
     *      MeasurementTwoDimensionalArea)
     */
    @Override
    public void configure(final JobContextSensors jobContextSensors,
                          final MeasurementTwoDimensionalArea measurementTwoDimensionalArea) {
        // Only delegates; no production-specific configuration is added here.
        super.configure(jobContextSensors, measurementTwoDimensionalArea);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setProductionJob(final JobFacade productionJob)
    throws MelvelorBusinessException, Exception {

        // Loading comes first; if it throws, the RUNNING event is not sent and the exception goes
        // to the caller.
        initJobContext(productionJob);

        //Wir lösen ein Event aus, dass der Job jetzt in Produktion läuft
        productionJobContext.propagateJobChangedEventToFacades(new JobChangedEvent(productionJob, JobChangedEvent.JobType.RUNNING));
    }
    
    /**
     * Nothing to release, because init registers no listener.
     */
    void dispose() {
        //NOP
    }

}
