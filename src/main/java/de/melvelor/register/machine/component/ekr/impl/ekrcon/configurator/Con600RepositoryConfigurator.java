package de.melvelor.register.machine.component.ekr.impl.ekrcon.configurator;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.canopen.CANopenMasterDevice;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.connectivity.api.state.PlcNotConnected;
import de.melvelor.loosecoupling.exceptionhandler.ExceptionHandler;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.ekr.api.ekrcon.Con600EKR;
import de.melvelor.register.machine.component.ekr.api.ekrcon.Con600Repository;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;

/**
 * Configures every EKR each time the PLC is connected while the service is started. State changes
 * and configuration runs all share this object's monitor.
 */
public class Con600RepositoryConfigurator {

    private static final Logger logger = Logger.getLogger(Con600RepositoryConfigurator.class);
    private PlcConnectionState plcConnectionState;
    private Boolean started;
    private ExceptionHandler exceptionHandler;
    private Con600Repository ekrRepository;
    private CANopenMasterDevice canOpenMasterDevice;
    private Listenable<PlcConnectionState> plcConnectionStateListenable;
    private WriteService writeService;

    private synchronized void performConfiguration() {
        // Nothing happens until a connection state has arrived and start or shutdown has set the
        // started flag.
        if (this.plcConnectionState == null || this.started == null) {
            return;
        }
        // Drops the write service of a lost connection.
        if (this.plcConnectionState instanceof PlcNotConnected) {
            this.writeService = null;
        }
        if (this.plcConnectionState instanceof PlcConnected && this.started) {
            PlcConnected plcConnected = (PlcConnected) this.plcConnectionState;
            this.writeService = plcConnected.getWriteService();
            // A fresh variable cache for each run, disposed in finally.
            Con600WriteVariables ekrWriteVariables = new Con600WriteVariables(this.writeService);
            try {
                logger.debug("start ekr configuration");
                List<Callable<Void>> callableList = new ArrayList<>();
                for (Con600EKR ekr : this.ekrRepository.getEKRList()) {
                    // The parameter element is addressed by the EKR index plus one, so index 0
                    // uses element 1.
                    Con600Configurator configurator = new Con600Configurator(ekr, this.writeService, ekrWriteVariables
                            .getEKRParametersTransferObject(ekr.getIndex() + 1), this.canOpenMasterDevice);
                    callableList.add(configurator);
                }
                // One thread per EKR, so all of them write at once; with no EKRs there is nothing
                // to run (a pool of size zero would be rejected).
                ExecutorService executorService = Executors.newFixedThreadPool(Math.max(1, callableList.size()));
                List<Future<Void>> futureList;
                try {
                    // Blocks until every configurator has finished, still holding the monitor, so
                    // state changes wait.
                    futureList = executorService.invokeAll(callableList);
                } catch (InterruptedException e) {
                    // Keeps the interrupt flag and skips error reporting.
                    Thread.currentThread().interrupt();
                    return;
                }
                boolean anyExceptionOccurred = false;
                // Collect error messages of exceptions
                StringBuffer errMsg = new StringBuffer("The following error(s) occurred during this action:\n");
                // Every future is checked, so one failing EKR does not hide the others.
                for (int i = 0; i < futureList.size(); i++) {
                    try {
                        futureList.get(i).get();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    } catch (ExecutionException e) {
                        anyExceptionOccurred = true;
                        // The cause is the configurator's own ExecutionException, whose message is
                        // the original throwable's toString.
                        logger.error("Caught exception during " + callableList.get(i), e.getCause());
                        errMsg.append("  ").append(callableList.get(i)).append(": ").append(
                                e.getCause().getMessage()).append('\n');
                    }
                }
                executorService.shutdown();
                if (anyExceptionOccurred) {
                    // Thrown only after all results are read. It is caught below and handed to the
                    // exception handler.
                    throw new Exception(errMsg.toString());
                }
                logger.debug("end ekr configuration successful");
            } catch (Throwable exception) {
                String errMsg = "Couldn't configure ekr's during startup.";
                logger.error(errMsg, exception);
                this.exceptionHandler.setException(Con600RepositoryConfigurator.class, "performConfiguration(...)",
                        exception);
            } finally {
                ekrWriteVariables.dispose();
            }
        }
    }

    /**
     * Set parameters needed for the configuration.
     * 
     * @param exceptionHandler
     *            {@link ExceptionHandler}
     * @param canOpenMasterDevice
     *            {@link CANopenMasterDevice}
     * @param plcConnectionStateListenable
     *            {@link Listenable}
     */
    public void setParameter(ExceptionHandler exceptionHandler, Con600Repository ekrRepository,
            CANopenMasterDevice canOpenMasterDevice, Listenable<PlcConnectionState> plcConnectionStateListenable) {
        // Must be called before start, which registers on this listenable.
        this.exceptionHandler = exceptionHandler;
        this.ekrRepository = ekrRepository;
        this.canOpenMasterDevice = canOpenMasterDevice;
        this.plcConnectionStateListenable = plcConnectionStateListenable;
    }

    /**
     * Start service
     */
    public synchronized void start() {
        // Attempted at once; it does nothing until a connection state has been received.
        this.plcConnectionStateListenable.addListener(this.connectionStateListener);
        this.started = Boolean.TRUE;
        this.performConfiguration();
    }

    /**
     * Shutdown service
     */
    public synchronized void shutdown() {
        // Stops further configuration runs on state changes.
        this.plcConnectionStateListenable.removeListener(this.connectionStateListener);
        this.started = Boolean.FALSE;
    }

    /**
     * {@link Listenable.Listener} to {@link PlcConnectionState}
     */
    private final Listenable.Listener<PlcConnectionState> connectionStateListener = new Listenable.Listener<PlcConnectionState>() {
        public void changed(PlcConnectionState newPlcConnectionState) {
            // Same monitor as start, shutdown and performConfiguration, so storing the state and
            // running the configuration happen together.
            synchronized (Con600RepositoryConfigurator.this) {
                Con600RepositoryConfigurator.this.plcConnectionState = newPlcConnectionState;
                Con600RepositoryConfigurator.this.performConfiguration();
            }
        }
    };
}
