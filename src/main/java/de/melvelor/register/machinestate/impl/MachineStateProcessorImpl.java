/*
 * Holds the machine's current state, tells registered listeners about each change, and drives the
 * machine's components through a production job's lifecycle. setComponents injects the components
 * once and registers a speed listener. configure then parametrizes them in a fixed order for one
 * job and builds the measurement network that later steps share. gotoStandby/releaseStandby,
 * beforeLoad/afterLoad, startControlling and finish switch those components on and off, and
 * unconfigure tears down the job-dependent ones. Component exceptions are wrapped in
 * MachineException, and state objects such as NotConfiguredImpl receive this processor so they can
 * call back into it.
 */
package de.melvelor.register.machinestate.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignals;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException;
import de.melvelor.register.business.proxy.impl.rtcontrol.RegisterController;
import de.melvelor.register.business.proxy.impl.rtcontrol.RegisterControllerException;
import de.melvelor.register.machine.component.sensor.api.Sensor;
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
import de.melvelor.register.machine.external.dimudrive.api.Dimudrive;
import de.melvelor.register.machine.external.dimudrive.api.DimudriveEvent;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.functions.speed.Speed;
import de.melvelor.register.machinestate.impl.connector.Connector;
import de.melvelor.register.machinestate.impl.global.speed.SpeedMachineStateListener;
import de.melvelor.register.machinestate.impl.global.speed.SpeedMachineStateListenerFactory;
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

class MachineStateProcessorImpl implements MachineStateProcessor {

    private static final Logger log = Logger.getLogger(MachineStateProcessorImpl.class);

    /**
     * Copy-on-write list: the loop in setCurrentState iterates over a snapshot, so a listener may
     * add or remove listeners while it is being notified without a
     * ConcurrentModificationException; such changes only affect later notifications.
     */
    private final List<MachineStateListener> listeners = new CopyOnWriteArrayList<MachineStateListener>();

    /**
     * Starts as a non-null NotConfiguredImpl bound to this processor, so isCurrentState can call
     * equals on it before any transition has happened.
     */
    private MachineState currentState = new NotConfiguredImpl(this);

    private RegisterController registerController;
    private Motor motor;
    private IncrementalEncoder incEncoder;
    private SensorOrchestrizer sensorOrchestrizer;
    private Dimudrive dimudrive;
    private HmiExternalJobControl hmiExternalJobControl;
    private Connector connector;
    private MachineUnitOrchestrizer machineUnitOrchestrator;
    private PrintedWebStateOrchestrizer printedWebStateOrchestrizer;
    private WasteProcessingOrchestrizer wasteProcessingOrchestrizer;
    private TraversebarOrchestrizer traversebarOrchestrizer;
    private ExternalSignals externSignals;
    private SpeedMachineStateListener speedMachineStateListener;

    private MeasurementNetworkBuilder measurementNetworkBuilder;
    /**
     * Stays null until configure builds it; getConfiguredMeasurementNetwork returns null before
     * that and keeps the last built network after unconfigure.
     */
    private CompleteMeasurementNetwork completeMeasurementNetwork;

    @Override
    public void addListener(MachineStateListener machineStateListener) {
        listeners.add(machineStateListener);
        machineStateListener.changeMachineState(null, currentState);
    }

    @Override
    public void removeListener(MachineStateListener machineStateListener) {
        // Removes only the first occurrence of a listener that was added more than once.
        listeners.remove(machineStateListener);
    }

    /**
     * Read-only view backed by the live list, so it reflects listeners added or removed later.
     */
    List<MachineStateListener> getMachineStateListeners() {
        return Collections.unmodifiableList(listeners);
    }

    /**
     * Zustandswechsel
     * 
     * @param newCurrentState
     */
    void setCurrentState(MachineState newCurrentState) {
        // The old state is captured before the field is replaced so that each listener receives
        // both ends of the transition. Setting the same state again still notifies everyone.
        final MachineState oldMachineState = currentState;
        currentState = newCurrentState;

        // Listeners run on the caller's thread in registration order. If one throws, the remaining
        // ones are skipped, but currentState has already changed.
        for (final MachineStateListener l : listeners) {
            l.changeMachineState(oldMachineState, currentState);
        }
    }

    boolean isCurrentState(MachineState checkState) {
        // Compares with equals. A mismatch is logged and reported as false rather than thrown, so
        // callers decide how to react.
        if (!currentState.equals(checkState)) {
            final String errMsg = "State " + checkState + " is not the current state " + currentState;
            log.error(errMsg);
            return false;
        }
        return true;
    }

    void setComponents(MeasurementNetworkBuilder measurementNetworkBuilder,
            RegisterController registerController,
            SensorOrchestrizer sensorOrchestrizer,
            Motor motor,
            Dimudrive dimudrive,
            HmiExternalJobControl hmiExternalJobControl,
            Connector connector,
            IncrementalEncoder incEncoder,
            MachineUnitOrchestrizer machineUnitOrchestrator,
            PrintedWebStateOrchestrizer printedWebStateOrchestrizer,
            WasteProcessingOrchestrizer wasteProcessingOrchestrizer,
            TraversebarOrchestrizer traversebarOrchestrizer,
            ExternalSignals externSignals) {

        // Each call creates and registers a fresh speed listener, which addListener immediately
        // feeds the current state. dispose removes only the one held in this field.
        this.speedMachineStateListener = SpeedMachineStateListenerFactory.createSpeedMachineStateListener();
        addListener(speedMachineStateListener);

        this.measurementNetworkBuilder = measurementNetworkBuilder;
        this.registerController = registerController;
        this.sensorOrchestrizer = sensorOrchestrizer;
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
        return registerController;
    }

    /**
     * Returns the network built by the most recent configure, or null if configure has not yet
     * built one.
     */
    CompleteMeasurementNetwork getConfiguredMeasurementNetwork() {
        return completeMeasurementNetwork;
    }

    Motor getMotor() {
        return motor;
    }

    Connector getConnector() {
        return connector;
    }

    Dimudrive getDimudrive() {
        return dimudrive;
    }

    IncrementalEncoder getIncEncoder() {
        return incEncoder;
    }

    /**
     * Konfiguration aller Komponenten der Maschine
     * 
     * @param productionJobContext
     * @param allIncrementalEncoderConfigurations
     * @param controlParameterConfiguration
     * @param globalControlServiceFacade
     * @param machine
     * @throws MachineException bei Parametrierungsfehlern
     */
    void configure(IProductionJobContext productionJobContext,
            IIncrementalEncoderConfigurationFacade allIncrementalEncoderConfigurations,
            IControlParameterFacade controlParameterConfiguration,
            IGlobalControlServiceFacade globalControlServiceFacade,
            Machine machine) throws MachineException {

        // Parametrization runs in a fixed order: later steps consume the measurement network and
        // sensor parameter sets produced early on.
        log.debug("Start parametrization");
        try {
            log.debug("MachineUnitOrchestrator: parametrize");
            // Machine units come first and use the print unit container of the job.
            machineUnitOrchestrator.parametrize(productionJobContext.getPrintUnitContainerFacade(),
                    machine);

            log.debug("MeasurementNetwork: building");
            // Builds the network for this job and stores it in the field. The register controller,
            // connector, traverse bar and extern-signal steps below all use it.
            completeMeasurementNetwork = (CompleteMeasurementNetwork) measurementNetworkBuilder.buildMeasurementNetwork(productionJobContext);
            // Derived from the network just built, so this must follow the line above. The same
            // object goes to the register controller, sensor orchestrizer, connector and traverse
            // bar.
            final SensorsWithValidParameterSets sensorParameterSets = (SensorsWithValidParameterSets) measurementNetworkBuilder.getSensorParameterSetsFor(completeMeasurementNetwork, productionJobContext);

            log.debug("Register controller: parametrize");
            // The register controller needs the network, the sensor sets and the machine's control
            // config, so it cannot run before the network is built.
            registerController.parametrize(productionJobContext,
                    controlParameterConfiguration,
                    globalControlServiceFacade,
                    completeMeasurementNetwork,
                    sensorParameterSets,
                    machine.getControlConfig(),
                    machine.getPrevent());

            log.debug("MotorDirection: parametrize");
            motor.parametrizeMotorDirection();

            log.debug("Incremental encoder: parametrize");
            // The encoder receives every available encoder configuration, not just one chosen for
            // this job.
            incEncoder.parametrize(allIncrementalEncoderConfigurations.getAvailableIncrementalEncoderConfigurations());

            log.debug("Sensor orchestrizer: parametrize");
            sensorOrchestrizer.parametrize(sensorParameterSets);

            log.debug("Connector: parametrize");
            // The connector is parametrized before connect so that connect works with the job's
            // print units and global control service settings.
            connector.parametrize(productionJobContext.getPrintUnitContainerFacade(), globalControlServiceFacade);

            log.debug("Connector: connect");
            // connect receives this processor along with the controller, network, sensor sets and
            // motor, so the connector can reach back into the state processor.
            connector.connect(productionJobContext, registerController, completeMeasurementNetwork, sensorParameterSets, motor, this);

            log.debug("Waste processing: parametrize");
            wasteProcessingOrchestrizer.parametrize(productionJobContext.getModelElementAccess(),
                    productionJobContext.getPrintUnitContainerFacade(),
                    productionJobContext.getJobMachineProperties(),
                    machine);

            log.debug("Printed web state: parameterize");
            printedWebStateOrchestrizer.parametrize(productionJobContext.getModelElementAccess(),
                    productionJobContext.getPrintUnitContainerFacade(),
                    productionJobContext.getJobMachineProperties(),
                    machine);

            log.debug("Traversebar: parameterize");
            // Besides the network and sensor sets, the traverse bar receives two flags read
            // directly from the job's machine properties.
            traversebarOrchestrizer.parametrize(productionJobContext,
                    machine,
                    completeMeasurementNetwork,
                    sensorParameterSets,
                    productionJobContext.getJobMachineProperties().isBeschleunigungsAutomatik(),
                    productionJobContext.getJobMachineProperties().isRollenwechselAutomatik());

            // extern-Signale Ein-/Ausgaenge
            log.debug("ExternSignals: parametrize");

            // Orders sensors by ascending getIndex and returns -1, 0 or 1 explicitly instead of
            // subtracting. For indices 3 and 1, compare returns 1, so the sensor with index 1
            // sorts first.
            final Comparator<Sensor> sensorDelegateComparator = new Comparator<Sensor>() {
                @Override
                public int compare(Sensor sensorDelegate1, Sensor sensorDelegate2) {
                    final int result;
                    if (sensorDelegate1.getIndex() < sensorDelegate2.getIndex()) {
                        result = -1;
                    } else if (sensorDelegate1.getIndex() > sensorDelegate2.getIndex()) {
                        result = 1;
                    } else {
                        result = 0;
                    }
                    return result;
                }
            };

            // Sorting a copy leaves the network's own active-sensor collection untouched.
            final List<Sensor> sensorDelegates = new ArrayList<Sensor>(completeMeasurementNetwork.getActiveSensors());
            Collections.sort(sensorDelegates, sensorDelegateComparator);

            // With no active sensors, the extern output is not parametrized at all.
            if (!sensorDelegates.isEmpty()) {
                // Uses the PLC index of the sensor with the lowest getIndex. For active indices 4,
                // 2 and 7, the PLC index of sensor 2 is used.
                final short index = sensorDelegates.get(0).getPlcIndex();
                externSignals.getExternOut().parametrize(index);
            }

        } catch (ExternalSignalsException e) {
            throw new MachineException(e);
        } catch (MelvelorBusinessException e) {
            throw new MachineException(e);
        } catch (IncrementalEncoderException e) {
            throw new MachineException(e);
        } catch (OrchestrationException e) {
            throw new MachineException(e);
        } catch (MotorException e) {
            throw new MachineException(e);
        } finally {
            // Logged even when a step failed, so this message does not mean success.
            log.debug("Parametrization done");
        }
    }

    /**
     * Deparametrierung aller Komponenten der Maschine
     * die jobabhängig sind
     * 
     * @throws MachineException bei Fehlern
     */
    void unconfigure() throws MachineException {
        // Disconnects before tearing down job-dependent parts. This runs outside the try, so a
        // failure here skips all later teardown.
        connector.disconnect();
        // Jobabhängige Komponenten
        try {
            // Only these three orchestrizers are unparametrized. If one throws, the ones after it
            // and the register controller are skipped.
            printedWebStateOrchestrizer.unparametrize();
            traversebarOrchestrizer.unparametrize();
            sensorOrchestrizer.unparametrize();
        } catch (OrchestrationException e) {
            throw new MachineException(e);
        }

        // Generische Komponenten
        registerController.unparametrize();
    }

    /**
     * Goto Standby
     * 
     * @throws MachineException bei Fehlern
     */
    void gotoStandby() throws MachineException {
        log.debug("Start gotoStandby()");
        try {
            // Order is connector, motor, traverse bar, sensors, printed web state, waste
            // processing, then register controller. releaseStandby runs exactly the reverse.
            connector.gotoStandby();

            log.debug("Motor: Go to standby");
            motor.setStandby(true);

            log.debug("Traversebar orchestrizer: Go to standby");
            traversebarOrchestrizer.setStandbyMode(TraversebarOrchestrizer.StandbyMode.STANDBY);

            log.debug("Sensor orchestrizer: Go to standby");
            sensorOrchestrizer.setStandby(true);

            log.debug("Printed web state: Stop");
            printedWebStateOrchestrizer.stop();

            log.debug("Waste processing: Stop");
            wasteProcessingOrchestrizer.stop();

            log.debug("Register controller: Go to standby");
            // The register controller goes to standby last, after every other component has
            // stopped or gone to standby.
            registerController.setStandby(true);

        } catch (RegisterControllerException e) {
            throw new MachineException(e);
        } catch (MotorException e) {
            throw new MachineException(e);
        } catch (OrchestrationException e) {
            throw new MachineException(e);
        } finally {
            log.debug("Done gotoStandby()");
        }
    }

    /**
     * ReleaseStandby
     * 
     * @throws MachineException bei Fehlern
     */
    void releaseStandby() throws MachineException {
        log.debug("Start releaseStandby()");
        try {
            log.debug("Register controller: Release standby");
            // The register controller is released first, mirroring its last place in gotoStandby.
            registerController.setStandby(false);

            log.debug("Waste processing: Start");
            wasteProcessingOrchestrizer.start();

            log.debug("Printed web state: Start");
            printedWebStateOrchestrizer.start();

            log.debug("Sensor orchestrizer: Release standby");
            sensorOrchestrizer.setStandby(false);

            log.debug("Traversebar orchestrizer: Release standby");
            traversebarOrchestrizer.setStandbyMode(TraversebarOrchestrizer.StandbyMode.RELEASE);

            log.debug("Motor: Release standby");
            motor.setStandby(false);

            // The connector is released last, after all components are running again.
            connector.releaseStandby();

        } catch (RegisterControllerException e) {
            throw new MachineException(e);
        } catch (MotorException e) {
            throw new MachineException(e);
        } catch (OrchestrationException e) {
            throw new MachineException(e);
        } finally {
            log.debug("Done releaseStandby()");
        }
    }

    /**
     * Only the motor goes to standby before loading. afterLoad releases it again.
     */
    void beforeLoad() throws MachineException {
        log.debug("Start beforeLoad()");
        try {
            // A MotorException is wrapped, and nothing else is touched here.
            motor.setStandby(true);
        } catch (MotorException exception) {
            throw new MachineException(exception);
        } finally {
            log.debug("Done beforeLoad()");
        }
    }

    /**
     * AfterLoad-Initialisierung aller Komponenten der Maschine
     * 
     * @throws MachineException bei Fehlern
     */
    void afterLoad() throws MachineException {
        log.debug("Start afterLoad()");
        try {

            log.debug("Motor: Switch on");
            // Releases the motor that beforeLoad put into standby, then switches on the sensors
            // and activates every parametrized traverse bar.
            motor.setStandby(false);

            log.debug("Sensor orchestrizer: Switch on");
            sensorOrchestrizer.switchOn();

            log.debug("Traversebar orchestrizer: Activate all");
            traversebarOrchestrizer.activateAllParametrized();

        } catch (Exception e) {
            throw new MachineException(e);
        } finally {
            log.debug("Done afterLoad()");
        }
    }

    /**
     * Starte Regelung
     * 
     * @throws MachineException bei Fehlern
     */
    void startControlling() throws MachineException {
        log.debug("Start startControlling()");
        try {
            log.debug("Register controller: Switch on");
            // Switches the controller on before starting waste processing and printed web state,
            // the same order releaseStandby uses for these three.
            registerController.switchOn();

            log.debug("Waste processing: Start");
            wasteProcessingOrchestrizer.start();

            log.debug("Printed web state: Start");
            printedWebStateOrchestrizer.start();

        } catch (RegisterControllerException e) {
            throw new MachineException(e);
        } catch (OrchestrationException e) {
            throw new MachineException(e);
        } finally {
            log.debug("Done startControlling()");
        }
    }

    /**
     * Ende einer Produktion
     * 
     * @throws MachineException bei Fehlern
     */
    void finish() throws MachineException {
        log.debug("Start finish()");
        try {
            log.debug("Printed web state: Stop");
            // Stops printed web state and waste processing first. It then inactivates the traverse
            // bars that afterLoad activated, and switches off the controller and the sensors that
            // startControlling and afterLoad switched on.
            printedWebStateOrchestrizer.stop();

            log.debug("Waste processing: Stop");
            wasteProcessingOrchestrizer.stop();

            log.debug("Traversebar orchestrizer: Inactivate all");
            traversebarOrchestrizer.inactivateAllParametrized();

            log.debug("Register controller: Switch off");
            registerController.switchOff();

            log.debug("Sensor orchestrizer: Switch off");
            sensorOrchestrizer.switchOff();

        } catch (RegisterControllerException e) {
            throw new MachineException(e);
        } catch (OrchestrationException e) {
            throw new MachineException(e);
        } finally {
            log.debug("Done finish()");
        }
    }

    /**
     * Parametrierung des Dimudrive
     * 
     * @param modelElementAccess
     * @param printUnitContainerFacade
     * @return false wenn die Konfiguration abgewiesen wurde, sonst true
     * @throws MachineException bei Fehlern
     */
    private boolean doDimudriveParametrization(ModelElementAccess modelElementAccess,
            IPrintUnitContainerFacade printUnitContainerFacade)
            throws InterruptedException, MachineException {
        final DimudriveEvent ddEvent;
        try {
            // A disabled dimudrive is not contacted and is treated as not supported, which the
            // switch below counts as success.
            if (dimudrive.isEnabled()) {
                log.debug("Dimudrive: parametrize");
                // Impressions per format come from the fixed-colour print unit's cylinder. The
                // boxed value is unboxed into an int, so a null value throws NullPointerException.
                final int impressionsPerFormat = printUnitContainerFacade
                        .getFixColourPrintUnitFacade()
                        .getPrintUnitEntity()
                        .getPropertiesEntity()
                        .getCylinderEntity()
                        .getNumberOfImpressionsItem()
                        .getValueListenable()
                        .readAdmitNullValue();
                // The driven unit id is one-based while the facade lookup is zero-based: id 3
                // selects print unit facade 2.
                final IPrintUnitFacade drivenUnit = printUnitContainerFacade.getPrintUnitFacade(dimudrive.getDrivenUnitId() - 1);
                // Impressions per revolution equal the driven cylinder's impressions times its
                // knives. With 2 impressions and 3 knives, the value is 6.
                final int impressionsPerRevolution = drivenUnit
                        .getPrintUnitEntity()
                        .getPropertiesEntity()
                        .getCylinderEntity()
                        .getNumberOfImpressionsItem()
                        .getValueListenable()
                        .readAdmitNullValue()
                        .intValue()
                        * drivenUnit
                                .getPrintUnitEntity()
                                .getPropertiesEntity()
                                .getCylinderEntity()
                                .getNumberOfKnivesItem()
                                .getValueListenable()
                                .readAdmitNullValue()
                                .intValue();
                // The format size is looked up using the driven unit facade as the key and passed
                // to the dimudrive in micrometers.
                final FormatSizeMetricUnits formatSize = modelElementAccess.getInstanceAccessForModelElement(FormatSizeMetricUnits.class).getInstanceByKey(drivenUnit).getValue();
                final long formatSizeYMicrometers = formatSize.getSizeMicrometers();
                ddEvent = dimudrive.parametrize(impressionsPerFormat, impressionsPerRevolution, formatSizeYMicrometers);
            } else {
                log.debug("Dimudrive is disabled");
                ddEvent = DimudriveEvent.PARAMETRIZATION_REJECTED_DIMUDRIVE_NOT_SUPPORTED;
            }
        } catch (ConnectivityException e) {
            throw new MachineException(e);
        }

        // These four events count as accepted. Any other event means the dimudrive rejected the
        // configuration, and false is returned.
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

    /**
     * Returns the external job control's configure result directly: false means the job was
     * rejected.
     */
    private boolean doExternalJobControlParametrization(IJobContext jobContext) {
        return hmiExternalJobControl.getProcessCommandConfigure().configure(jobContext.getJobAttributesEntity(),
                jobContext.getJobMachineProperties(),
                jobContext.getModelElementAccess(),
                jobContext.getPrintUnitContainerFacade());
    }

    /**
     * Parametrisiere externe Geräte
     * 
     * @param jobContext
     * @return false wenn die Konfiguration abgewiesen wurde, sonst true
     * @throws MachineException bei Fehlern
     */
    boolean parametrizeExternals(IJobContext jobContext) throws MachineException, InterruptedException {
        // dimudrive
        final ModelElementAccess modelElementAccess = jobContext.getModelElementAccess();
        final IPrintUnitContainerFacade printUnitContainerFacade = jobContext.getPrintUnitContainerFacade();
        // Stops at the first rejection: if the dimudrive rejects, external job control is never
        // configured.
        if (!doDimudriveParametrization(modelElementAccess, printUnitContainerFacade)) {
            return false;
        }
        // HmiExternalJobControl
        if (!doExternalJobControlParametrization(jobContext)) {
            return false;
        }
        // True only when both the dimudrive and the external job control accepted the job.
        return true;
    }

    @Override
    public Listenable<Speed> getSpeedListenable() {
        // Delegates to the listener that setComponents created, so calling this before
        // setComponents throws NullPointerException.
        return speedMachineStateListener.getSpeedListenable();
    }

    void dispose() {
        // Unregisters only the speed listener. Other listeners and all component references stay
        // in place.
        removeListener(speedMachineStateListener);
    }
}
