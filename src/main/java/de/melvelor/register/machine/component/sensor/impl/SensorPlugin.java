/*
 * Runs the sensor component's plugin lifecycle. connect looks up dependencies by interface name,
 * and register publishes the sensor repository. start builds the connectivity provider and
 * subscribes its listeners to the system, PLC and EtherCAT state sources. It then creates and
 * initializes one sensor per configuration on a thread pool, and links sensors to their
 * gate-following masters. shutdown disposes the sensors and removes the same three listeners. The
 * isStarted flag, set only at the end of start, controls whether shutdown does anything.
 */
package de.melvelor.register.machine.component.sensor.impl;

import de.melvelor.connectivity.api.ethercat.EtherCATDevice;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.connectivity.api.system.TwinCATSystemControl;
import de.melvelor.loosecoupling.exceptionhandler.ExceptionHandler;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.register.machine.component.sensor.configadmin.SensorConfigurationAdmin;
import de.melvelor.register.machine.component.sensor.impl.connectivity.impl.ConnectivityFacadeProviderImpl;
import de.melvelor.register.persistence.application.ApplicationPersistencyManager;
import de.melvelor.register.twincat.api.plc.DiagnosticsEthercat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;

public class SensorPlugin implements IPlugIn {
  private static final Logger logger = Logger.getLogger(SensorPlugin.class.getName());
  //members
  private boolean isStarted = false;
  /**
   * Created in start. It is kept so that shutdown can remove exactly the listener instances that
   * start added.
   */
  private ConnectivityFacadeProviderImpl connectivityFacadeProvider;
  /**
   * Created with the plugin so that register can publish it before start fills it with sensors.
   */
  private final SensorRepositoryImpl repository = new SensorRepositoryImpl();

  //dependencies
  private Listenable<PlcConnectionState> plcConnectionStateListenable;
  private TwinCATSystemControl twinCATSystemControl;
  private EtherCATDevice etherCATDevice;
  private SensorConfigurationAdmin sensorConfigurationAdmin;
  private DiagnosticsEthercat diagnosticsEthercat;
  private ExceptionHandler exceptionHandler;
  private ApplicationPersistencyManager applicationPersistencyManager;
  
  
  /**
   * Returns true only after start has completed, because isStarted is set as its last step.
   */
  @Override
  public boolean canShutdown() {
    return this.isStarted();
  }

  /**
   * Returns false if any checked dependency is missing. The DiagnosticsEthercat lookup is not part
   * of that check, and whatever it returns is passed to each sensor as is.
   */
  @Override
  public boolean connect(IQueryInterfaceManager interfaceMgr) {
    this.plcConnectionStateListenable = (Listenable<PlcConnectionState>)
        interfaceMgr.queryInterface(PlcConnectionState.class.getName());
    this.etherCATDevice = (EtherCATDevice)
        interfaceMgr.queryInterface(EtherCATDevice.class.getName());
    this.diagnosticsEthercat = (DiagnosticsEthercat)
        interfaceMgr.queryInterface(DiagnosticsEthercat.class.getName());
    this.sensorConfigurationAdmin = (SensorConfigurationAdmin)
        interfaceMgr.queryInterface(SensorConfigurationAdmin.class.getName());
    this.twinCATSystemControl = (TwinCATSystemControl)
        interfaceMgr.queryInterface(TwinCATSystemControl.class.getName());
    this.applicationPersistencyManager = (ApplicationPersistencyManager)
        interfaceMgr.queryInterface(ApplicationPersistencyManager.class.getName());
    this.exceptionHandler = (ExceptionHandler) 
        interfaceMgr.queryInterface(ExceptionHandler.class.getName());
    return 
        this.plcConnectionStateListenable != null &&
        this.sensorConfigurationAdmin != null &&
        this.etherCATDevice != null && 
        this.twinCATSystemControl != null &&
        this.applicationPersistencyManager != null &&
        this.exceptionHandler != null;
  }

  @Override
  public boolean isStarted() {
    return isStarted;
  }

  /**
   * Sensors are added to the published repository later, in start.
   */
  @Override
  public int register(IRegisterInterfaceManager interfaceManager) {
    interfaceManager.registerInterface(SensorRepository.class.getName(), this.repository);
    return START_LEVEL_DEFAULT;
  }

  /**
   * Does nothing unless start finished. It first disposes every repository sensor, then detaches
   * the three provider listeners and clears the flag.
   */
  @Override
  public void shutdown() {
    if (this.isStarted()) {
      for (SensorImpl sd : this.repository.getAll()) {
        sd.dispose();
      }
      this.etherCATDevice.getConnectionStateListenable()
          .removeListener(connectivityFacadeProvider.getEtherCATConnectionStateListener());
      this.plcConnectionStateListenable
          .removeListener(connectivityFacadeProvider.getPlcConnectionStateListener());
      this.twinCATSystemControl.getListenable()
          .removeListener(connectivityFacadeProvider.getSystemStateListener());
      this.isStarted = false;
    }
  }

  @Override
  public void start() throws Exception {
    // The provider is built from the application settings. Its listeners are subscribed before any
    // sensor is created, so connection and system state changes reach it from the beginning.
    connectivityFacadeProvider = new ConnectivityFacadeProviderImpl(applicationPersistencyManager.getApplicationSettingsDelegate());
    this.twinCATSystemControl.getListenable().addListener(connectivityFacadeProvider.getSystemStateListener());
    this.plcConnectionStateListenable.addListener(connectivityFacadeProvider.getPlcConnectionStateListener());
    this.etherCATDevice.getConnectionStateListenable().addListener(connectivityFacadeProvider.getEtherCATConnectionStateListener());
    List<Callable<Void>> callables = new ArrayList<>();
    // A single Factory, and so a single connectivity facade, serves every sensor callable.
    final Factory factory = new Factory(connectivityFacadeProvider.getConnectivityFacade());
    for (SensorConfiguration sensorConfiguration : sensorConfigurationAdmin.getSensorConfigurationCollection()) {
      Callable<Void> callable = new Callable<Void>() {
        @Override
        public Void call() {
          int sensorIndex = sensorConfiguration.getSensorConfigurationIndex();
          // The PLC index is the configuration index plus one, so configuration index 2 uses PLC
          // index 3.
          SensorImpl sensorDelegate = factory.create(sensorIndex, (short) (sensorIndex + 1), sensorConfiguration, diagnosticsEthercat, applicationPersistencyManager.getApplicationSettingsDelegate());
          // init runs before add, so a sensor whose creation or init throws is never put into the
          // repository.
          sensorDelegate.init();
          repository.add(sensorIndex, sensorDelegate);
          logger.debug("added sensor:" + sensorDelegate + ", maxNumberOfMeasurableMarks:"
              + sensorDelegate.getMaxNumberOfMeasurableMarks());
          return null;
        }  
      };
      callables.add(callable);
    }
    if (callables.size() > 0) {
      // The pool never has more threads than tasks or available processors. For example, 3 sensors
      // on 8 cores get 3 threads, and 12 sensors on 4 cores get 4.
      int numberOfThreads = Math.min(callables.size(), Runtime.getRuntime().availableProcessors());
      ExecutorService executorService = Executors.newFixedThreadPool(numberOfThreads);
      List<Exception> executionExceptions = new ArrayList<>();
      try {
        // invokeAll returns only after every callable has finished, whether normally or with an
        // exception.
        List<Future<Void>> futures = executorService.invokeAll(callables);
        for (Future<Void> future : futures) {
          try {
            // Failures are collected, not rethrown at once, so the remaining futures are still
            // checked and every failure is logged.
            future.get();
          } catch (InterruptedException e) {
            // Restores the interrupt flag and moves on to the next future.
            Thread.currentThread().interrupt();
          } catch (ExecutionException e) {
            executionExceptions.add(e);
          }
        }
      } catch (InterruptedException exception) {
        Thread.currentThread().interrupt();
      } finally {
        // The pool is shut down on every path. If any sensor failed, each cause is logged and
        // start throws before the master linking, leaving isStarted false.
        executorService.shutdown();
        if (!executionExceptions.isEmpty()) {
          executionExceptions.stream()
              .forEach(exception1 -> logger.error("", exception1));
          throw new Exception("Can't initialize sensors.");
        }
      }
    }
    for (Sensor slaveSensor : this.repository.getSensors()) {
      // A value above -1 names a master by index. A sensor that names itself as master is skipped.
      if (slaveSensor.getConfiguration().getMasterSensorForGateFollowing() > -1) {
        Sensor masterSensor = this.repository.get(slaveSensor.getConfiguration()
            .getMasterSensorForGateFollowing());
        if (!masterSensor.equals(slaveSensor)) {
          ((SensorImpl) slaveSensor).setMasterSensorForGateFollowing(masterSensor);
        }
      }
    }
    // Marks the plugin started only after every sensor is built and linked.
    this.isStarted = true;
  }
}
