/*
 * Drives a job through the machine's state-control transitions. produce clones and prepares the
 * job, unconfigures any earlier job, then configures and, if asked, starts controlling. update
 * swaps a new job into a running machine, and stopProduction unconfigures. Two listeners feed
 * machine state and PLC connection into a Producible snapshot, while production state and
 * transition phase go out through property managers. The current machine state object is also the
 * transition handle that methods cast to Configure, StartControlling, UpdateConfiguration or
 * Unconfigure; setParameter, then startup, must run before use.
 */
package de.melvelor.register.production;

import de.melvelor.commons.xml.XMLToPropertiesHandler;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.service.GatePresettingEnabledness;
import de.melvelor.register.business.service.IControlParameterFacade;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.business.service.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.dataexchange.JobHelper;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.jobcontext.IJobContext;
import de.melvelor.register.jobcontext.IJobContextFactory;
import de.melvelor.register.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.statecontrol.Machine;
import de.melvelor.register.machine.statecontrol.MachineState;
import de.melvelor.register.machine.statecontrol.MachineStateListener;
import de.melvelor.register.machine.statecontrol.states.Configured;
import de.melvelor.register.machine.statecontrol.states.Controlling;
import de.melvelor.register.machine.statecontrol.states.Finished;
import de.melvelor.register.machine.statecontrol.states.NotConfigured;
import de.melvelor.register.machine.statecontrol.transitions.Configure;
import de.melvelor.register.machine.statecontrol.transitions.StartControlling;
import de.melvelor.register.machine.statecontrol.transitions.Unconfigure;
import de.melvelor.register.machine.statecontrol.transitions.UpdateConfiguration;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.melvelor.register.persistence.generated.Measurement;
import de.melvelor.register.presetting.MultiplePositioningControllers;
import de.melvelor.register.production.transitionphases.NoTransitionPhase;
import de.melvelor.register.production.transitionphases.PhaseConfiguring;
import de.melvelor.register.production.transitionphases.PhaseUnconfiguring;
import de.melvelor.register.production.transitionphases.TransitionPhase;

import java.io.StringWriter;
import java.util.Collection;

import org.apache.log4j.Logger;

public class ProductionManagerImpl implements ProductionManager {
    private final static Logger log = Logger
            .getLogger(ProductionManagerImpl.class);

    private Listenable<PlcConnectionState> listenableConnectionState;
    private MultiplePositioningControllers multiplePositioningControllers;
    private MeasurementNetworkBuilder measurementNetworkBuilder;
    private IGlobalControlServiceFacade globalControlServiceFacade;
    private IProductionJobContext productionJobContext;
    private IJobContextFactory jobContextFactory;
    private Machine machine;
    private MachineUnitRepository machineUnitRepository;
    private IIncrementalEncoderConfigurationFacade incrementalEncoderConfigurationFacade;
    private IControlParameterFacade controlParameterFacade;
    private ProducedJobUpdater jobUpdater;
    /**
     * Prepared clone of the job being produced; null before the first produce and after
     * stopProduction has unconfigured.
     */
    private JobFacade producedJob;

    /**
     * Last state reported by the machine listener; while it is still null, every instanceof check
     * fails, so producing, stopping and updating are all refused.
     */
    private MachineState machineState;

    /**
     * Written only by the PLC connection listener: true exactly when the last reported state is a
     * PlcConnected.
     */
    private boolean isConnected = false;

    private final DefaultPropertyManager<Producible> produciblePropertyManager;
    private final DefaultPropertyManager<ProductionState> productionStatePropertyManager;
    private final DefaultPropertyManager<TransitionPhase> transitionPhasePropertyManager;

    private final MachineStateListener machineStateListener = new MachineStateListener() {

        @Override
        public void changeMachineState(final MachineState oldMachineState,
                final MachineState newState) {
            // Both producibility checks depend on the machine state, so every change republishes
            // the snapshot.
            machineState = newState;
            changeProducible();
        }

    };

    private Listenable.Listener<PlcConnectionState> plcConnectionStateListener = new Listenable.Listener<PlcConnectionState>() {

        @Override
        public void changed(final PlcConnectionState connectionState) {
            isConnected = connectionState instanceof PlcConnected;
            changeProducible();
        }
    };

    public ProductionManagerImpl() {
        produciblePropertyManager = new DefaultPropertyManager<Producible>(
                ProductionManagerImpl.class.getSimpleName() + "-"
                        + Producible.class.getSimpleName());

        productionStatePropertyManager = new DefaultPropertyManager<ProductionState>(
                ProductionManagerImpl.class.getSimpleName() + "-"
                        + ProductionState.class.getSimpleName());
        // Production state starts as unknown and transition phase as none, so listeners have a
        // value before anything is produced.
        productionStatePropertyManager.getChangeable().change(
                new ProductionManager.ProductionStateUnknown() {
                });

        transitionPhasePropertyManager = new DefaultPropertyManager<TransitionPhase>(
                ProductionManagerImpl.class.getSimpleName() + "-"
                        + TransitionPhase.class.getSimpleName());
        transitionPhasePropertyManager.getChangeable().change(
                new NoTransitionPhase() {
                });
    }

    private boolean canProduceJob() {
        // Producing needs a connected PLC and a machine with no configuration loaded.
        return isConnected && machineState instanceof NotConfigured;
    }

    private boolean canStopProduceJob() {
        // Stopping is possible only while connected and while the current state offers the
        // Unconfigure transition.
        return isConnected && machineState instanceof Unconfigure;
    }

    /**
     * Both answers are captured as final locals at call time, so the published Producible is a
     * fixed snapshot that later field changes do not alter.
     */
    private void changeProducible() {
        final boolean isAbleToProduceJob = canProduceJob();
        final boolean isAbleToStopProduceJob = canStopProduceJob();

        Producible canProduceStopProduce = new Producible() {

            @Override
            public boolean isAbleToProduce() {
                return isAbleToProduceJob;
            }

            @Override
            public boolean isAbleToStopProduction() {
                return isAbleToStopProduceJob;
            }
        };
        produciblePropertyManager.getChangeable().change(canProduceStopProduce);
    }

    @Override
    public Listenable<Producible> getProducibleListenable() {
        return produciblePropertyManager.getListenable();
    }

    @Override
    public Listenable<ProductionState> getProductionStateListenable() {
        return productionStatePropertyManager.getListenable();
    }

    @Override
    public Listenable<TransitionPhase> getTransitionPhaseListenable() {
        return transitionPhasePropertyManager.getListenable();
    }

    /**
     * Configures in two stages: externals are parametrized from the production job context, and
     * only if that succeeds is the machine configured with the facades. The finally block runs on
     * success, false result and exception alike. Any outcome but success publishes start-failed
     * followed by unknown, and the transition phase always returns to none; exceptions still
     * propagate afterwards.
     */
    private boolean switchToConfigured(final Configure currentMachineState)
            throws MachineException, InterruptedException {
        boolean stateChanged = false;
        try {
            transitionPhasePropertyManager.getChangeable().change(
                    new PhaseConfiguring() {
                    });

            stateChanged = currentMachineState
                    .parametrizeExternals(productionJobContext);

            if (stateChanged) {
                stateChanged = currentMachineState.configure(
                        productionJobContext.getModelElementAccess(),
                        productionJobContext.getJobMachineProperties(),
                        productionJobContext.getPrintUnitContainerFacade(),
                        incrementalEncoderConfigurationFacade,
                        controlParameterFacade, globalControlServiceFacade,
                        machineUnitRepository);
            }
        } finally {
            if (!stateChanged) {
                productionStatePropertyManager
                        .getChangeable()
                        .change(
                                new ProductionManager.ProductionStateStartFailed() {
                                });

                productionStatePropertyManager.getChangeable()
                        .change(
                                new ProductionManager.ProductionStateUnknown() {
                                });
            }

            transitionPhasePropertyManager.getChangeable().change(
                    new NoTransitionPhase() {
                    });
        }
        return stateChanged;
    }

    private boolean switchToControlling(
            final StartControlling currentMachineState) throws MachineException {
        // Always reports success; a failure surfaces only as a MachineException from
        // startControlling.
        currentMachineState.startControlling();
        return true;
    }

    /**
     * Brings the machine back to not configured from any known state: configured and controlling
     * are finished first, then stopProduction unconfigures, while a finished machine only needs
     * unconfiguring. stopProduction acts only if the state then current offers Unconfigure. Any
     * other state is logged and rejected with IllegalStateException.
     */
    private void goToUnconfigured() throws MachineException {
        if (!(machineState instanceof NotConfigured)) {
            if (machineState instanceof Configured) {
                ((Configured) machineState).finish();
                stopProduction();
            } else if (machineState instanceof Controlling) {
                ((Controlling) machineState).finish();
                stopProduction();
            } else if (machineState instanceof Finished) {
                stopProduction();
            } else {
                final String message = "Unknown state of machine:"
                        + machineState;
                log.error(message);
                throw new IllegalStateException(message);
            }
        }
    }

    @Override
    public boolean produce(final ProductionJob productionJob)
            throws MachineException {
        // Logging the whole job as properties is best effort: if marshalling fails, only the job
        // name is logged and production carries on.
        try
        {
            final StringWriter stringWriter = new StringWriter();
            productionJob.getJob().getJob()
                    .marshal(new XMLToPropertiesHandler(stringWriter));
            stringWriter.close();
            Logger.getLogger("PRODUCTION").info(
                    "Produce job: " + stringWriter);
        }
        catch (final Exception ignore)
        {
            Logger.getLogger("PRODUCTION").info(
                    "Produce job: " + productionJob.getJob().getJob().getName());
        }

        // Any earlier job is unconfigured first, so the switch below starts from the
        // not-configured state.
        goToUnconfigured();

        // Works on a prepared clone, so preparation never changes the caller's job object.
        producedJob = getPreparedCopy(productionJob.getJob());

        final JobFacade publishJob = producedJob;

        boolean stateChanged;
        try {
            final ProductionStateStarting productionStateStarting = new ProductionStateStartingImpl(
                    producedJob, false);
            // Starting is published before the transitions, so listeners see the job while
            // configuration runs.
            productionStatePropertyManager.getChangeable().change(
                    productionStateStarting);

            stateChanged = false;
            // The requested target sets the steps. CONFIGURED runs only the configure transition.
            // CONTROLLING runs it and, if it succeeded, starts controlling. The other targets
            // throw, and the catch below turns that into a rollback and a wrapped exception.
            switch (productionJob.getProductionMachineState()) {
                case CONFIGURED:
                    stateChanged = switchToConfigured((Configure) machineState);
                    break;
                case CONTROLLING:
                    stateChanged = switchToConfigured((Configure) machineState);
                    if (stateChanged) {
                        stateChanged = switchToControlling((StartControlling) machineState);
                    }
                    break;
                case NOT_CONFIGURED:
                case UNKNOWN:
                case FINISHED:
                    throw new MachineException("Can't produce job to state "
                            + productionJob.getProductionMachineState() + ".");
            }

        } catch (final Throwable exception) {
            // Any Throwable from the block rolls the machine back, republishes producibility and
            // is rethrown wrapped in a MachineException.
            goToUnconfigured();
            changeProducible();
            throw new MachineException(exception);
        }

        // A false result without an exception can only come from switchToConfigured, which has
        // already published start-failed and unknown. It gets the same rollback and is returned as
        // false.
        if (!stateChanged) {
            log.error("Couldn't change job " + producedJob.getJob().getId()
                    + " to state " + productionJob.getProductionMachineState());

            goToUnconfigured();
            changeProducible();
            return stateChanged;
        }

        log.debug("Job " + producedJob.getJob().getId()
                + " changed to state " + productionJob.getProductionMachineState());

        // Started is published with the same job instance that was announced as starting.
        final ProductionStateStartedImpl productionStateStarted = new ProductionStateStartedImpl(
                publishJob, false);
        log.debug("production state changes to ProductionStateStart with job:"
                + publishJob.getJob().getName());
        productionStatePropertyManager.getChangeable().change(
                productionStateStarted);
        return true;
    }

    /**
     * For each print unit measured by a sensor, copies six measurement settings from the running
     * job to its replacement: gate width, distance to the first mark, selected flash, automatic
     * flash and both flash brightnesses. Units no sensor measures keep the new job's values. Each
     * unit is looked up by the same index in both jobs.
     */
    private void transferInitialMeasurementParameters(
            final CompleteMeasurementNetwork measurementNetworkSource,
            final JobFacade source, final JobFacade target) {

        for (final SensorDelegate sensor : measurementNetworkSource
                .getAllMeasuringSensors()) {

            final Collection<IPrintUnitFacade> controlledUnits = measurementNetworkSource
                    .getControlledUnitsMeasuredBySensor(sensor);

            for (final IPrintUnitFacade controlledUnit : controlledUnits) {

                final Measurement measurementSource = source.getJob()
                        .getPrintUnit(controlledUnit.getIndex())
                        .getMeasurement();
                final Measurement measurementTarget = target.getJob()
                        .getPrintUnit(controlledUnit.getIndex())
                        .getMeasurement();
                measurementTarget.setGateWidthMm(measurementSource
                        .getGateWidthMm());
                measurementTarget
                        .setDistanceZeroPositionToFirstMarkMm(measurementSource
                                .getDistanceZeroPositionToFirstMarkMm());
                measurementTarget.setSelectedFlash(measurementSource
                        .getSelectedFlash());
                measurementTarget.setAutomaticFlash(measurementSource
                        .getAutomaticFlash());
                measurementTarget.setBrightnessFlashOne(measurementSource
                        .getBrightnessFlashOne());
                measurementTarget.setBrightnessFlashTwo(measurementSource
                        .getBrightnessFlashTwo());

            }
        }
    }

    @Override
    public boolean canUpdate() {
        // Updating requires a connection and a machine state that offers the UpdateConfiguration
        // transition.
        return isConnected && machineState instanceof UpdateConfiguration;
    }

    @Override
    public boolean update(final JobFacade aJob)
            throws MelvelorBusinessException, MachineException,
            InterruptedException {

        try
        {
            final StringWriter stringWriter = new StringWriter();
            aJob.getJob()
                    .marshal(new XMLToPropertiesHandler(stringWriter));
            stringWriter.close();
            Logger.getLogger("PRODUCTION").info(
                    "Update job: " + stringWriter);
        }
        catch (final Exception ignore)
        {
            Logger.getLogger("PRODUCTION").info(
                    "Update job: " + aJob.getJob().getName());
        }

        // Checked after logging, so a rejected job still shows up in the production log.
        if (!canUpdate()) {
            final String errMsg = "Cannot update the job now";
            log.fatal(errMsg);
            throw new IllegalStateException(errMsg);
        }

        // Built from the production context before anything changes, so it describes the sensors
        // of the job that is running.
        final CompleteMeasurementNetwork completeMeasurementNetworkBefore = (CompleteMeasurementNetwork) measurementNetworkBuilder
                .buildMeasurementNetwork(productionJobContext
                        .getPrintUnitContainerFacade());

        final JobFacade newJob = getPreparedCopy(aJob);

        // For measured units, the running job's measurement settings replace what the incoming job
        // carries.
        transferInitialMeasurementParameters(completeMeasurementNetworkBefore,
                producedJob, newJob);
        // A separate temporary context validates the new job's externals without touching the
        // production context, and it is disposed once validation returns. If the job is invalid,
        // false is returned before any state is published and producedJob is unchanged.
        final IJobContext newJobContext = jobContextFactory
                .createContextForJob(newJob);
        final boolean valid = ((UpdateConfiguration) machineState)
                .parametrizeExternals(newJobContext);
        newJobContext.dispose();
        if (!valid) {
            return valid;
        }

        ((UpdateConfiguration) machineState)
                .prepareToUpdateConfiguration(productionJobContext
                        .getPrintUnitContainerFacade());

        // From here the new job is the produced job, before the machine update is attempted.
        producedJob = newJob;
        final JobFacade publishJob = newJob;

        // Starting and started carry the update flag true, which sets them apart from a fresh
        // produce.
        final ProductionStateStarting productionStateUpdateing = new ProductionStateStartingImpl(
                publishJob, true);
        productionStatePropertyManager.getChangeable().change(
                productionStateUpdateing);

        final boolean successful = ((UpdateConfiguration) machineState)
                .updateConfiguration(
                        productionJobContext.getModelElementAccess(),
                        productionJobContext.getJobMachineProperties(),
                        productionJobContext.getPrintUnitContainerFacade(),
                        incrementalEncoderConfigurationFacade,
                        controlParameterFacade, globalControlServiceFacade,
                        machineUnitRepository);

        // On failure, false is returned without publishing started, so the last published
        // production state stays starting.
        if (!successful) {
            return false;
        }

        log.debug("production state changes to ProductionStateUpdated with job:"
                + publishJob.getJob().getName());
        final ProductionStateStartedImpl productionStateUpdated = new ProductionStateStartedImpl(
                publishJob, true);
        productionStatePropertyManager.getChangeable().change(
                productionStateUpdated);

        return true;
    }

    @Override
    public boolean updateConfiguration() throws MelvelorBusinessException,
            MachineException, InterruptedException {
        // Re-applies the configuration for the running job without swapping the job or publishing
        // any production state.
        if (!canUpdate()) {
            final String errMsg = "Cannot update the configuration now";
            log.fatal(errMsg);
            throw new IllegalStateException(errMsg);
        }

        ((UpdateConfiguration) machineState)
                .prepareToUpdateConfiguration(productionJobContext
                        .getPrintUnitContainerFacade());

        final boolean successful = ((UpdateConfiguration) machineState)
                .updateConfiguration(
                        productionJobContext.getModelElementAccess(),
                        productionJobContext.getJobMachineProperties(),
                        productionJobContext.getPrintUnitContainerFacade(),
                        incrementalEncoderConfigurationFacade,
                        controlParameterFacade, globalControlServiceFacade,
                        machineUnitRepository);

        if (!successful) {
            return false;
        }

        return true;
    }

    @Override
    public boolean stopProduction() throws MachineException {
        // Acts only when the current state offers Unconfigure; otherwise nothing changes and true
        // is still returned.
        if (machineState instanceof Unconfigure) {
            try {
                // The unconfiguring phase is shown during the transition, and the finally block
                // resets it to none even if unconfigure throws. In that case producedJob stays set
                // and ended is not published.
                transitionPhasePropertyManager.getChangeable().change(
                        new PhaseUnconfiguring() {
                        });

                final Unconfigure unconfigure = (Unconfigure) machineState;
                unconfigure.unconfigure();

                producedJob = null;
            } finally {
                transitionPhasePropertyManager.getChangeable().change(
                        new NoTransitionPhase() {
                        });
            }

            log.debug("production state changes to ProductionStateEnd");
            productionStatePropertyManager.getChangeable().change(
                    new ProductionStateEnded() {
                    });
        }
        return true;
    }

    /**
     * Injects the collaborators; must run before startup, which uses the connection listenable,
     * the machine, the positioning controllers and the unit repository.
     */
    void setParameter(
            final MeasurementNetworkBuilder newMeasurementNetworkBuilder,
            final Machine newMachine,
            final Listenable<PlcConnectionState> newListenableConnectionState,
            final MultiplePositioningControllers newMultiplePositioningControllers,
            final IGlobalControlServiceFacade newGlobalControlServiceFacade,
            final MachineUnitRepository newMachineUnitRepository,
            final IProductionJobContext newProductionJobContext,
            final IJobContextFactory newJobContextFactory,
            final IControlParameterFacade newControlParameterFacade,
            final IIncrementalEncoderConfigurationFacade newIncrementalEncoderConfigurationFacade) {
        measurementNetworkBuilder = newMeasurementNetworkBuilder;
        listenableConnectionState = newListenableConnectionState;
        multiplePositioningControllers = newMultiplePositioningControllers;
        globalControlServiceFacade = newGlobalControlServiceFacade;
        machine = newMachine;
        machineUnitRepository = newMachineUnitRepository;
        productionJobContext = newProductionJobContext;
        jobContextFactory = newJobContextFactory;
        controlParameterFacade = newControlParameterFacade;
        incrementalEncoderConfigurationFacade = newIncrementalEncoderConfigurationFacade;
    }

    void startup() {
        // The updater is built on this manager's own production state listenable and then
        // registered with the machine beside the state listener.
        this.jobUpdater = new ProducedJobUpdater(
                multiplePositioningControllers,
                this.getProductionStateListenable(), machineUnitRepository);
        listenableConnectionState.addListener(plcConnectionStateListener);
        machine.addListener(machineStateListener);
        machine.addListener(jobUpdater);
    }

    void shutdown() {
        // Removes listeners in reverse order of registration, then disposes of the updater.
        machine.removeListener(jobUpdater);
        machine.removeListener(machineStateListener);
        listenableConnectionState.removeListener(plcConnectionStateListener);
        jobUpdater.dispose();
    }

    @Override
    public void updateProducedJobWithProcessData() {
        // Both update methods delegate to the updater created in startup, so they cannot be used
        // before it.
        jobUpdater.updateJobWithProcessData();
    }

    @Override
    public void updateProducedJobWithCalculatedTargetPositions() {
        jobUpdater.updateJobWithCalculatedTargetPositions();
    }

    /**
     * Returns a clone made through JobHelper. When gate presetting is enabled globally, the
     * distance from zero position to first mark is deleted in every print unit of the clone.
     */
    private JobFacade getPreparedCopy(final JobFacade unpreparedJob) {
        // clone job before
        final JobFacade preparedJob = JobHelper.cloneJobFacade(unpreparedJob);

        // if gate presetting is enabled, drop the distance to the first mark
        if (GatePresettingEnabledness.ENABLED.equals(globalControlServiceFacade
                .getGatePresettingEnabledness())) {
            // Visits indexes 0 through getPrintUnitCount minus one; a job with no print units
            // comes back exactly as cloned.
            for (int i = 0; i < preparedJob.getJob().getPrintUnitCount(); i++) {
                final Measurement measurement = preparedJob.getJob()
                        .getPrintUnit(i).getMeasurement();
                measurement.deleteDistanceZeroPositionToFirstMarkMm();
            }
        }

        return preparedJob;
    }

}
