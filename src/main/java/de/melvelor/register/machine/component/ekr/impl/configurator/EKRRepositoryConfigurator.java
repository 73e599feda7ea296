/*
 * Configures every EKR in the repository whenever the PLC is connected and the component has been
 * started. Connection states arrive through the listener, and start and shutdown set the started
 * flag. Both paths call performConfiguration under the instance lock. Each run creates fresh write
 * variables and builds one EKRConfigurator per EKR. It runs them all in parallel, collects every
 * failure into one message, reports that message to the exception handler, and disposes the write
 * variables. setParameter must be called before a run can happen.
 */
package de.melvelor.register.machine.component.ekr.impl.configurator;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.canopen.CANopenMasterDevice;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.connectivity.api.state.PlcNotConnected;
import de.melvelor.loosecoupling.exceptionhandler.ExceptionHandler;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.ekr.api.EKR;
import de.melvelor.register.machine.component.ekr.api.EKRRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;

public class EKRRepositoryConfigurator {

    private static final Logger logger = Logger.getLogger(EKRRepositoryConfigurator.class);

    /**
     * Stays null until the first connection state arrives.
     */
    private PlcConnectionState plcConnectionState;
    /**
     * Stays null until start or shutdown is called. Together with the connection state it gates
     * every run.
     */
    private Boolean started;
    private ExceptionHandler exceptionHandler;
    private EKRRepository ekrRepository;
    private CANopenMasterDevice canOpenMasterDevice;
    private WriteService writeService;

    private synchronized void performConfiguration() {
        // Until both a connection state and a start flag exist, nothing happens.
        if (null == plcConnectionState || null == started) return;
        // On disconnect only the service reference is dropped. Nothing is sent.
        if (plcConnectionState instanceof PlcNotConnected) writeService = null;
        // After shutdown, connection changes do nothing until start is called again.
        if (plcConnectionState instanceof PlcConnected && started) {
            PlcConnected connected = (PlcConnected) plcConnectionState;
            writeService = connected.getWriteService();
            EKRWriteVariables ekrWriteVariables = new EKRWriteVariables(writeService);
            try {
                logger.debug("start ekr configuration");

                List<Callable<Void>> callableList = new ArrayList<Callable<Void>>();
                for (EKR ekr : ekrRepository.getEKRList()) {
                    callableList.add(new EKRConfigurator(
                            ekr,
                            writeService,
                            ekrWriteVariables.getEKRParametersTransferObject(ekr.getIndex() + 1),
                            canOpenMasterDevice
                    ));
                }

                // One thread per EKR, so all configurators run at the same time.
                ExecutorService executorService = Executors.newFixedThreadPool(callableList.size());
                List<Future<Void>> futureList;
                try {
                    // invokeAll blocks until every task is done. The lock is held all this time,
                    // so listener calls and start or shutdown wait.
                    futureList = executorService.invokeAll(callableList);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    // The interrupt status is restored and the run ends without reporting. The
                    // finally still disposes the write variables.
                    return;
                }

                boolean anyExceptionOccurred = false;
                StringBuffer errMsg = new StringBuffer("The following error(s) occurred during this action:\n");
                // Futures come back in the same order as the callables, so index i names the
                // matching configurator in the message.
                for (int i = 0; i < futureList.size(); i++) {
                    try {
                        futureList.get(i).get();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    } catch (ExecutionException e) {
                        anyExceptionOccurred = true;
                        logger.error("Caught exception during " + callableList.get(i), e.getCause());
                        errMsg
                                .append("  ")
                                .append(callableList.get(i))
                                .append(": ")
                                .append(e.getCause().getMessage())
                                .append('\n');
                    }
                }

                executorService.shutdown();

                if (anyExceptionOccurred) {
                    // Thrown only to reach the catch below, so all failures of one run are
                    // reported together.
                    throw new Exception(errMsg.toString());
                }

                logger.debug("end ekr configuration successful");
            } catch (Throwable exception) {
                logger.error("Couldn't configure ekr's during startup.", exception);
                exceptionHandler.setException(EKRRepositoryConfigurator.class, "performConfiguration(...)", exception);
            } finally {
                // The write variables live for a single run. The next run creates new ones from
                // the then-current service.
                ekrWriteVariables.dispose();
            }
        }
    }

    private final Listenable.Listener<PlcConnectionState> connectionStateListener = new Listenable.Listener<PlcConnectionState>() {
        @Override
        public void changed(PlcConnectionState newPlcConnectionState) {
            // Locks the outer instance, the same lock as the synchronized methods, so state
            // changes and runs never overlap.
            synchronized(EKRRepositoryConfigurator.this) {
                plcConnectionState = newPlcConnectionState;
                performConfiguration();
            }
        }
    };

    /**
     * Must be registered on a PLC connection state source for configuration to run on connect.
     */
    public Listenable.Listener<PlcConnectionState> getConnectionStateListener() {
        return connectionStateListener;
    }

    public void setParameter(
            ExceptionHandler exceptionHandler,
            EKRRepository ekrRepository,
            CANopenMasterDevice canOpenMasterDevice
    ) {
        this.exceptionHandler = exceptionHandler;
        this.ekrRepository = ekrRepository;
        this.canOpenMasterDevice = canOpenMasterDevice;
    }

    /**
     * Runs configuration at once if the PLC is already connected. Otherwise the next connection
     * does it.
     */
    public synchronized void start() {
        started = Boolean.TRUE;
        performConfiguration();
    }

    /**
     * Because it is synchronized, it waits for a running configuration to finish. It does not
     * start one.
     */
    public synchronized void shutdown() {
        started = Boolean.FALSE;
    }
}
