/*
 * Builds and publishes the sensors of the machine as a plug-in. The manager is expected to call
 * connect first, which looks up the collaborating interfaces, then register, which publishes the
 * sensor repository while it is still empty. Then start subscribes a new connectivity facade
 * provider to the system, PLC and EtherCAT state sources and builds one sensor per configuration
 * on a thread pool. It then links gate-following slaves to their masters. shutdown disposes every
 * sensor and removes the three subscriptions, but only after a completed start.
 */
package de.melvelor.register.machine.component.sensor.impl;

import de.melvelor.connectivity.api.ethercat.EtherCATDevice;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.connectivity.api.system.TwinCATSystemControl;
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

/**
 *  Plugin that creates the sensors from the sensor configurations and registers
 *  the SensorRepository as an interface of the type SensorRepository.
 *  */
public class SensorPlugin implements IPlugIn {
  private static final Logger logger = Logger.getLogger(SensorPlugin.class.getName());

  /**
   * Set to true only as the last step of start, after all sensors are built and linked, so a start
   * that throws leaves it false; shutdown and canShutdown both depend on it.
   */
  private boolean isStarted = false;

  /**
   * Created anew in each start; shutdown removes the listeners obtained from this same instance,
   * so it must still be the one whose listeners start subscribed.
   */
  private ConnectivityFacadeProviderImpl connectivityFacadeProvider;
  /**
   * Created with the plug-in and registered in register before start fills it; the tasks in start
   * add sensors to it from several pool threads.
   */
  private final SensorRepositoryImpl repository = new SensorRepositoryImpl();
  private Listenable<PlcConnectionState> plcConnectionStateListenable;
  private TwinCATSystemControl twinCATSystemControl;
  private EtherCATDevice etherCATDevice;
  private SensorConfigurationAdmin sensorConfigurationAdmin;
  private DiagnosticsEthercat diagnosticsEthercat;
  private ApplicationPersistencyManager applicationPersistencyManager;

  /** {@inheritDoc} */
  @Override
  public boolean canShutdown() {
    // Shutdown is reported as possible only once start has finished.
    return isStarted();
  }

  /** {@inheritDoc} */
  @Override
  public boolean connect(final IQueryInterfaceManager mgr) {
    // Each interface is looked up by the fully qualified name of its type and cast unchecked to
    // the field's type.
    plcConnectionStateListenable = (Listenable<PlcConnectionState>) mgr.queryInterface(PlcConnectionState.class.getName());
    etherCATDevice = (EtherCATDevice) mgr.queryInterface(EtherCATDevice.class.getName());
    diagnosticsEthercat = (DiagnosticsEthercat) mgr.queryInterface(DiagnosticsEthercat.class.getName());
    sensorConfigurationAdmin = (SensorConfigurationAdmin) mgr.queryInterface(SensorConfigurationAdmin.class.getName());
    twinCATSystemControl = (TwinCATSystemControl) mgr.queryInterface(TwinCATSystemControl.class.getName());
    applicationPersistencyManager = (ApplicationPersistencyManager) mgr.queryInterface(ApplicationPersistencyManager.class.getName());

    // Connection succeeds only if these five lookups returned non-null references.
    return plcConnectionStateListenable != null && sensorConfigurationAdmin != null
        && etherCATDevice != null && twinCATSystemControl != null && applicationPersistencyManager != null;
  }

  /** {@inheritDoc} */
  @Override
  public boolean isStarted() {
    return isStarted;
  }

  /** {@inheritDoc} */
  @Override
  public int register(final IRegisterInterfaceManager interfaceMgr) {
    interfaceMgr.registerInterface(SensorRepository.class.getName(), repository);
    return 50;
  }

  /** {@inheritDoc} */
  @Override
  public void shutdown() {
    // The guard makes shutdown before start, or a second shutdown, do nothing.
    if (this.isStarted()) {
      // delete sensors
      for (SensorImpl sd : repository.getAll()) {
        sd.dispose();
      }
      // Uses the same provider getters as start, so the listeners removed are the ones that were
      // added.
      etherCATDevice.getConnectionStateListenable().removeListener(connectivityFacadeProvider.getEtherCATConnectionStateListener());
      plcConnectionStateListenable.removeListener(connectivityFacadeProvider.getPlcConnectionStateListener());
      twinCATSystemControl.getListenable().removeListener(connectivityFacadeProvider.getSystemStateListener());

      // After this, canShutdown reports false until start completes again.
      isStarted = false;
    }
  }

  /** {@inheritDoc} */
  @Override
  public void start() throws Exception {
    // start device listener
    connectivityFacadeProvider = new ConnectivityFacadeProviderImpl(applicationPersistencyManager.getApplicationSettingsDelegate());
    // The three state listeners are subscribed before any sensor is created.
    twinCATSystemControl.getListenable().addListener(connectivityFacadeProvider.getSystemStateListener());
    plcConnectionStateListenable.addListener(connectivityFacadeProvider.getPlcConnectionStateListener());
    etherCATDevice.getConnectionStateListenable().addListener(connectivityFacadeProvider.getEtherCATConnectionStateListener());

    final List<Callable<Void>> callables = new ArrayList<>();
    // A single factory, bound to the provider's connectivity facade, is shared by all creation
    // tasks.
    final Factory factory = new Factory(connectivityFacadeProvider.getConnectivityFacade());

    // One creation task per configuration; an empty collection gives no tasks, skips the thread
    // pool and leaves the repository empty.
    for (final SensorConfiguration sensorConfiguration : sensorConfigurationAdmin.getSensorConfigurationCollection()) {
      Callable<Void> callable = new Callable<Void>() {

        /** {@inheritDoc} */
        @Override
        public Void call() {
          int sensorIndex = sensorConfiguration.getSensorConfigurationIndex();
          // The PLC index is the configuration index plus one, e.g. configuration index 0 gives
          // PLC index 1 and index 4 gives 5.
          SensorImpl sensorDelegate = factory.create(sensorIndex, (short)(sensorIndex + 1), sensorConfiguration, diagnosticsEthercat, applicationPersistencyManager.getApplicationSettingsDelegate());
          // The sensor is initialised before it is added, so the repository only holds sensors
          // whose listeners are wired.
          sensorDelegate.init();
          repository.add(sensorIndex, sensorDelegate);
          logger.debug("added sensor:" + sensorDelegate + ", maxNumberOfMeasurableMarks:" + sensorDelegate.getMaxNumberOfMeasurableMarks());
          return null;
        }
      };
      callables.add(callable);
    }

    if (callables.size() > 0) {
      // The pool never has more threads than tasks or processors, e.g. 3 configurations on 8
      // processors give 3 threads and 12 configurations give 8.
      int numberOfThreads = Math.min(callables.size(), Runtime.getRuntime().availableProcessors());
      ExecutorService executorService = Executors.newFixedThreadPool(numberOfThreads);
      List<Exception> executionExceptions = new ArrayList<>();
      try {
        // invokeAll returns only after every task has finished, so each get below returns at once
        // and every failure is collected instead of stopping at the first.
        final List<Future<Void>> futures = executorService.invokeAll(callables);
        for (final Future<Void> future : futures) {
          try {
            future.get();
          } catch (InterruptedException e) {
            // Restores the interrupt flag and goes on with the next future.
            Thread.currentThread().interrupt();
          } catch (ExecutionException e) {
            executionExceptions.add(e);
          }
        }
      } catch (InterruptedException exception) {
        Thread.currentThread().interrupt();
      } finally {
        // The pool is shut down on every path; if any task failed, each cause is logged and start
        // throws, so the master linking below is skipped and isStarted stays false.
        executorService.shutdown();
        if (!executionExceptions.isEmpty()) {
          executionExceptions.stream().forEach(executionException -> logger.error("", executionException));
          throw new Exception("Can't initialize sensors.");
        }
      }
    }

    // Linking runs only after all sensors exist, because a master may have been built by a
    // different task.
    for (final Sensor slaveSensor: repository.getSensors()) {
      // A value of -1 or lower means no master, e.g. a slave whose configuration names 2 gets the
      // sensor stored under index 2.
      if (slaveSensor.getConfiguration().getMasterSensorForGateFollowing() > -1) {
        Sensor masterSensor = repository.get(slaveSensor.getConfiguration().getMasterSensorForGateFollowing());
        // A configuration that names the sensor itself is ignored, so no sensor becomes its own
        // master.
        if (!masterSensor.equals(slaveSensor)) {
          ((SensorImpl)slaveSensor).setMasterSensorForGateFollowing(masterSensor);
        }
      }
    }

    isStarted = true;
  }
}
