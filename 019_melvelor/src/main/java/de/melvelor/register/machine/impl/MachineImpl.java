/*
 * Holds the machine's proxies and orchestrators and drives them through the phases of a job.
 * setComponents wires the collaborators in. configure parametrizes them and builds the measurement
 * network. getReady and startControlling switch sensors, traverse bars and the register controller
 * on. gotoStandby and releaseStandby toggle standby in mirrored order, and finish and unconfigure
 * take things down. The current MachineState lives here, and setCurrentState reports each change
 * to every registered listener; component exceptions caught in these methods are rethrown wrapped
 * in MachineException.
 */
package de.melvelor.register.machine.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.JobMachineProperties;
import de.melvelor.register.business.proxy.impl.dimudrive.api.Dimudrive;
import de.melvelor.register.business.proxy.impl.dimudrive.api.DimudriveEvent;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignals;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException;
import de.melvelor.register.business.proxy.impl.incrementalencoder.api.IncrementalEncoder;
import de.melvelor.register.business.proxy.impl.incrementalencoder.api.IncrementalEncoderException;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.proxy.impl.motor.Motor;
import de.melvelor.register.business.proxy.impl.motor.MotorException;
import de.melvelor.register.business.proxy.impl.rtcontrol.RegisterController;
import de.melvelor.register.business.proxy.impl.rtcontrol.RegisterControllerException;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.service.IControlParameterFacade;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.business.service.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.externaljobcontrol.HmiExternalJobControl;
import de.melvelor.register.jobcontext.IJobContext;
import de.melvelor.register.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.global.speed.Speed;
import de.melvelor.register.machine.impl.connector.Connector;
import de.melvelor.register.machine.impl.global.speed.SpeedMachineStateListener;
import de.melvelor.register.machine.impl.global.speed.SpeedMachineStateListenerFactory;
import de.melvelor.register.machine.impl.orchestration.MachineUnitOrchestrizer;
import de.melvelor.register.machine.impl.orchestration.OrchestrationException;
import de.melvelor.register.machine.impl.orchestration.PrintedWebStateOrchestrizer;
import de.melvelor.register.machine.impl.orchestration.SensorOrchestrizer;
import de.melvelor.register.machine.impl.orchestration.TraversebarOrchestrizer;
import de.melvelor.register.machine.impl.orchestration.WasteProcessingOrchestrizer;
import de.melvelor.register.machine.statecontrol.Machine;
import de.melvelor.register.machine.statecontrol.MachineState;
import de.melvelor.register.machine.statecontrol.MachineStateListener;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.melvelor.register.measurementnetwork.SensorsWithValidParameterSets;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

class MachineImpl implements Machine {
  private static final Logger log = Logger.getLogger(MachineImpl.class);

  /**
   * Copy-on-write, so setCurrentState iterates over a snapshot and listeners may add or remove
   * themselves during a notification without a ConcurrentModificationException.
   */
  private final List<MachineStateListener> listeners = new CopyOnWriteArrayList<MachineStateListener>();

  /**
   * Starts as a NotConfiguredImpl holding a reference to this machine, so currentState is non-null
   * from construction on, which addListener and isCurrentState rely on.
   */
  private MachineState currentState = new NotConfiguredImpl(this);

  private IProductionJobContext productionJobContext;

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
   * Assigned only in configure; stays null until configure has got past building the network.
   */
  private CompleteMeasurementNetwork completeMeasurementNetwork;

  /**
   * @see de.melvelor.register.machine.statecontrol.Machine#addListener(de.melvelor.register.machine.statecontrol.MachineStateListener)
   */
  public void addListener(MachineStateListener machineStateListener) {
    listeners.add(machineStateListener);
    // A new listener is told the current state at once, with null as the old state, so listener
    // implementations must accept a null previous state.
    machineStateListener.changeMachineState(null, currentState);
  }

  /**
   * @see de.melvelor.register.machine.statecontrol.Machine#removeListener(de.melvelor.register.machine.statecontrol.MachineStateListener)
   */
  public void removeListener(MachineStateListener machineStateListener) {
    listeners.remove(machineStateListener);
  }

  /**
   * The field is replaced before any listener runs, and each listener gets the (old, new) pair; if
   * one listener throws, the state is already changed and the listeners after it are not notified.
   */
  void setCurrentState(MachineState newCurrentState) {
    MachineState oldMachineState = currentState;
    currentState = newCurrentState;
    for (MachineStateListener l : listeners) {
      l.changeMachineState(oldMachineState, currentState);
    }
  }

  /**
   * Compares with equals and only logs and returns false on a mismatch, leaving the caller to
   * decide whether to abort.
   */
  boolean isCurrentState(MachineState checkState) {
    if (!currentState.equals(checkState)) {
      String errMsg = "State " + checkState + " is not the current state "
          + currentState;
      log.error(errMsg);
      return false;
    }

    return true;
  }

  /**
   * Must run before any lifecycle method here, since they all dereference these fields without
   * null checks.
   */
  void setComponents(IProductionJobContext productionJobContext,
      MeasurementNetworkBuilder measurementNetworkBuilder,
      RegisterController registerController,
      SensorOrchestrizer sensorOrchestrizer, Motor motor, Dimudrive dimudrive,
      HmiExternalJobControl hmiExternalJobControl, Connector connector,
      IncrementalEncoder incEncoder,
      MachineUnitOrchestrizer machineUnitOrchestrator,
      PrintedWebStateOrchestrizer printedWebStateOrchestrizer,
      WasteProcessingOrchestrizer wasteProcessingOrchestrizer,
      TraversebarOrchestrizer traversebarOrchestrizer,
      ExternalSignals externSignals) {
    this.productionJobContext = productionJobContext;
    // The speed listener is created here and registered through addListener, so it immediately
    // receives the current state; dispose removes it again.
    speedMachineStateListener = SpeedMachineStateListenerFactory
        .createSpeedMachineStateListener();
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
   * Returns null until configure has built the network.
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
   * Order matters: the network is built from the print unit configuration, and the sensor
   * parameter sets derived from it feed the register controller, sensor orchestrizer, connector
   * and traversebar. connect runs only after the register controller and connector are
   * parametrized. If a step throws, later steps are skipped, earlier components stay parametrized,
   * and the finally block only logs.
   */
  void configure(ModelElementAccess modelElementAccess,
      JobMachineProperties machineConfiguration,
      IPrintUnitContainerFacade printUnitsConfiguration,
      IIncrementalEncoderConfigurationFacade allIncrementalEncoderConfigurations,
      IControlParameterFacade controlParameterConfiguration,
      IGlobalControlServiceFacade globalControlServiceFacade,
      MachineUnitRepository machineUnitRepository) throws MachineException {
    log.debug("Start parametrization");
    try {
      log.debug("MachineUnitOrchestrator: parametrize");
      machineUnitOrchestrator.parametrize(printUnitsConfiguration,
          machineUnitRepository);
      log.debug("MeasurementNetwork: building");
      completeMeasurementNetwork = (CompleteMeasurementNetwork) measurementNetworkBuilder
          .buildMeasurementNetwork(printUnitsConfiguration);
      // The parameter sets are looked up with the production job context's ModelElementAccess, not
      // with the modelElementAccess argument used by the other steps.
      SensorsWithValidParameterSets sensorParameterSets = (SensorsWithValidParameterSets) measurementNetworkBuilder
          .getSensorParameterSetsFor(completeMeasurementNetwork,
              productionJobContext.getModelElementAccess(),
              printUnitsConfiguration);
      log.debug("Register controller: parametrize");
      registerController.parametrize(modelElementAccess, machineConfiguration,
          printUnitsConfiguration, controlParameterConfiguration,
          globalControlServiceFacade, completeMeasurementNetwork,
          sensorParameterSets);
      log.debug("Incremental encoder: parametrize");
      incEncoder.parametrize(allIncrementalEncoderConfigurations
          .getAvailableIncrementalEncoderConfigurations());
      log.debug("Sensor orchestrizer: parametrize");
      sensorOrchestrizer.parametrize(sensorParameterSets);
      log.debug("Connector: parametrize");
      connector.parametrize(printUnitsConfiguration, globalControlServiceFacade);
      log.debug("Connector: connect");
      connector.connect(modelElementAccess, registerController,
          completeMeasurementNetwork, sensorParameterSets, motor);
      log.debug("Waste processing: parametrize");
      wasteProcessingOrchestrizer.parametrize(modelElementAccess,
          printUnitsConfiguration, machineConfiguration);
      log.debug("Printed web state: parameterize");
      printedWebStateOrchestrizer.parametrize(modelElementAccess,
          printUnitsConfiguration, machineConfiguration);
      log.debug("Traversebar: parameterize");
      // Also passes both automatic flags read from machineConfiguration.
      traversebarOrchestrizer.parametrize(printUnitsConfiguration,
          machineUnitRepository, completeMeasurementNetwork,
          sensorParameterSets, machineConfiguration.isBeschleunigungsAutomatik(), machineConfiguration.isRollenwechselAutomatik());
      log.debug("ExternSignals: parametrize");
      // The external output is parametrized with the PLC index of the active sensor with the lowest index
      Comparator<SensorDelegate> sensorDelegateComparator = new Comparator<SensorDelegate>() {
        @Override
        public int compare(SensorDelegate sensorDelegate1, SensorDelegate sensorDelegate2) {
          int result;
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
      // Copies the active sensors into a new list so that sorting does not reorder the network's
      // own collection.
      List<SensorDelegate> sensorDelegates = new ArrayList<SensorDelegate>(completeMeasurementNetwork.getActiveSensors());
      Collections.sort(sensorDelegates, sensorDelegateComparator);
      // With no active sensors, the external output is simply left unparametrized and no error is
      // raised.
      if (!sensorDelegates.isEmpty()) {
        // The sort key is getIndex but the value passed on is getPlcIndex: for active sensors with
        // indices 4 and 2, the PLC index of the index-2 sensor is used.
        short index = sensorDelegates.get(0).getPlcIndex();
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
    } finally {
      log.debug("Parametrization done");
    }
  }

  /**
   * The connector is disconnected first and outside the try. If the traversebar or sensor
   * orchestrizer throws, registerController.unparametrize is not reached.
   */
  void unconfigure() throws MachineException {
    connector.disconnect();
    try {
      traversebarOrchestrizer.unparametrize();
      sensorOrchestrizer.unparametrize();
    } catch (OrchestrationException e) {
      throw new MachineException(e);
    }
    registerController.unparametrize();
  }

  /**
   * The connector goes to standby first and the register controller last; releaseStandby runs the
   * same steps in reverse. A failure stops the sequence midway, with earlier components already in
   * standby.
   */
  void gotoStandby() throws MachineException {
    log.debug("Start gotoStandby()");
    try {
      connector.gotoStandby();

      log.debug("Motor: Go to standby");
      motor.setStandby(true);

      log.debug("Traversebar orchestrizer: Go to standby");
      traversebarOrchestrizer
          .setStandbyMode(TraversebarOrchestrizer.StandbyMode.STANDBY);

      log.debug("Sensor orchestrizer: Go to standby");
      sensorOrchestrizer.setStandby(true);

      log.debug("Printed web state: Stop");
      printedWebStateOrchestrizer.stop();

      log.debug("Waste processing: Stop");
      wasteProcessingOrchestrizer.stop();

      log.debug("Register controller: Go to standby");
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
   * Besides lifting standby, this restarts waste processing and printed web state, which
   * gotoStandby stopped.
   */
  void releaseStandby() throws MachineException {
    log.debug("Start releaseStandby()");
    try {
      log.debug("Register controller: Release standby");
      registerController.setStandby(false);

      log.debug("Waste processing: Start");
      wasteProcessingOrchestrizer.start();

      log.debug("Printed web state: Start");
      printedWebStateOrchestrizer.start();

      log.debug("Sensor orchestrizer: Release standby");
      sensorOrchestrizer.setStandby(false);

      log.debug("Traversebar orchestrizer: Release standby");
      traversebarOrchestrizer
          .setStandbyMode(TraversebarOrchestrizer.StandbyMode.RELEASE);

      log.debug("Motor: Release standby");
      motor.setStandby(false);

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
   * Touches only sensors and parametrized traverse bars; the register controller is brought up
   * separately in startControlling.
   */
  void getReady() throws MachineException {
    log.debug("Start getReady()");
    try {
      log.debug("Sensor orchestrizer: Switch on");
      sensorOrchestrizer.switchOn();
      log.debug("Traversebar orchestrizer: Activate all");
      traversebarOrchestrizer.activateAllParametrized();
    } catch(OrchestrationException e){
      throw new MachineException(e);
    } finally {
      log.debug("Done getReady()");
    }
  }

  /**
   * The register controller is switched on before it is initialized, and only then are waste
   * processing and printed web state started.
   */
  void startControlling() throws MachineException {
    log.debug("Start startControlling()");
    try {
      log.debug("Register controller: Switch on");
      registerController.switchOn();
      log.debug("Register controller: Initialize");
      registerController.initialize();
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
   * Stops the pieces started by getReady and startControlling, ending with the sensors.
   * Parametrization is kept; unconfigure removes it.
   */
  void finish() throws MachineException {
    log.debug("Start finish()");
    try {
      log.debug("Printed web state: Stop");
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
   * A ConnectivityException becomes a MachineException, and InterruptedException passes through.
   * Done, not supported, parameters unchanged and switched to operational all count as success;
   * any other event yields false.
   */
  private boolean doDimudriveParametrization(
      ModelElementAccess modelElementAccess,
      IPrintUnitContainerFacade printUnitsConfiguration)
      throws InterruptedException, MachineException {
    DimudriveEvent ddEvent;
    try {
      log.debug("Dimudrive: parametrize");
      ddEvent = dimudrive.parametrize(modelElementAccess,
          printUnitsConfiguration);
    } catch (ConnectivityException e) {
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

  /**
   * Job attributes and machine properties come from the production job context, while model access
   * and print units come from the caller.
   */
  private boolean doExternalJobControlParametrization(
      ModelElementAccess modelElementAccess,
      IPrintUnitContainerFacade printUnitsConfiguration) {
    return hmiExternalJobControl.getProcessCommandConfigure().configure(
        productionJobContext.getJobAttributes(),
        productionJobContext.getJobMachineProperties(), modelElementAccess,
        printUnitsConfiguration);
  }

  /**
   * Dimudrive is parametrized first; if it does not succeed, external job control is not
   * attempted. Returns true only when both succeed.
   */
  boolean parametrizeExternals(IJobContext jobContext)
      throws MachineException, InterruptedException {
    ModelElementAccess modelElementAccess = jobContext
        .getModelElementAccess();
    IPrintUnitContainerFacade printUnitContainerFacade = jobContext
        .getPrintUnitContainerFacade();

    if (!doDimudriveParametrization(modelElementAccess,
        printUnitContainerFacade)) {
      return false;
    }

    if (!doExternalJobControlParametrization(modelElementAccess,
        printUnitContainerFacade)) {
      return false;
    }

    return true;
  }

  /**
   * Valid only after setComponents, because the speed listener is created there.
   */
  public Listenable<Speed> getSpeedListenable() {
    return speedMachineStateListener.getSpeedListenable();
  }
  
  /**
   * Unregisters only the speed listener; the other listeners and the components' state are left as
   * they are.
   */
  void dispose() {
    removeListener(speedMachineStateListener);
  }

}
