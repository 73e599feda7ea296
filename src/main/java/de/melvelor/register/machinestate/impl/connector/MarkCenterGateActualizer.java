/*
 * Keeps the machine's mark center gate in step with the measurand selection while the machine is
 * in the Controlling state. A machine-state listener adds a measurand listener on entering
 * Controlling and removes it on every state change. Each measurand change goes through actualize,
 * which skips repeats of the last selection and maps FIX or SEQUENTIAL to the matching gate from
 * markCenterGates. The gate is then sent through setMarkCenterGate on a single worker thread, and
 * failures are logged and passed to the exception handler. connect and disconnect only take effect
 * when the gates' enabled flag reads true.
 */
package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.loosecoupling.exceptionhandler.ExceptionHandler;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.measurement.commands.MarkCenterGate;
import de.melvelor.register.machine.processor.api.measurement.commands.SetMarkCenterGate;
import de.melvelor.register.machine.processor.api.register.feedback.Measurand;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.measurementnetwork.MarkCenterGates;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Logger;

class MarkCenterGateActualizer {
    private static final Logger logger = Logger.getLogger(MarkCenterGateActualizer.class);

    private final int puIndex;
    private final SetMarkCenterGate setMarkCenterGate;
    private final MarkCenterGates markCenterGates;
    private final Listenable<Measurand> mesurandListenable;
    /**
     * Single-thread executor, so gate commands run off the listener's thread and in the order they
     * were submitted.
     */
    private final ExecutorService markCenterGateExecutorService;
    private final MachineStateProcessor machineStateProcessor;
    private final ExceptionHandler exceptionHandler;

    /**
     * Last selection applied or seeded from the current measurand; null makes the next selection
     * count as a change.
     */
    private Measurand.MeasurandSelection oldMeasurandSelection;
    /**
     * Lock for actualize; the measurand listener takes it too, which is allowed because Java
     * monitors are reentrant.
     */
    private final Object monitor;

    private final MachineStateListener machineStateListener = new MachineStateListener() {
        @Override
        public void changeMachineState(MachineState oldMachineState, MachineState newMachineState) {
            // Runs on every transition, so leaving Controlling drops the measurand listener and
            // re-entering it never adds the listener twice.
            removeListeners();

            if (newMachineState instanceof Controlling) {
                if (oldMachineState instanceof Controlling) {
                    // Controlling to Controlling clears the remembered selection, so the next
                    // measurand event resends its gate even if the selection is unchanged.
                    oldMeasurandSelection = null;
                } else {
                    // Entering Controlling from another state seeds the remembered selection with
                    // the current one, so an event carrying that same selection sends nothing;
                    // with no measurand the field keeps its previous value.
                    Measurand measurand = mesurandListenable.readAdmitNullValue();
                    if (measurand != null) {
                        oldMeasurandSelection = measurand.getMeasurandSelection();
                    }
                }

                logger.debug("oldMeasurandSelection was set to " + oldMeasurandSelection + " on MachineState.Controlling");
                mesurandListenable.addListener(measurandListener);
            }
        }
    };

    private final Listenable.Listener<Measurand> measurandListener = new Listenable.Listener<Measurand>() {
        @Override
        public void changed(Measurand measurand) {
            synchronized (monitor) {
                actualize(measurand.getMeasurandSelection());
            }
        }
    };

    /**
     * Names worker threads after this instance's toString; as a field initializer it is set before
     * the constructor builds the executor.
     */
    private final ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, MarkCenterGateActualizer.this.toString());
        }
    };

    MarkCenterGateActualizer(int puIndex, SetMarkCenterGate setMarkCenterGate, MarkCenterGates markCenterGates,
                             Listenable<Measurand> mesurandListenable, MachineStateProcessor machineStateProcessor,
                             ExceptionHandler exceptionHandler) {
        this.puIndex = puIndex;
        this.setMarkCenterGate = setMarkCenterGate;
        this.markCenterGates = markCenterGates;
        this.mesurandListenable = mesurandListenable;
        this.machineStateProcessor = machineStateProcessor;
        this.exceptionHandler = exceptionHandler;

        markCenterGateExecutorService = Executors.newSingleThreadExecutor(threadFactory);
        monitor = new Object();
    }

    private void actualize(Measurand.MeasurandSelection measurandSelection) {
        synchronized (monitor) {
            // Example: remembered FIX and incoming FIX returns here; remembered FIX and incoming
            // SEQUENTIAL falls through and sends the sequential gate.
            if (oldMeasurandSelection != null && oldMeasurandSelection.equals(measurandSelection)) {
                if (logger.isDebugEnabled()) {
                    logger.debug(this + " equal " + oldMeasurandSelection + " - " + measurandSelection);
                }
                return;
            }

            if (logger.isDebugEnabled()) {
                logger.debug(this + " changed from " + oldMeasurandSelection + " to " + measurandSelection);
            }

            // Updated before the gate lookup, so an unknown selection is logged once and its
            // repeats are then skipped as equal.
            oldMeasurandSelection = measurandSelection;

            MarkCenterGate markCenterGate;
            if (measurandSelection.equals(Measurand.MeasurandSelection.FIX)) {
                markCenterGate = markCenterGates.getFixMarkCenterGate();
            } else if (measurandSelection.equals(Measurand.MeasurandSelection.SEQUENTIAL)) {
                markCenterGate = markCenterGates.getSequentialMarkCenterGate();
            } else {
                logger.error("Missing MeasurandSelection: " + measurandSelection);
                return;
            }

            // Copied into a final local so the anonymous Runnable can capture it.
            final MarkCenterGate myMarkCenterGate = markCenterGate;

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Sets the thread name again on the worker thread at the start of each
                        // task.
                        Thread.currentThread().setName(MarkCenterGateActualizer.this.toString());
                        setMarkCenterGate.setMarkCenterGate(myMarkCenterGate);
                    } catch (Exception e) {
                        logger.error(MarkCenterGateActualizer.this, e);
                        exceptionHandler.setException(MarkCenterGateActualizer.class, "setMarkCenterGate(...)", e);
                    }
                }
            };

            markCenterGateExecutorService.submit(runnable);
        }
    }

    private void removeListeners() {
        mesurandListenable.removeListener(measurandListener);
    }

    void connect() {
        // Registers the machine-state listener only when the enabled flag reads true; otherwise
        // the actualizer stays idle.
        if (markCenterGates.getEnabledListenable().readAdmitNullValue()) {
            machineStateProcessor.addListener(machineStateListener);
        }
    }

    void disconnect() {
        // Checks the same flag as connect before removing the machine-state listener and then the
        // measurand listener.
        if (markCenterGates.getEnabledListenable().readAdmitNullValue()) {
            machineStateProcessor.removeListener(machineStateListener);
            removeListeners();
        }
    }

    @Override
    public String toString() {
        // Used as the thread name and log prefix, e.g. "MarkCenterGateActualizer[2]" for puIndex
        // 2.
        return MarkCenterGateActualizer.class.getSimpleName() + "[" + puIndex + "]";
    }
}
