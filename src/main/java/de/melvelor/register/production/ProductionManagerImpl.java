/*
 * Takes a print job into production on the machine, updates it, and stops it. Along the way it
 * publishes three observable values: whether producing or stopping is currently possible, the
 * production state, and the transition phase. Two listeners keep the cached machine state and the
 * PLC connection flag current, and each change rebuilds the Producible value from both. produce
 * works on a prepared deep copy of the job. It drives the cached state object through configuring
 * and, if requested, into controlling, and returns to unconfigured when a step fails. update and
 * updateConfiguration work only while connected and while the cached state offers
 * UpdateConfiguration. setParameter must run before startup, which registers the listeners;
 * shutdown unconfigures and removes them.
 */
package de.melvelor.register.production;

import de.melvelor.commons.file.DeepCopier;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.GatePresettingEnabledness;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.domainjob.api.job.DomainJobPersistenceManager;
import de.melvelor.register.domainjob.api.job.printunit.measurement.DomainPrintUnitMeasurement;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobcontext.IJobContextFactory;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobcontext.IProductionJobContextHandler;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.machinestate.statecontrol.states.Configured;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.machinestate.statecontrol.states.Finished;
import de.melvelor.register.machinestate.statecontrol.states.NotConfigured;
import de.melvelor.register.machinestate.statecontrol.transitions.Configure;
import de.melvelor.register.machinestate.statecontrol.transitions.StartControlling;
import de.melvelor.register.machinestate.statecontrol.transitions.Unconfigure;
import de.melvelor.register.machinestate.statecontrol.transitions.UpdateConfiguration;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.melvelor.register.presetting.MultiplePositioningControllers;
import de.melvelor.register.production.transitionphases.NoTransitionPhase;
import de.melvelor.register.production.transitionphases.PhaseConfiguring;
import de.melvelor.register.production.transitionphases.PhaseUnconfiguring;
import de.melvelor.register.production.transitionphases.TransitionPhase;

import java.util.Collection;

import org.apache.log4j.Logger;

public class ProductionManagerImpl implements ProductionManager {

    // ~ Static fields/initializers
    // =================================================================

    private static final Logger log = Logger.getLogger(ProductionManagerImpl.class);

    // ~ Fields
    // ========================================================================================

    private MachineStateProcessor machineStateProcessor;

    /**
     * Source of PLC connection changes; the listener attached in startup derives isConnected from
     * it.
     */
    private Listenable<PlcConnectionState> listenableConnectionState;

    private MultiplePositioningControllers multiplePositioningControllers;

    private MeasurementNetworkBuilder measurementNetworkBuilder;

    private IGlobalControlServiceFacade globalControlServiceFacade;

    private IProductionJobContext productionJobContext;

    private IProductionJobContextHandler productionJobContextHandler;

    private IJobContextFactory jobContextFactory;

    private Machine machine;

    private IIncrementalEncoderConfigurationFacade incrementalEncoderConfigurationFacade;

    private IControlParameterFacade controlParameterFacade;

    private DomainJobPersistenceManager domainJobPersistenceManager;

    private ProducedJobUpdater jobUpdater;

    /**
     * Prepared copy of the job now in production. produce and update set it, and stopProduction
     * clears it after unconfiguring. update reads it as the source of the measurement parameters
     * carried into the new job.
     */
    private JobFacade producedJob;

    /**
     * Latest state from the machine state processor, cached by the listener below. It is null
     * until the first change arrives, so every capability check is false and goToUnconfigured
     * throws IllegalStateException until then.
     */
    private MachineState machineState;

    /**
     * The machine state listener.
     */
    private final MachineStateListener machineStateListener = new MachineStateListener() {

        @Override
        public void changeMachineState(MachineState oldMachineState, MachineState newState) {
            // Every instanceof check and cast in this class reads this field, so it is stored
            // before Producible is rebuilt from it.
            machineState = newState;
            changeProducible();
        }

    };

    /**
     * Starts false, so nothing counts as producible until the PLC reports a connected state.
     */
    private boolean isConnected = false;

    private Listenable.Listener<PlcConnectionState> plcConnectionStateListener = new Listenable.Listener<PlcConnectionState>() {
        @Override
        public void changed(PlcConnectionState connectionState) {
            // Any connection state other than PlcConnected counts as disconnected.
            isConnected = connectionState instanceof PlcConnected;
            changeProducible();
        };
    };

    /**
     * No initial value is set for this one; the first Producible appears on the first connection
     * or machine state change.
     */
    private final DefaultPropertyManager<Producible> produciblePropertyManager =
            new DefaultPropertyManager<Producible>(ProductionManagerImpl.class.getSimpleName() + "-"
                    + Producible.class.getSimpleName());

    /**
     * Given an unknown state in the constructor before any job is produced.
     */
    private final DefaultPropertyManager<ProductionState> productionStatePropertyManager =
            new DefaultPropertyManager<ProductionState>(ProductionManagerImpl.class.getSimpleName() + "-"
                    + ProductionState.class.getSimpleName());

    /**
     * Final but assigned in the constructor, where it also receives its initial phase.
     */
    private final DefaultPropertyManager<TransitionPhase> transitionPhasePropertyManager;

    /**
     * Passed unchanged, together with isAlarmWaste, to the machine state's updateConfiguration in
     * update and updateConfiguration.
     */
    private int seqToFixToggleSpeedLevel;

    private boolean isAlarmWaste;

    // ~ Constructors
    // =====================================================================================

    public ProductionManagerImpl() {
        // Initial production state before any job exists.
        productionStatePropertyManager.getChangeable().change(new ProductionStateUnknown() {
        });

        transitionPhasePropertyManager =
                new DefaultPropertyManager<TransitionPhase>(ProductionManagerImpl.class.getSimpleName() + "-"
                        + TransitionPhase.class.getSimpleName());
        // Initial transition phase: none in progress.
        transitionPhasePropertyManager.getChangeable().change(new NoTransitionPhase() {
        });
    }

    // ~ Methods
    // ===============================================================================================

    private boolean canProduceJob() {
        // Producing is offered only while connected and the machine is not configured; produce
        // itself does not check this.
        return isConnected && machineState instanceof NotConfigured;
    }

    private boolean canStopProduceJob() {
        // Stopping is offered only while connected and the cached state supports the Unconfigure
        // transition.
        return isConnected && machineState instanceof Unconfigure;
    }

    /**
     * Copies both flags into final locals, so the published Producible is a fixed snapshot. Later
     * changes need another call to this method, which both listeners and the failure paths of
     * produce make.
     */
    private void changeProducible() {
        final boolean isAbleToProduceJob = canProduceJob();
        final boolean isAbleToStopProduceJob = canStopProduceJob();
        final Producible canProduceStopProduce = new Producible() {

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
     * Marks the configuring phase, parametrizes externals from the production job context and,
     * only if that returns true, configures the machine. The finally block always resets the phase
     * to none. It publishes start-failed followed by unknown when stateChanged is still false on
     * leaving: parametrizing returned false or threw, or configure returned false. If configure
     * throws after parametrizing succeeded, stateChanged is still true, so no failure state is
     * published. Returns true only when both steps returned true.
     */
    private boolean switchToConfigured(Configure currentMachineState) throws MachineException, InterruptedException {
        boolean stateChanged = false;
        try {
            transitionPhasePropertyManager.getChangeable().change(new PhaseConfiguring() {
            });
            stateChanged = currentMachineState.parametrizeExternals(productionJobContext);
            if (stateChanged) {
                stateChanged =
                        currentMachineState.configure(productionJobContext, incrementalEncoderConfigurationFacade,
                                controlParameterFacade, globalControlServiceFacade, machine);
            }
        } finally {
            if (!stateChanged) {
                productionStatePropertyManager.getChangeable()
                        .change(new ProductionStateStartFailed() {
                        });
                productionStatePropertyManager.getChangeable()
                        .change(new ProductionStateUnknown() {
                        });
            }
            transitionPhasePropertyManager.getChangeable().change(new NoTransitionPhase() {
            });
        }
        return stateChanged;
    }

    private boolean switchToControlling(StartControlling currentMachineState) throws MachineException {
        // Failures surface only as MachineException, so a normal return always reports success.
        currentMachineState.startControlling();
        return true;
    }

    /**
     * Brings the machine back to not configured from the cached state. Configured and controlling
     * states are finished first and then handed to stopProduction; a finished state goes straight
     * to stopProduction. Any other state, including null before the first notification, is logged
     * and throws IllegalStateException.
     */
    private void goToUnconfigured() throws MachineException {
        if (machineState instanceof NotConfigured) {
            // already unconfigured
        } else if (machineState instanceof Configured) {
            ((Configured) machineState).finish();
            stopProduction();
        } else if (machineState instanceof Controlling) {
            ((Controlling) machineState).finish();
            stopProduction();
        } else if (machineState instanceof Finished) {
            stopProduction();
        } else {
            String message = "Unknown state of machine:" + machineState;
            log.error(message);
            throw new IllegalStateException(message);
        }
    }

    /**
     * Takes a job into production at the requested machine state. Any current job is unconfigured
     * first; an exception from that step propagates unwrapped. Inside the try, any Throwable,
     * including ClassCastException from a state that does not fit the cast, unconfigures the
     * machine, refreshes Producible and is rethrown wrapped in a MachineException. A false result
     * from configuring also unconfigures, but returns false instead. On success, started is
     * published with the copy and true is returned.
     */
    public boolean produce(ProductionJob productionJob) throws MachineException {
        final Logger logger = Logger.getLogger("PRODUCTION");
        if (logger.isInfoEnabled()) {
            // Serialises the job for the log only when the PRODUCTION logger is at info level.
            domainJobPersistenceManager.marshalObjectLazy("Produce job: ", productionJob.getJob().getJob(), logger);
        }
        goToUnconfigured();

        JobFacade publishJob;
        boolean stateChanged;
        try {
            // The copy, not the caller's job, becomes producedJob and is what the context handler
            // and the published states refer to.
            producedJob = this.getPreparedCopy(productionJob.getJob());

            publishJob = producedJob;
            final ProductionStateStarting productionStateStarting = new ProductionStateStartingImpl(producedJob, false);
            productionJobContextHandler.setProductionJob(producedJob);
            productionStatePropertyManager.getChangeable().change(productionStateStarting);

            stateChanged = false;

            // Both CONFIGURED and CONTROLLING cast the cached state to Configure; a state that is
            // not one throws ClassCastException, and the catch turns it into a MachineException. A
            // null requested state throws NullPointerException here and is handled the same way.
            switch (productionJob.getProductionMachineState()) {
                case CONFIGURED:
                    stateChanged = switchToConfigured((Configure) machineState);
                    break;
                case CONTROLLING:
                    stateChanged = switchToConfigured((Configure) machineState);
                    if (stateChanged) {
                        // Casts machineState as cached after configuring; if that object is not a
                        // StartControlling, the cast fails and the catch unconfigures.
                        stateChanged = switchToControlling((StartControlling) machineState);
                    }
                    break;
                case NOT_CONFIGURED:
                case UNKNOWN:
                case FINISHED:
                    // Thrown inside the try, so this message reaches the caller wrapped a second
                    // time by the catch below.
                    throw new MachineException("Cannot produce job to state "
                            + productionJob.getProductionMachineState() + ".");
            }
        } catch (Throwable exception) {
            // If this rollback itself throws, that exception replaces the original one.
            goToUnconfigured();
            changeProducible();
            throw new MachineException(exception);
        }

        // Only configuring can report false here; switchToControlling returns true whenever it
        // returns.
        if (!stateChanged) {
            log.error("Couldnot change job " + producedJob.getJob().getId() + " to state " + productionJob
                    .getProductionMachineState());
            goToUnconfigured();
            changeProducible();
            return stateChanged;
        }

        log.debug("Job " + producedJob.getJob().getId() + " changed to state " + productionJob
                .getProductionMachineState());

        // Started refers to the same copy that was announced as starting.
        final ProductionStateStartedImpl productionStateStarted = new ProductionStateStartedImpl(publishJob, false);
        log.debug("production state changes to ProductionStateStart with job:" + publishJob.getJob().getName());
        productionStatePropertyManager.getChangeable().change(productionStateStarted);

        return true;
    }

    /**
     * For each sensor of the source network and each print unit it measures, copies gate width,
     * distance from zero position to first mark, selected flash, automatic flash and both flash
     * brightnesses. Values go from the source job's unit to the unit with the same index in the
     * target. Units measured by no sensor keep the target's own values. A unit measured by two
     * sensors is copied twice with identical values. The copied distance overrides whatever
     * getPreparedCopy left in the target.
     */
    private void transferInitialMeasurementParameters(
            final CompleteMeasurementNetwork measurementNetworkSource,
            final JobFacade source,
            final JobFacade target) {
        for (Sensor sensor : measurementNetworkSource.getAllMeasuringSensors()) {
            final Collection<IPrintUnitFacade> controlledUnits =
                    measurementNetworkSource.getControlledUnitsMeasuredBySensor(sensor);
            for (IPrintUnitFacade controlledUnit : controlledUnits) {
                final DomainPrintUnitMeasurement measurementSource =
                        source.getJob().getPrintUnit(controlledUnit.getIndex()).getMeasurement();
                final DomainPrintUnitMeasurement measurementTarget =
                        target.getJob().getPrintUnit(controlledUnit.getIndex()).getMeasurement();

                measurementTarget.setGateWidthMm(measurementSource.getGateWidthMm());
                measurementTarget
                        .setDistanceZeroPositionToFirstMarkMm(measurementSource.getDistanceZeroPositionToFirstMarkMm());
                measurementTarget.setSelectedFlash(measurementSource.getSelectedFlash());
                measurementTarget.setAutomaticFlash(measurementSource.getAutomaticFlash());
                measurementTarget.setBrightnessFlashOne(measurementSource.getBrightnessFlashOne());
                measurementTarget.setBrightnessFlashTwo(measurementSource.getBrightnessFlashTwo());
            }
        }
    }

    @Override
    public boolean canUpdate() {
        // Requires a connection and a cached state that offers UpdateConfiguration; update and
        // updateConfiguration throw without both.
        return isConnected && machineState instanceof UpdateConfiguration;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.melvelor.register.production.ProductionManager#update(de.melvelor.register.job.api.JobFacade
     * )
     */
    @Override
    public boolean update(JobFacade job) throws MelvelorBusinessException, MachineException, InterruptedException,
            Exception {

        final Logger logger = Logger.getLogger("PRODUCTION");
        if (logger.isInfoEnabled()) {
            domainJobPersistenceManager.marshalObjectLazy("Update job: ", job.getJob(), logger);
        }

        // Unlike produce, this precondition is checked up front and rejected with
        // IllegalStateException.
        if (!canUpdate()) {
            final String errMsg = "Cannot update the job now";
            log.fatal(errMsg);
            throw new IllegalStateException(errMsg);
        }

        // The measurement parameters of the currently produced job are carried over into the new job
        // for every print unit measured by a sensor of the current measurement network.
        final CompleteMeasurementNetwork completeMeasurementNetworkBefore = (CompleteMeasurementNetwork)
                measurementNetworkBuilder.buildMeasurementNetwork(productionJobContext);

        // The new job is copied and prepared the same way produce does it, after the network was
        // built from the context of the running job.
        final JobFacade newJob = this.getPreparedCopy(job);
        transferInitialMeasurementParameters(completeMeasurementNetworkBefore, producedJob, newJob);

        // A temporary context used only to validate parametrization. It is disposed whether
        // validation passes or fails, but not when parametrizeExternals throws.
        final IJobContext newJobContext = jobContextFactory.createContextForJob(newJob, false);
        boolean valid = ((UpdateConfiguration) machineState).parametrizeExternals(newJobContext);

        newJobContext.dispose();
        // On rejection, producedJob, the context handler and the published state all remain those
        // of the running job.
        if (!valid) {
            return valid;
        }

        ((UpdateConfiguration) machineState).prepareToUpdateConfiguration(productionJobContext
                .getPrintUnitContainerFacade());

        // From here on the new job replaces the running one, even if updateConfiguration below
        // returns false; nothing is rolled back then.
        producedJob = newJob;

        JobFacade publishJob = newJob;
        // The true flag marks these states as an update rather than a fresh start.
        final ProductionStateStarting productionStateUpdateing = new ProductionStateStartingImpl(publishJob, true);
        productionJobContextHandler.setProductionJob(publishJob);
        productionStatePropertyManager.getChangeable().change(productionStateUpdateing);

        if (!((UpdateConfiguration) machineState).updateConfiguration(productionJobContext,
                incrementalEncoderConfigurationFacade, controlParameterFacade, globalControlServiceFacade, machine,
                seqToFixToggleSpeedLevel, isAlarmWaste)) {
            // Returns with the starting state still published; no started state follows.
            return false;
        }

        log.debug("production state changes to ProductionStateUpdated with job:" + publishJob.getJob().getName());

        final ProductionStateStartedImpl productionStateUpdated = new ProductionStateStartedImpl(publishJob, true);
        productionStatePropertyManager.getChangeable().change(productionStateUpdated);

        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.melvelor.register.production.ProductionManager#updateConfiguration()
     */
    @Override
    public boolean updateConfiguration() throws MelvelorBusinessException, MachineException, InterruptedException {

        // Reapplies configuration for the job already in production; producedJob and the published
        // production state stay unchanged.
        if (!canUpdate()) {
            final String errMsg = "Cannot update the configuration now";
            log.fatal(errMsg);
            throw new IllegalStateException(errMsg);
        }

        ((UpdateConfiguration) machineState).prepareToUpdateConfiguration(productionJobContext
                .getPrintUnitContainerFacade());
        if (!((UpdateConfiguration) machineState).updateConfiguration(productionJobContext,
                incrementalEncoderConfigurationFacade, controlParameterFacade, globalControlServiceFacade, machine,
                seqToFixToggleSpeedLevel, isAlarmWaste)) {
            return false;
        }

        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.melvelor.register.production.ProductionManager#stopProduction()
     */

    @Override
    public boolean stopProduction() throws MachineException {
        // When the cached state cannot unconfigure, nothing happens and true is returned; every
        // normal return yields true.
        if (machineState instanceof Unconfigure) {
            try {
                transitionPhasePropertyManager.getChangeable().change(new PhaseUnconfiguring() {
                });
                final Unconfigure unconfigure = (Unconfigure) machineState;
                unconfigure.unconfigure();
                // Cleared only after unconfigure returns. If it throws, producedJob keeps the job,
                // finally resets the phase and no ended state is published.
                producedJob = null;
            } finally {
                transitionPhasePropertyManager.getChangeable().change(new NoTransitionPhase() {
                });
            }
            log.debug("production state changes to ProductionStateEnd");
            // Published only after a successful unconfigure, never when the state check above
            // fails.
            productionStatePropertyManager.getChangeable().change(new ProductionStateEnded() {
            });

        }
        return true;
    }

    // ~ Setup and lifecycle
    // =================================================================================

    void setParameter(
            MeasurementNetworkBuilder newMeasurementNetworkBuilder,
            MachineStateProcessor newMachineStateProcessor,
            Listenable<PlcConnectionState> newListenableConnectionState,
            MultiplePositioningControllers newMultiplePositioningControllers,
            IGlobalControlServiceFacade newGlobalControlServiceFacade,
            IProductionJobContext newProductionJobContext,
            IProductionJobContextHandler newProductionJobContextHandler,
            IJobContextFactory newJobContextFactory,
            IControlParameterFacade newControlParameterFacade,
            IIncrementalEncoderConfigurationFacade newIncrementalEncoderConfigurationFacade,
            Machine newMachine,
            DomainJobPersistenceManager newDomainJobPersistenceManager) {
        // Only stores collaborators; it must precede startup, which uses the connection source,
        // processor, positioning controllers and machine.
        measurementNetworkBuilder = newMeasurementNetworkBuilder;
        machineStateProcessor = newMachineStateProcessor;
        listenableConnectionState = newListenableConnectionState;
        multiplePositioningControllers = newMultiplePositioningControllers;
        globalControlServiceFacade = newGlobalControlServiceFacade;
        productionJobContext = newProductionJobContext;
        productionJobContextHandler = newProductionJobContextHandler;
        jobContextFactory = newJobContextFactory;
        controlParameterFacade = newControlParameterFacade;
        incrementalEncoderConfigurationFacade = newIncrementalEncoderConfigurationFacade;
        machine = newMachine;
        domainJobPersistenceManager = newDomainJobPersistenceManager;

    }

    /**
     * Creates the job updater over this manager's production state listenable. It then registers
     * the updater and both listeners, which from then on keep machineState and isConnected
     * current.
     */
    void startup() {
        jobUpdater =
                new ProducedJobUpdater(multiplePositioningControllers, getProductionStateListenable(), machine);

        listenableConnectionState.addListener(plcConnectionStateListener);
        machineStateProcessor.addListener(machineStateListener);

        machineStateProcessor.addListener(jobUpdater);
    }

    void shutdown() {
        try {
            // Runs while the listeners are still attached. A MachineException is logged, but an
            // IllegalStateException from an unknown state propagates and skips the removals below.
            goToUnconfigured();
        } catch (MachineException exception) {
            log.error("Couldnot take job out of production during shutdown.", exception);
        }

        machineStateProcessor.removeListener(jobUpdater);
        machineStateProcessor.removeListener(machineStateListener);
        listenableConnectionState.removeListener(plcConnectionStateListener);
        // Disposed last, after it no longer receives state changes.
        jobUpdater.dispose();
    }

    @Override
    public void updateProducedJobWithProcessData() {
        // Delegates to the updater created in startup, so this needs startup to have run.
        jobUpdater.updateJobWithProcessData();
    }

    @Override
    public void updateProducedJobWithCalculatedTargetPositions() {
        // Same delegation as above, for the calculated target positions.
        jobUpdater.updateJobWithCalculatedTargetPositions();
    }

    /**
     * Does deep copy of specified job. If gate presetting is enabled, the distance from zero position
     * to first mark is deleted from the measurement of every print unit of the copy.
     * 
     * @param unpreparedJob
     *            Job which needs to be prepared before production can continue.
     * @return Prepared job.
     */
    private JobFacade getPreparedCopy(JobFacade unpreparedJob) throws Exception {
        // The caller's job stays untouched; all preparation happens on the copy.
        final JobFacade preparedJob = DeepCopier.deepCopy(unpreparedJob);
        // If gate presetting is enabled, we reset the measurement term distance zero position to
        // first mark
        if (GatePresettingEnabledness.ENABLED
                .equals(globalControlServiceFacade.getGatePresettingEnabledness())) {
            for (int i = 0; i < preparedJob.getJob().getPrintUnitCount(); i++) {
                final DomainPrintUnitMeasurement measurement =
                        preparedJob.getJob().getPrintUnit(i).getMeasurement();
                // With, say, 3 print units, indices 0, 1 and 2 each lose this value; with gate
                // presetting disabled the copy keeps it.
                measurement.deleteDistanceZeroPositionToFirstMarkMm();
            }
        }
        return preparedJob;
    }

}
