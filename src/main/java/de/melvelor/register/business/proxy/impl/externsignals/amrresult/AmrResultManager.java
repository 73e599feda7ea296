/*
 * Keeps one SingleAmrResultListener for each measurement of the current machine state and rebuilds
 * that set whenever the machine state processor reports a state change. configure must run first:
 * it creates the thread pool the writers share, stores the enabled flag and only then registers
 * the state listener. connect and disconnect swap the write service held here and in every live
 * listener. They lock the state listener object, which is the same monitor its synchronized
 * changeMachineState uses, so a rebuild and a service swap never interleave. unconfigure detaches
 * from the processor, disconnects every listener and shuts the pool down.
 */
package de.melvelor.register.business.proxy.impl.externsignals.amrresult;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.machine.processor.api.measurement.Measurable;
import de.melvelor.register.machine.processor.api.measurement.Measurement;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AmrResultManager {

    /**
     * Holds only the listeners built for the latest Measurable state; each state change empties it
     * before refilling it.
     */
    private final Map<Measurement, SingleAmrResultListener> measurementToListenerMap = new HashMap<>();

    private boolean machineOrMAPEnabled;
    private WriteService writeService;
    private ExecutorService executorService;

    private MachineStateProcessor machineStateProcessor;
    private final MachineStateListener machineStateListener = new MachineStateListener() {
        @Override
        public synchronized void changeMachineState(final MachineState oldMachineState,
                                       final MachineState machineState) {
            // Old listeners are detached first so measurements of the previous state stop driving
            // their writers.
            for (final SingleAmrResultListener singleAmrResultListener : measurementToListenerMap
                    .values()) {
                singleAmrResultListener.disconnect();
            }
            measurementToListenerMap.clear();
            // A state that is not Measurable leaves the map empty, so no AMR results are written
            // until the next Measurable state.
            if (machineState instanceof Measurable) {
                final Collection<Measurement> measurements = ((Measurable) machineState)
                        .getMeasurements();
                for (final Measurement measurement : measurements) {
                    // Each measurement gets its own writer, keyed by the measurement index, but
                    // all writers share the one pool made in configure.
                    final SingleAmrResultWriter singleAmrResultWriter = new SingleAmrResultWriter(
                            measurement.getIndex(), executorService);
                    final SingleAmrResultListener singleAmrResultListener = new SingleAmrResultListener(
                            measurement, singleAmrResultWriter, machineOrMAPEnabled);

                    // The listener takes the write service current at this moment. A later connect
                    // or disconnect on this manager passes its service on to it.
                    singleAmrResultListener.setWriteService(writeService);
                    singleAmrResultListener.connect();
                    measurementToListenerMap.put(measurement, singleAmrResultListener);
                }
            }
        }
    };

    public void connect(final WriteService newWriteService) {
        // This is the listener instance itself, which is the monitor held by changeMachineState.
        synchronized (machineStateListener) {
            writeService = newWriteService;
            for (final SingleAmrResultListener singleAmrResultListener : measurementToListenerMap.values()) {
                singleAmrResultListener.setWriteService(newWriteService);
            }
        }
    }

    public void disconnect() {
        // A null service reaches every listener, and through it every writer.
        connect(null);
    }

    public void configure(final MachineStateProcessor newMachineStateProcessor,
                          final boolean newMachineOrMAPEnabled) {
        // Each call to configure builds a new pool; the threads are all given the same name.
        executorService = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(final Runnable runnable) {
                return new Thread(runnable, "SingleAmrResult-ExecutorService");
            }
        });
        machineOrMAPEnabled = newMachineOrMAPEnabled;

        machineStateProcessor = newMachineStateProcessor;
        // Registration comes last because a state change reads both the executor and the flag set
        // above.
        machineStateProcessor.addListener(machineStateListener);
    }

    public void unconfigure() {
        // The listener is removed before the map is cleared, so no later state change can refill
        // it.
        machineStateProcessor.removeListener(machineStateListener);
        for (final SingleAmrResultListener singleAmrResultListener : measurementToListenerMap.values()) {
            singleAmrResultListener.disconnect();
        }
        measurementToListenerMap.clear();
        // shutdown stops new tasks from being accepted but still runs the ones already submitted.
        executorService.shutdown();
    }
}
