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

/**
 * Class for registering amr results from multiple units at once.
 */
public class AmrResultManager
{
    /**
     * Rebuilt on every machine state change and holds only the listeners for the measurements of
     * the current state.
     */
    private final Map<Measurement, SingleAmrResultListener> measurementToListenerMap = new HashMap<Measurement, SingleAmrResultListener>();

    private WriteService writeService;
    private ExecutorService executorService;

    private boolean machineInterfaceEnabled;

    private MachineStateProcessor machineStateProcessor;

    private final MachineStateListener machineStateListener = new MachineStateListener()
    {
        @Override
        public void changeMachineState(final MachineState oldMachineState, final MachineState machineState)
        {
            // Old listeners must be disconnected before the map is cleared; otherwise they stay
            // registered on the old feedback and keep writing results.
            for (SingleAmrResultListener singleAmrResultListener : measurementToListenerMap.values())
            {
                singleAmrResultListener.disconnect();
            }
            measurementToListenerMap.clear();

            // A state that is not Measurable leaves the map empty, so no AMR results are written
            // until a Measurable state is selected.
            if (machineState instanceof Measurable)
            {
                final Collection<Measurement> measurements = ((Measurable) machineState).getMeasurements();

                for (Measurement measurement : measurements)
                {
                    final SingleAmrResultWriter singleAmrResultWriter = new SingleAmrResultWriter(measurement.getIndex(), executorService);
                    final SingleAmrResultListener singleAmrResultListener = new SingleAmrResultListener(measurement, singleAmrResultWriter, machineInterfaceEnabled);
                    // The write service is taken from the manager at creation time, so a later
                    // call to connect only reaches listeners built on the next state change.
                    singleAmrResultListener.setWriteService(writeService);
                    singleAmrResultListener.connect();

                    measurementToListenerMap.put(measurement, singleAmrResultListener);
                }
            }
        }
    };

    /**
     * Connects the component to write amr results to the register controller.
     * 
     * @param newWriteService
     */
    public void connect(final WriteService newWriteService)
    {
        this.writeService = newWriteService;
    }

    /**
     * Disconnects from the register controller.
     */
    public void disconnect()
    {
        this.writeService = null;
    }

    /**
     * Configures the manager(requires a {@link MachineStateProcessor} to work).
     * 
     * @param newMachineStateProcessor The {@link MachineStateProcessor} to obtain the measurements from the current selected machine state.
     * @param newMachineInterfaceEnabled Flag determines if the ameState and ameStateTransition writing to register controller should be enabled
     */
    public void configure(final MachineStateProcessor newMachineStateProcessor, final boolean newMachineInterfaceEnabled)
    {
        // Threads are created on demand and all carry the same name. Configure must run before any
        // state change, because the listener passes this executor to every writer.
        this.executorService = Executors.newCachedThreadPool(new ThreadFactory()
        {
            @Override
            public Thread newThread(final Runnable runnable)
            {
                return new Thread(runnable, "SingleAmrResult-ExecutorService");
            }
        });
        this.machineInterfaceEnabled = newMachineInterfaceEnabled;
        this.machineStateProcessor = newMachineStateProcessor;
        // Registered last so that the executor and the flag are already set when the first state
        // change arrives.
        this.machineStateProcessor.addListener(machineStateListener);
    }

    /**
     * Removes the listener from the {@link MachineStateProcessor} and shuts the {@link ExecutorService}
     * down.
     */
    public void unconfigure()
    {
        // The listener is removed before shutdown, so no new writer is handed an executor that is
        // shutting down.
        machineStateProcessor.removeListener(machineStateListener);

        for (SingleAmrResultListener singleAmrResultListener : measurementToListenerMap.values())
        {
            singleAmrResultListener.disconnect();
        }
        measurementToListenerMap.clear();

        executorService.shutdown();
    }
}
