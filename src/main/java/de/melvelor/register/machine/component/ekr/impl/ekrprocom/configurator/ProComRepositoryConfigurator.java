/*
 * Writes the current parameters of every ekr in the repository to the PLC whenever the listener
 * reports a connected PLC while the configurator is started. setParameter must run before start,
 * which registers the listener; shutdown removes it and stops further runs. Each run builds one
 * ProComConfigurator per ekr and runs them in parallel on a fresh thread pool. It then gathers
 * every failure into one message for the exception handler.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrprocom.configurator;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.canopen.CANopenMasterDevice;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.connectivity.api.state.PlcNotConnected;
import de.melvelor.loosecoupling.exceptionhandler.ExceptionHandler;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.ekr.api.ekrprocom.ProComEKR;
import de.melvelor.register.machine.component.ekr.api.ekrprocom.ProComRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;

/**
 * <p>Configurator for {@link ProComEKR}s. By the time the plc is connected the configurator writes the current
 * parameters of every ekr to them.</p>
 * <p>The configuration only runs while the configurator is started.</p>
 *
 * @see ProComEKR#getEnabledListenable()
 */
public class ProComRepositoryConfigurator {
  private static final Logger logger = Logger.getLogger(ProComRepositoryConfigurator.class);

  private PlcConnectionState plcConnectionState;
  /**
   * Null until start is first called, TRUE while started and FALSE after shutdown; null makes
   * performConfiguration do nothing.
   */
  private Boolean started;
  private ExceptionHandler exceptionHandler;
  private ProComRepository ekrRepository;
  private CANopenMasterDevice canOpenMasterDevice;
  private Listenable<PlcConnectionState> plcConnectionStateListenable;
  private WriteService writeService;

  private final Listenable.Listener<PlcConnectionState> connectionStateListener =
    new Listenable.Listener<PlcConnectionState>() {
      @Override
      public void changed(final PlcConnectionState newPlcConnectionState) {
        // Locks the outer instance, the same monitor the synchronized methods use, so a state
        // change cannot interleave with start, shutdown or a running configuration.
        synchronized (ProComRepositoryConfigurator.this) {
          plcConnectionState = newPlcConnectionState;
          performConfiguration();
        }
      }
    };

  /**
   * Does nothing until the listener has delivered a state, so the call from start acts only if a
   * state arrived earlier; otherwise the first notification triggers the run.
   */
  private synchronized void performConfiguration() {
    // ensure the service is started
    if (plcConnectionState == null || started == null) return;

    // reset write service if plc is disconnected
    if (plcConnectionState instanceof PlcNotConnected) writeService = null;

    // only configure on connect if the configurator is started
    if (plcConnectionState instanceof PlcConnected && started) {
      PlcConnected connected = (PlcConnected) plcConnectionState;
      writeService = connected.getWriteService();

      // A new ProComWriteVariables is created for each run, so its transfer objects come from the
      // current write service and are released in the finally block.
      ProComWriteVariables ekrWriteVariables = new ProComWriteVariables(writeService);
      try {
        logger.debug("start ekr configuration");
        List<Callable<Void>> callableList = new ArrayList<>();

        // create task list
        for (ProComEKR ekr : ekrRepository.getEKRList()) {
          // ekr.getIndex() + 1 selects the PLC array element, so index 0 writes element 1; ekrs
          // sharing an index would share one transfer object.
          callableList.add(
            new ProComConfigurator(ekr,
                                   writeService,
                                   ekrWriteVariables.getEKRParametersTransferObject(ekr.getIndex() + 1),
                                   canOpenMasterDevice)); // one-based index
        }

        // execute task list
        ExecutorService executorService = Executors.newFixedThreadPool(Math.max(1, callableList.size()));
        List<Future<Void>> futureList;
        try {
          // invokeAll blocks until every task has finished, so the get calls below never wait.
          // Math.max(1, ...) above keeps an empty repository from asking newFixedThreadPool for
          // zero threads, which it rejects.
          futureList = executorService.invokeAll(callableList);
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          // Returning here still runs the finally block that disposes the write variables.
          return;
        }

        // process the results
        boolean anyExceptionOccurred = false;
        StringBuffer errMsg = new StringBuffer("The following error(s) occurred during this action:\n");
        for (int i = 0; i < futureList.size(); i++) {
          try {
            // Task failures come back wrapped twice: ProComConfigurator wraps the throwable, and
            // the future wraps that again. getCause is therefore the inner ExecutionException,
            // whose message is the original throwable's toString.
            futureList.get(i).get();
          } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
          } catch (ExecutionException e) {
            anyExceptionOccurred = true;
            logger.error("Caught exception during " + callableList.get(i), e.getCause());
            errMsg.append("  ").append(callableList.get(i)).append(": ").append(e.getCause().getMessage()).append('\n');
          }
        }
        executorService.shutdown();

        // report an error if any occurred
        if (anyExceptionOccurred) {
          throw new Exception(errMsg.toString());
        }
        logger.debug("end ekr configuration successful");

      } catch (Throwable exception) {
        logger.error("Couldn't configure ekr's during startup.", exception);
        exceptionHandler.setException(ProComRepositoryConfigurator.class,
                                      "performConfiguration(...)",
                                      exception);
      } finally {
        ekrWriteVariables.dispose();
      }
    }
  }

  public void setParameter(final ExceptionHandler exceptionHandler,
                           final ProComRepository ekrRepository,
                           final CANopenMasterDevice canOpenMasterDevice,
                           final Listenable<PlcConnectionState> plcConnectionStateListenable) {
    this.exceptionHandler = exceptionHandler;
    this.ekrRepository = ekrRepository;
    this.canOpenMasterDevice = canOpenMasterDevice;
    this.plcConnectionStateListenable = plcConnectionStateListenable;
  }

  public synchronized void start() {
    plcConnectionStateListenable.addListener(connectionStateListener);
    started = Boolean.TRUE;
    performConfiguration();
  }

  public synchronized void shutdown() {
    plcConnectionStateListenable.removeListener(connectionStateListener);
    started = Boolean.FALSE;
  }
}
