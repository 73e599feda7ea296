/*
 * Builds the process, job command, loading state and traversebar managers and reconnects them
 * whenever the PLC connection state, the configuration or the process-commands listener changes.
 * setParameter must come before start. start creates the managers, which share the
 * connection-state listenable and an "enabled" flag, and then registers for connection changes.
 * Each change is stored and passed to update under the instance lock. update publishes the enabled
 * flag and disconnects any earlier connection. It reconnects only when all preconditions hold.
 * shutdown unregisters and then disconnects in the same order update uses.
 */
package de.melvelor.register.driver.externaljobcontrol.impl;

import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.driver.externaljobcontrol.api.ErrorEvent;
import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControl;
import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControlConfiguration;
import de.melvelor.register.driver.externaljobcontrol.api.JobCommands;
import de.melvelor.register.driver.externaljobcontrol.api.LoadingStateCommand;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener;
import de.melvelor.register.driver.externaljobcontrol.api.TraversebarCommands;
import de.melvelor.register.driver.externaljobcontrol.impl.job.api.JobCommandsManager;
import de.melvelor.register.driver.externaljobcontrol.impl.job.impl.JobCommandsManagerFactory;
import de.melvelor.register.driver.externaljobcontrol.impl.loadingstate.LoadingStateManagerFactory;
import de.melvelor.register.driver.externaljobcontrol.impl.loadingstate.api.LoadingStateManager;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessManager;
import de.melvelor.register.driver.externaljobcontrol.impl.process.impl.ProcessManagerFactory;
import de.melvelor.register.driver.externaljobcontrol.impl.traversebar.api.TraversebarCommandManager;
import de.melvelor.register.driver.externaljobcontrol.impl.traversebar.impl.commands.TraversebarCommandManagerFactory;

import org.apache.log4j.Logger;

class ExternalJobControlImpl implements ExternalJobControl {

  private static final Logger logger = Logger.getLogger(ExternalJobControlImpl.class.getName());

  /**
   * Passed as the unit count to the traversebar manager factory in start.
   */
  private static final int MACHINE_UNITS_COUNT = 20;

  /**
   * This manager keeps the 'external job control enabled' information, which
   * is derived from the configured profibus address.
   */
  private final DefaultPropertyManager<Boolean> ejcEnabledPropertyManager;

  /**
   * This manager takes the error-events published by the process manager.
   */
  private final DefaultPropertyManager<ErrorEvent> errorEventPropertyManager;

  /**
   * Null until the first connection notification; update will not connect while it is null.
   */
  private PlcConnectionState connectionState;

  private ProcessManager processManager;

  private JobCommandsManager jobCommandsManager;

  private LoadingStateManager loadingStateManager;

  private TraversebarCommandManager traversebarManager;

  private ExternalJobControlConfiguration externalJobControlConfiguration;

  private ProcessCommandsListener processCommandsListener;

  /**
   * True after a connect sequence in update; the next update first disconnects all four managers
   * and clears it.
   */
  private boolean connected;

  /**
   * Must be set through setParameter before start and shutdown, because both call methods on it.
   */
  private Listenable<PlcConnectionState> plcConnectionStateListenable;

  /**
   * Only the two property managers are built here; the other managers need the connection-state
   * listenable and are created in start.
   */
  public ExternalJobControlImpl() {
    ejcEnabledPropertyManager = new DefaultPropertyManager<>(ExternalJobControlImpl.class.getSimpleName() + "-EjcEnabled");
    errorEventPropertyManager = new DefaultPropertyManager<ErrorEvent>(ExternalJobControlImpl.class.getSimpleName() + "-"
        + ErrorEvent.class.getSimpleName());
  }

  /**
   * Locks the outer instance, the same monitor the two setters use, so connection changes and
   * configuration changes never run update concurrently.
   */
  private final Listenable.Listener<PlcConnectionState> plcConnectionStateListener = new Listenable.Listener<PlcConnectionState>() {

    @Override
    public void changed(final PlcConnectionState newConnectionState) {
      synchronized (ExternalJobControlImpl.this) {
        connectionState = newConnectionState;
        update();
      }
    }
  };

  void setParameter(final Listenable<PlcConnectionState> newPlcConnectionStateListenable) {
    plcConnectionStateListenable = newPlcConnectionStateListenable;
  }

  /**
   * The process manager is created first because the job command and loading state managers take
   * its command-duration listenable. The listener is added last, so update cannot run before all
   * four managers exist.
   */
  void start() {
    connected = false;

    processManager = ProcessManagerFactory.createProcessManager(plcConnectionStateListenable, ejcEnabledPropertyManager.getListenable(),
        errorEventPropertyManager.getChangeable());
    jobCommandsManager = JobCommandsManagerFactory.createJobCommandsManager(plcConnectionStateListenable, ejcEnabledPropertyManager.getListenable(),
        processManager.getProcessCommandDurationListenable());
    loadingStateManager = LoadingStateManagerFactory.createLoadingStateManager(plcConnectionStateListenable, ejcEnabledPropertyManager.getListenable(),
        processManager.getProcessCommandDurationListenable());
    traversebarManager = TraversebarCommandManagerFactory
        .createTraversebarManager(MACHINE_UNITS_COUNT, plcConnectionStateListenable, ejcEnabledPropertyManager.getListenable());

    plcConnectionStateListenable.addListener(plcConnectionStateListener);
  }

  /**
   * The listener is removed first so that no connection change can start a reconnect while the
   * managers are being disconnected.
   */
  void shutdown() {
    plcConnectionStateListenable.removeListener(plcConnectionStateListener);
    traversebarManager.disconnect();
    loadingStateManager.disconnect();
    jobCommandsManager.disconnect();
    processManager.disconnect();
  }

  /**
   * Without a configuration the address counts as 0. For example, address 5 with a PlcConnected
   * state and a listener set gives enabled=true and a new connection, while address 0 gives
   * enabled=false and no connection.
   */
  private void update() {
    final Integer profibusAddress =
        externalJobControlConfiguration == null ?
                        Integer.valueOf(0) :
                        externalJobControlConfiguration.getExternalJobControlProfibusAddress().intValue();

    logger.debug("profibusAddress:" + profibusAddress + ", connectionState:" + connectionState + ", processCommandsListener:" + processCommandsListener);

    // Published on every update, even when the value has not changed, and before any disconnect or
    // connect.
    ejcEnabledPropertyManager.getChangeable().change(Boolean.valueOf(profibusAddress.intValue() != 0));

    // Tears down the previous connection on every update, including one that will reconnect with
    // the same settings.
    if (connected) {
      if (externalJobControlConfiguration != null) {
        // The process manager gets a null listener before it is disconnected; this step is skipped
        // when the configuration has just been cleared.
        processManager.setProcessCommandParameter(null, externalJobControlConfiguration.getProcessResultWriterTimeoutMs());
      }

      traversebarManager.disconnect();
      loadingStateManager.disconnect();
      jobCommandsManager.disconnect();
      processManager.disconnect();

      connected = false;
    }

    // A non-zero address implies a non-null configuration, so the configuration getters below
    // cannot hit a null configuration.
    if (profibusAddress.intValue() != 0 && connectionState != null && processCommandsListener != null) {
      if (connectionState instanceof PlcConnected) {
        // Timeouts and the listener are pushed to the managers before connect, so a connect uses
        // the current configuration.
        traversebarManager.setParameter(externalJobControlConfiguration.getTraversebarCommandTimeoutMs());
        loadingStateManager.setParameter(externalJobControlConfiguration.getLoadeLoadingStateTimeoutMs());
        jobCommandsManager.setParameter(externalJobControlConfiguration.getJobCommandConfigureTimeoutMs(), externalJobControlConfiguration
            .getJobCommandResetTimeoutMs());
        processManager.setProcessCommandParameter(processCommandsListener, externalJobControlConfiguration.getProcessResultWriterTimeoutMs());

        final Runnable runnable = new Runnable() {

          @Override
          public void run() {
            traversebarManager.connect();
            loadingStateManager.connect();
            jobCommandsManager.connect();
            processManager.connect();
          }
        };

        // Connecting runs on its own thread, but join makes update wait until it finishes, and the
        // instance lock stays held the whole time.
        final Thread thread = new Thread(runnable, "ExternalJobControl creator thread");
        thread.start();
        try {
          thread.join();
        } catch (final InterruptedException exception) {
          logger.error("Unexpected interruption", exception);
        }

        connected = true;

        logger.debug("connected and 'external job control' started");
      }
    }
  }

  /**
   * Delegates to the manager created in start, so it needs start to have run.
   */
  @Override
  public JobCommands getJobCommands() {
    return jobCommandsManager.getJobCommands();
  }

  @Override
  public void setProcessCommandsListener(final ProcessCommandsListener newProcessCommandsListener) {
    // Stores the listener and recomputes the connection; passing null forces a disconnect.
    synchronized (this) {
      processCommandsListener = newProcessCommandsListener;
      update();
    }
  }

  @Override
  public LoadingStateCommand getLoadingStateCommand() {
    return loadingStateManager.getLoadingStateCommand();
  }

  @Override
  public TraversebarCommands getTraversebarCommands() {
    return traversebarManager.getTraversebars();
  }

  @Override
  public Listenable<ErrorEvent> getErrorEventListenable() {
    return errorEventPropertyManager.getListenable();
  }

  @Override
  public void setConfiguration(final ExternalJobControlConfiguration newExternalJobControlConfiguration) {
    // Stores the configuration and recomputes the connection; passing null disables external job
    // control and forces a disconnect.
    synchronized (this) {
      externalJobControlConfiguration = newExternalJobControlConfiguration;
      update();
    }
  }

}
