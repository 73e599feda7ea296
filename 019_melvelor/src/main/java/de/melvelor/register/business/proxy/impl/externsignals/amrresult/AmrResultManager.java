/*
 * Keeps one AMR result listener per measurement of the machine's current state and rebuilds that
 * set on every state change. configure registers a state listener on the machine. On each change
 * every existing listener is disconnected and dropped, and if the new state is Measurable, a
 * writer and a listener are created, configured and connected for each of its measurements. The
 * write service set by connect is read only when listeners are created, so it should be in place
 * before the state changes.
 */
package de.melvelor.register.business.proxy.impl.externsignals.amrresult;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.externsignals.ExternalOutputSignalConfiguration;
import de.melvelor.register.machine.functioncontrol.measurement.Measurable;
import de.melvelor.register.machine.functioncontrol.measurement.Measurement;
import de.melvelor.register.machine.statecontrol.Machine;
import de.melvelor.register.machine.statecontrol.MachineState;
import de.melvelor.register.machine.statecontrol.MachineStateListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class AmrResultManager {

    /**
     * Holds the listeners of the current state only, and is emptied before each rebuild and in
     * unconfigure.
     */
    private final Map<Measurement, SingleAmrResultListener> measurementToListenerMap = new HashMap<Measurement, SingleAmrResultListener>();

    private ExternalOutputSignalConfiguration configuration;

    private WriteService writeService;

    private Machine machine;

    private final MachineStateListener machineStateListener = new MachineStateListener() {

        @Override
        public void changeMachineState(MachineState oldMachineState, MachineState machineState) {
            // stop all informers
            for (SingleAmrResultListener singleAmrResultListener : measurementToListenerMap.values()) {
                singleAmrResultListener.disconnect();
            }
            measurementToListenerMap.clear();
            // start new informers
            if (machineState instanceof Measurable) {
                Collection<Measurement> measurements = ((Measurable) machineState).getMeasurements();
                for (Measurement measurement : measurements) {
                    // The writer gets the measurement's zero-based index and adds one when it
                    // writes.
                    SingleAmrResultWriter singleAmrResultWriter = new SingleAmrResultWriter(measurement.getIndex());
                    SingleAmrResultListener singleAmrResultListener = new SingleAmrResultListener(measurement,
                            singleAmrResultWriter, configuration);
                    // Set before connect, because connect hands this service on to the writer.
                    singleAmrResultListener.setWriteService(writeService);
                    singleAmrResultListener.connect();
                    measurementToListenerMap.put(measurement, singleAmrResultListener);
                }
            }
        }
    };

    public void connect(WriteService newWriteService) {
        // Affects only listeners created after this call, since existing ones already gave their
        // writer the service they had.
        writeService = newWriteService;
    }

    public void disconnect() {
        writeService = null;
    }

    /**
     * The configuration is stored before the listener is added, so a state change arriving right
     * after registration already sees it.
     */
    public void configure(Machine newMachine, ExternalOutputSignalConfiguration newConfiguration) {
        configuration = newConfiguration;
        machine = newMachine;
        machine.addListener(machineStateListener);
    }

    /**
     * Requires an earlier configure, because machine is dereferenced. The state listener is
     * removed first, so no rebuild can refill the map while it is being cleared.
     */
    public void unconfigure() {
        machine.removeListener(machineStateListener);
        for (SingleAmrResultListener singleAmrResultListener : measurementToListenerMap.values()) {
            singleAmrResultListener.disconnect();
        }
        measurementToListenerMap.clear();
    }
}
