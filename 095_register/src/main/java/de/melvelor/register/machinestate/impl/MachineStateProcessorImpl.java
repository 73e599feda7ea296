/*
 * Drives the register machine through its lifecycle. It holds the current MachineState, tells
 * registered listeners about each transition, and passes each lifecycle step on to the register
 * controller, motor, encoder, connector, external signals and the orchestrizers. setComponents
 * must run first to inject these collaborators. configure then parametrizes them in a fixed order
 * and stores the measurement network it builds, and unconfigure takes most of that back down.
 * gotoStandby/releaseStandby, beforeLoad/afterLoad and startControlling/finish are paired,
 * package-private steps, so only code in this package can invoke them. The checked exceptions of
 * the components are rethrown wrapped in MachineException, so callers handle one type.
 */
package de.melvelor.register.machinestate.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignals;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException;
import de.melvelor.register.business.proxy.impl.rtcontrol.RegisterController;
import de.melvelor.register.business.proxy.impl.rtcontrol.RegisterControllerException;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.externaljobcontrol.HmiExternalJobControl;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.component.incrementalencoder.api.IncrementalEncoder;
import de.melvelor.register.machine.component.incrementalencoder.api.IncrementalEncoderException;
import de.melvelor.register.machine.component.motor.Motor;
import de.melvelor.register.machine.component.motor.MotorException;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.external.dimudrive.api.Dimudrive;
import de.melvelor.register.machine.external.dimudrive.api.DimudriveEvent;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.functions.speed.Speed;
import de.melvelor.register.machinestate.impl.connector.Connector;
import de.melvelor.register.machinestate.impl.global.speed.SpeedMachineStateListener;
import de.melvelor.register.machinestate.impl.global.speed.SpeedMachineStateListenerFactory;
import de.melvelor.register.machinestate.impl.orchestration.ComponentPanelOrchestrizer;
import de.melvelor.register.machinestate.impl.orchestration.MachineUnitOrchestrizer;
import de.melvelor.register.machinestate.impl.orchestration.OrchestrationException;
import de.melvelor.register.machinestate.impl.orchestration.PrintedWebStateOrchestrizer;
import de.melvelor.register.machinestate.impl.orchestration.SensorOrchestrizer;
import de.melvelor.register.machinestate.impl.orchestration.TraversebarOrchestrizer;
import de.melvelor.register.machinestate.impl.orchestration.WasteProcessingOrchestrizer;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.melvelor.register.measurementnetwork.SensorsWithValidParameterSets;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

class MachineStateProcessorImpl implements
        MachineStateProcessor {

    private static final Logger log = Logger
            .getLogger(MachineStateProcessorImpl.class);

    private final List<MachineStateListener> listeners;
    {
        // A copy-on-write list lets a listener add or remove listeners from inside
        // changeMachineState while setCurrentState is iterating, because each loop walks a
        // snapshot of the list; the view returned by getMachineStateListeners iterates the same
        // way.
        listeners = new CopyOnWriteArrayList<MachineStateListener>();
    }

    private MachineState currentState;

    {
        // Every processor starts in the not-configured state, which is built with a reference back
        // to this processor; isCurrentState calls equals on this field, so it must not become
        // null.
        this.currentState = new NotConfiguredImpl(this);
    }

    private RegisterController registerController;

    private Motor motor;

    private IncrementalEncoder incEncoder;

    private SensorOrchestrizer sensorOrchestrizer;

    private ComponentPanelOrchestrizer componentPanelOrchestrizer;

    private Dimudrive dimudrive;

    private HmiExternalJobControl hmiExternalJobControl;

    private Connector connector;

    private MachineUnitOrchestrizer machineUnitOrchestrator;

    private PrintedWebStateOrchestrizer printedWebStateOrchestrizer;

    private WasteProcessingOrchestrizer wasteProcessingOrchestrizer;

    private TraversebarOrchestrizer traversebarOrchestrizer;

    private ExternalSignals externSignals;

    private SpeedMachineStateListener speedMachineStateListener;

    /**
     * Injected by setComponents; the network it builds is kept in the field below.
     */
    private MeasurementNetworkBuilder measurementNetworkBuilder;
    /**
     * Null until configure has reached the build step; unconfigure does not clear it, so it keeps
     * the last network built.
     */
    private CompleteMeasurementNetwork completeMeasurementNetwork;

    /**
     * @see de.melvelor.register.machinestate.statecontrol.MachineStateProcessor#addListener(de
     *      .melvelor.register.machinestate.statecontrol.MachineStateListener)
     */
    @Override
    public void addListener(final MachineStateListener machineStateListener) {
        this.listeners.add(machineStateListener);
        // A new listener is told the current state at once, with null as the old state, so it
        // learns where the machine is without waiting for the next transition; the same listener
        // added twice is stored twice and notified twice per change.
        machineStateListener.changeMachineState(null, this.currentState);
    }

    /**
     * @see de.melvelor.register.machinestate.statecontrol.MachineStateProcessor#removeListener(de
     *      .melvelor.register.machinestate.statecontrol.MachineStateListener)
     */
    @Override
    public void removeListener(final MachineStateListener machineStateListener) {
        // Removes only the first matching entry, so a listener that was added twice goes on
        // receiving one notification per change.
        this.listeners.remove(machineStateListener);
    }

    List<MachineStateListener> getMachineStateListeners() {
        // Read-only view used by MachineStateProcessorMonitor to report the listeners still
        // registered at shutdown.
        return Collections.unmodifiableList(this.listeners);
    }

    void setCurrentState(final MachineState newCurrentState) {
        final MachineState oldMachineState = this.currentState;
        // The field is updated before any listener runs, so code that reads currentState during a
        // callback already sees the new state; setting the same state again is not rejected and
        // still notifies every listener.
        this.currentState = newCurrentState;

        for (final MachineStateListener l : this.listeners) {
            l.changeMachineState(oldMachineState, this.currentState);
        }
    }

    boolean isCurrentState(final MachineState checkState) {
        // A mismatch is logged as an error and reported as false instead of thrown, which leaves
        // the caller to decide whether to go on.
        if (this.currentState.equals(checkState) == false) {
            final String errMsg = "State " + checkState + " is not the current state " + this.currentState;
            log.error(errMsg);
            return false;
        }
        return true;
    }

    void setComponents(
            final MeasurementNetworkBuilder measurementNetworkBuilder,
            final RegisterController registerController,
            final SensorOrchestrizer sensorOrchestrizer,
            final ComponentPanelOrchestrizer componentPanelOrchestrizer,
            final Motor motor,
            final Dimudrive dimudrive,
            final HmiExternalJobControl hmiExternalJobControl,
            final Connector connector,
            final IncrementalEncoder incEncoder,
            final MachineUnitOrchestrizer machineUnitOrchestrator,
            final PrintedWebStateOrchestrizer printedWebStateOrchestrizer,
            final WasteProcessingOrchestrizer wasteProcessingOrchestrizer,
            final TraversebarOrchestrizer traversebarOrchestrizer,
            final ExternalSignals externSignals) {
        // The speed listener is created and registered here rather than at construction, so
        // getSpeedListenable only works after this call, and registering it through addListener
        // gives it the current state right away. Calling setComponents again registers a further
        // speed listener and overwrites the field, so dispose then removes only the latest one.
        this.speedMachineStateListener = SpeedMachineStateListenerFactory
                .createSpeedMachineStateListener();
        this.addListener(this.speedMachineStateListener);

        this.measurementNetworkBuilder = measurementNetworkBuilder;
        this.registerController = registerController;
        this.sensorOrchestrizer = sensorOrchestrizer;
        this.componentPanelOrchestrizer = componentPanelOrchestrizer;
        this.motor = motor;
        this.dimudrive = dimudrive;
        this.hmiExternalJobControl = hmiExternalJobControl;
        this.connector = connector;
        this.incEncoder = incEncoder;
        this.machineUnitOrchestrator = machineUnitOrchestrator;
        this.printedWebStateOrchestrizer = printedWebStateOrchestrizer;
        this.wasteProcessingOrchestrizer = wasteProcessingOrchestrizer;
        this.traversebarOrchestrizer = traversebarOrchestrizer;
        this.externSignals = externSignals;
    }

    RegisterController getRegisterController() {
        return this.registerController;
    }
    
    CompleteMeasurementNetwork getConfiguredMeasurementNetwork() {
        return completeMeasurementNetwork;
    }

    Motor getMotor() {
        return this.motor;
    }

    Connector getConnector() {
        return this.connector;
    }

    Dimudrive getDimudrive() {
        return this.dimudrive;
    }

    IncrementalEncoder getIncEncoder() {
        return this.incEncoder;
    }

    void configure(
            final IProductionJobContext productionJobContext,
            final IIncrementalEncoderConfigurationFacade allIncrementalEncoderConfigurations,
            final IControlParameterFacade controlParameterConfiguration,
            final IGlobalControlServiceFacade globalControlServiceFacade,
            final Machine machine)
            throws MachineException {
        // The steps run in dependency order. The measurement network must exist before the
        // register controller, sensor orchestrizer, connector, component panel and traversebar are
        // parametrized with it, and the connector is parametrized before it is connected. A step
        // that throws aborts the remaining steps and leaves the earlier components parametrized.
        // The finally block logs completion either way.
        log.debug("Start parametrization");
        try {
            log.debug("MachineUnitOrchestrator: parametrize");
            this.machineUnitOrchestrator.parametrize(
                    productionJobContext.getPrintUnitContainerFacade(),
                    machine);
            
            log.debug("MeasurementNetwork: building");
            // Stored in the field as soon as it is built, so it stays set even if a later step
            // fails.
            completeMeasurementNetwork = measurementNetworkBuilder.buildMeasurementNetwork(productionJobContext);
            // The parameter sets come from the network just built and are shared by the register
            // controller, sensor orchestrizer, connector and traversebar.
            SensorsWithValidParameterSets sensorParameterSets = measurementNetworkBuilder.getSensorParameterSetsFor(
                    completeMeasurementNetwork, productionJobContext);
            
            log.debug("Register controller: parametrize");
            this.registerController.parametrize(productionJobContext,
                    controlParameterConfiguration,
                    globalControlServiceFacade,
                    completeMeasurementNetwork,
                    sensorParameterSets,
                    machine.getControlConfig(),
                    machine.getPrevent());

            log.debug("MotorDirection: parametrize");
            this.motor.parametrizeMotorDirection();

            log.debug("Incremental encoder: parametrize");
            this.incEncoder
                    .parametrize(allIncrementalEncoderConfigurations.getAvailableIncrementalEncoderConfigurations());

            log.debug("Sensor orchestrizer: parametrize");
            this.sensorOrchestrizer.parametrize(sensorParameterSets);

            log.debug("Connector: parametrize");
            this.connector.parametrize(
                    productionJobContext.getPrintUnitContainerFacade(),
                    globalControlServiceFacade);

            log.debug("Connector: connect");
            // The processor hands itself to the connector, together with the controller, network,
            // parameter sets and motor set up above.
            this.connector.connect(productionJobContext, registerController, 
                    completeMeasurementNetwork, sensorParameterSets, motor, this);

            log.debug("Waste processing: parametrize");
            this.wasteProcessingOrchestrizer.parametrize(
                    productionJobContext.getModelElementAccess(),
                    productionJobContext.getPrintUnitContainerFacade()
                    , productionJobContext.getJobMachineProperties(), machine);

            log.debug("Printed web state: parameterize");
            // Printed web state takes the same four arguments as waste processing: model access,
            // print units, job machine properties and the machine.
            this.printedWebStateOrchestrizer.parametrize(
                    productionJobContext.getModelElementAccess(),
                    productionJobContext.getPrintUnitContainerFacade()
                    , productionJobContext.getJobMachineProperties(), machine);

            log.debug("ComponentPanelOrchestrizer: parameterize");
            this.componentPanelOrchestrizer
                    .parametrize(productionJobContext, completeMeasurementNetwork);

            log.debug("Traversebar: parameterize");
            // Both automatic flags are read from the job machine properties and passed on as plain
            // booleans.
            this.traversebarOrchestrizer.parametrize(productionJobContext, 
                    machine, completeMeasurementNetwork, sensorParameterSets,
                    productionJobContext.getJobMachineProperties().isBeschleunigungsAutomatik(), 
                    productionJobContext.getJobMachineProperties().isRollenwechselAutomatik());
            
            log.debug("ExternSignals: parametrize");
            // Orders sensors by ascending getIndex and returns -1, 1 or 0; for indices 3 and 1 it
            // returns 1, so the sensor with index 1 sorts first.
            final Comparator<Sensor> sensorDelegateComparator = new Comparator<Sensor>() {

                @Override
                public int compare(final Sensor sensorDelegate1,
                        final Sensor sensorDelegate2) {
                    final int result;
                    if (sensorDelegate1.getIndex() < sensorDelegate2
                            .getIndex())
                        result = -1;
                    else if (sensorDelegate1.getIndex() > sensorDelegate2
                            .getIndex())
                        result = 1;
                    else
                        result = 0;
                    return result;
                }
            };

            // The active sensors are copied into a new list before sorting, so the network's own
            // collection keeps its order.
            final List<Sensor> sensorDelegates = new ArrayList<Sensor>(
                    completeMeasurementNetwork.getActiveSensors());
            Collections.sort(sensorDelegates, sensorDelegateComparator);

            // With no active sensors the external output is not parametrized. Otherwise it gets
            // the PLC index of the sensor with the lowest index: for active indices 4, 2 and 7,
            // the sensor with index 2 is chosen and its getPlcIndex is passed, which need not
            // equal 2.
            if (sensorDelegates.isEmpty() == false) {
                final short index = sensorDelegates.get(0)
                        .getPlcIndex();
                this.externSignals.getExternOut().parametrize(index);
            }
        } catch (final ExternalSignalsException e) {
            // Only the checked types listed are wrapped; unchecked exceptions pass through
            // unchanged.
            throw new MachineException(e);
        } catch (final MelvelorBusinessException e) {
            throw new MachineException(e);
        } catch (final IncrementalEncoderException e) {
            throw new MachineException(e);
        } catch (final OrchestrationException e) {
            throw new MachineException(e);
        } catch (final MotorException e) {
            throw new MachineException(e);
        } finally {
            log.debug("Parametrization done");
        }
    }

    void unconfigure() throws MachineException {
        /*
         * Disconnect before unparametrizing.
         */
        this.connector.disconnect();

        /*
         * Unparametrize the orchestrizers.
         */
        try {
            // An OrchestrationException here stops the remaining unparametrize calls and also
            // skips the register controller below, because that call sits after the try.
            this.printedWebStateOrchestrizer.unparametrize();
            this.traversebarOrchestrizer.unparametrize();
            this.componentPanelOrchestrizer.unparametrize();
            this.sensorOrchestrizer.unparametrize();
        } catch (final OrchestrationException e) {
            throw new MachineException(e);
        }
        this.registerController.unparametrize();
    }

    /**
     * Puts the components into standby. It starts with the connector and motor and ends with the
     * register controller, while printed web state and waste processing are stopped rather than
     * put into standby. releaseStandby runs almost the reverse order, so the register controller
     * is the last to go into standby and the first to leave it. A failing step aborts the
     * sequence, leaving earlier components in standby and later ones unchanged.
     */
    void gotoStandby() throws MachineException {
        log.debug("Start gotoStandby()");
        try {
            this.connector.gotoStandby();

            log.debug("Motor: Go to standby");
            this.motor.setStandby(true);

            log.debug("ComponentPanelOrchestrizer: gotoStandby");
            this.componentPanelOrchestrizer.standby();

            log.debug("Traversebar orchestrizer: Go to standby");
            this.traversebarOrchestrizer
                    .setStandbyMode(TraversebarOrchestrizer.StandbyMode.STANDBY);

            log.debug("Sensor orchestrizer: Go to standby");
            this.sensorOrchestrizer.setStandby(true);

            log.debug("Printed web state: Stop");
            // The two processing orchestrizers are stopped here; releaseStandby and
            // startControlling both start them again.
            this.printedWebStateOrchestrizer.stop();

            log.debug("Waste processing: Stop");
            this.wasteProcessingOrchestrizer.stop();

            log.debug("Register controller: Go to standby");
            this.registerController.setStandby(true);
        } catch (final RegisterControllerException e) {
            throw new MachineException(e);
        } catch (final MotorException e) {
            throw new MachineException(e);
        } catch (final OrchestrationException e) {
            throw new MachineException(e);
        } finally {
            log.debug("Done gotoStandby()");
        }
    }

    /**
     * Nearly the reverse of gotoStandby, with one difference: the component panel and the
     * traversebar keep the same relative order, panel first.
     */
    void releaseStandby() throws MachineException {
        log.debug("Start releaseStandby()");
        try {
            log.debug("Register controller: Release standby");
            this.registerController.setStandby(false);

            log.debug("Waste processing: Start");
            this.wasteProcessingOrchestrizer.start();

            log.debug("Printed web state: Start");
            this.printedWebStateOrchestrizer.start();

            log.debug("Sensor orchestrizer: Release standby");
            this.sensorOrchestrizer.setStandby(false);

            log.debug("ComponentPanelOrchestrizer: Release standby");
            this.componentPanelOrchestrizer.releaseStandby();

            log.debug("Traversebar orchestrizer: Release standby");
            this.traversebarOrchestrizer
                    .setStandbyMode(TraversebarOrchestrizer.StandbyMode.RELEASE);

            log.debug("Motor: Release standby");
            this.motor.setStandby(false);

            this.connector.releaseStandby();
        } catch (final RegisterControllerException e) {
            throw new MachineException(e);
        } catch (final MotorException e) {
            throw new MachineException(e);
        } catch (final OrchestrationException e) {
            throw new MachineException(e);
        } finally {
            log.debug("Done releaseStandby()");
        }
    }

    /**
     * Only the motor goes into standby before loading; afterLoad takes it out again.
     */
    void beforeLoad() throws MachineException {
        log.debug("Start beforeLoad()");
        try {
            this.motor.setStandby(true);
        } catch (final MotorException exception) {
            throw new MachineException(exception);
        } finally {
            log.debug("Done beforeLoad()");
        }
    }

    /**
     * Catches Exception rather than specific types, so any failure, unchecked ones included,
     * reaches the caller as MachineException; a failing step leaves the later steps undone.
     */
    void afterLoad() throws MachineException {
        log.debug("Start afterLoad()");
        try {
            log.debug("Motor: Switch on");
            this.motor.setStandby(false);

            log.debug("Sensor orchestrizer: Switch on");
            this.sensorOrchestrizer.switchOn();

            log.debug("Traversebar orchestrizer: Activate all");
            this.traversebarOrchestrizer.activateAllParametrized();
        } catch (final Exception e) {
            throw new MachineException(e);
        } finally {
            log.debug("Done afterLoad()");
        }
    }

    /**
     * Switches the register controller on before starting waste processing and printed web state;
     * finish stops those two before it switches the controller off.
     */
    void startControlling() throws MachineException {
        log.debug("Start startControlling()");
        try {
            log.debug("Register controller: Switch on");
            this.registerController.switchOn();

            log.debug("Waste processing: Start");
            this.wasteProcessingOrchestrizer.start();

            log.debug("Printed web state: Start");
            this.printedWebStateOrchestrizer.start();
        } catch (final RegisterControllerException e) {
            throw new MachineException(e);
        } catch (final OrchestrationException e) {
            throw new MachineException(e);
        } finally {
            log.debug("Done startControlling()");
        }
    }

    /**
     * Undoes startControlling and afterLoad: processing stops first, then the traversebars are
     * inactivated, then the register controller and sensors are switched off. The motor is not
     * touched.
     */
    void finish() throws MachineException {
        log.debug("Start finish()");
        try {
            log.debug("Printed web state: Stop");
            this.printedWebStateOrchestrizer.stop();

            log.debug("Waste processing: Stop");
            this.wasteProcessingOrchestrizer.stop();

            log.debug("Traversebar orchestrizer: Inactivate all");
            this.traversebarOrchestrizer.inactivateAllParametrized();

            log.debug("Register controller: Switch off");
            this.registerController.switchOff();

            log.debug("Sensor orchestrizer: Switch off");
            this.sensorOrchestrizer.switchOff();
        } catch (final RegisterControllerException e) {
            throw new MachineException(e);
        } catch (final OrchestrationException e) {
            throw new MachineException(e);
        } finally {
            log.debug("Done finish()");
        }
    }

    /**
     * Returns true for outcomes that let the job continue, including a disabled drive and
     * unchanged parameters, and false for any other DimudriveEvent; a connectivity failure is
     * thrown as MachineException instead.
     */
    private boolean doDimudriveParametrization(
            final ModelElementAccess modelElementAccess,
            final IPrintUnitContainerFacade printUnitContainerFacade)
            throws InterruptedException, MachineException {
        final DimudriveEvent ddEvent;
        try {
            if (this.dimudrive.isEnabled()) {
                log.debug("Dimudrive: parametrize");

                // The result of readAdmitNullValue is cast to Integer and unboxed to int, so these
                // cylinder items must hold a value at this point.
                final int impressionsPerFormat = (Integer) printUnitContainerFacade
                        .getFixColourPrintUnitFacade()
                        .getPrintUnitEntity()
                        .getPropertiesEntity()
                        .getCylinderEntity()
                        .getNumberOfImpressionsItem()
                        .getValueListenable()
                        .readAdmitNullValue();

                // The driven unit id is shifted down by one to index the print unit facades, so id
                // 1 selects the facade at index 0.
                final IPrintUnitFacade drivenUnit = printUnitContainerFacade.getPrintUnitFacade(this.dimudrive.getDrivenUnitId() - 1);
                // Impressions per revolution is the driven cylinder's impressions times its
                // knives; for example, 2 impressions and 3 knives give 6.
                final int impressionsPerRevolution = ((Integer) drivenUnit
                        .getPrintUnitEntity()
                        .getPropertiesEntity()
                        .getCylinderEntity()
                        .getNumberOfImpressionsItem()
                        .getValueListenable()
                        .readAdmitNullValue())
                        .intValue()
                        * ((Integer) drivenUnit
                                .getPrintUnitEntity()
                                .getPropertiesEntity()
                                .getCylinderEntity()
                                .getNumberOfKnivesItem()
                                .getValueListenable()
                                .readAdmitNullValue())
                                .intValue();

                // The format size is looked up by the driven unit's facade and passed on in
                // micrometers.
                final FormatSizeMetricUnits formatSize = modelElementAccess
                        .<FormatSizeMetricUnits> getInstanceAccessForModelElement(FormatSizeMetricUnits.class)
                        .getInstanceByKey(drivenUnit)
                        .getValue();
                final long formatSizeYMicrometers = formatSize
                        .getSizeMicrometers();

                ddEvent = this.dimudrive.parametrize(
                        impressionsPerFormat,
                        impressionsPerRevolution,
                        formatSizeYMicrometers);

            } else {
                log.debug("Dimudrive is disabled");
                // A disabled drive is mapped to the not-supported event, which the switch below
                // accepts, so a disabled drive does not block the external job control step.
                ddEvent = DimudriveEvent.PARAMETRIZATION_REJECTED_DIMUDRIVE_NOT_SUPPORTED;
            }
        } catch (final ConnectivityException e) {
            throw new MachineException(e);
        }

        switch (ddEvent) {
        case PARAMETRIZATION_DONE:
        case PARAMETRIZATION_REJECTED_DIMUDRIVE_NOT_SUPPORTED:
        case PARAMETRIZATION_REJECTED_PARAMETERS_NOT_CHANGED:
        case SWITCHED_TO_OPERATIONAL:
            return true;
        default:
            return false;
        }
    }

    private boolean doExternalJobControlParametrization(final IJobContext jobContext) {

        // Returns whatever the HMI configure command reports; nothing is caught here, so unchecked
        // failures propagate.
        return this.hmiExternalJobControl.getProcessCommandConfigure().configure(
                jobContext.getJobAttributesEntity(),
                jobContext.getJobMachineProperties(),
                jobContext.getModelElementAccess(),
                jobContext.getPrintUnitContainerFacade());
    }

    /**
     * Parameterizes external subsystems.
     * 
     * @param jobContext
     * @return true, if all external subsystems could be parameterized.
     * @throws MachineException
     * @throws InterruptedException
     */
    boolean parametrizeExternals(final IJobContext jobContext)
            throws MachineException, InterruptedException {
        final ModelElementAccess modelElementAccess = jobContext
                .getModelElementAccess();
        final IPrintUnitContainerFacade printUnitContainerFacade = jobContext
                .getPrintUnitContainerFacade();

        // Dimudrive runs first; if it yields false, the external job control is never configured
        // and false is returned.
        if (this.doDimudriveParametrization(modelElementAccess,
                printUnitContainerFacade) == false)
            return false;

        if (this.doExternalJobControlParametrization(jobContext) == false)
            return false;

        return true;
    }

    @Override
    public Listenable<Speed> getSpeedListenable() {
        // setComponents must have run first; before that the speed listener field is null.
        return this.speedMachineStateListener.getSpeedListenable();
    }

    /**
     * Removes the speed listener registered in setComponents.
     */
    void dispose() {
        // A notification already running in setCurrentState may still reach this listener, because
        // that loop walks a snapshot of the list.
        this.removeListener(this.speedMachineStateListener);
    }

}
