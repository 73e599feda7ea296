package de.melvelor.register.externsignalsexchange.sensor;

import de.melvelor.register.business.proxy.impl.externsignals.api.in.InputSignal;
import de.melvelor.register.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.statecontrol.Machine;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;

/**
 * Connects the external in signal for the zero position of all sensors to the sensors.
 */
public class StartParametrizeAmrZeroPositionConnector {

    private final InputSignal startParametrizeAmrZeroPosition;

    private StartParametrizeAmrZeroPositionExecutor startParametrizeAmrZeroPositionExecutor;
    private Machine machine;

    /**
     * Constructor.
     *
     * @param startParametrizeAmrZeroPosition
     *            The signal to start the zero position parametrization on all sensors.
     */
    public StartParametrizeAmrZeroPositionConnector(final InputSignal startParametrizeAmrZeroPosition) {
        this.startParametrizeAmrZeroPosition = startParametrizeAmrZeroPosition;
        // The executor exists from construction, before configure; every thread it starts carries
        // this fixed name.
        this.startParametrizeAmrZeroPositionExecutor = new StartParametrizeAmrZeroPositionExecutor(
                "ExternalIn.StartParametrizeAmrZeroPosition");
    }

    /**
     * Configures the connector.
     *
     * @param newMeasurementNetworkBuilder
     *            To get the measurement network.
     * @param newProductionJobContext
     *            The production job context.
     * @param newMachine
     *            The machine whose state is observed.
     */
    public void configure(final MeasurementNetworkBuilder newMeasurementNetworkBuilder,
            final IProductionJobContext newProductionJobContext, final Machine newMachine) {
        startParametrizeAmrZeroPositionExecutor.configure(newMeasurementNetworkBuilder, newProductionJobContext);
        this.machine = newMachine;
    }

    /**
     * Connects the listeners with the source objects.
     */
    public void connect() {
        // The machine state listener is added first so the measurement network is tracked before
        // signal changes reach the executor.
        machine.addListener(startParametrizeAmrZeroPositionExecutor.getMachineStateListener());
        startParametrizeAmrZeroPosition.getSupportedListenable().addListener(
                startParametrizeAmrZeroPositionExecutor.getSignalEnabledSupportedListener());
        startParametrizeAmrZeroPosition.getSignalListenable().addListener(
                startParametrizeAmrZeroPositionExecutor.getSignalListener(), false);
    }

    /**
     * Disconnects the listeners with the source objects.
     */
    public void disconnect() {
        // Removes listeners in reverse order of connect, so signal changes stop arriving before
        // the network tracking is dropped.
        startParametrizeAmrZeroPosition.getSignalListenable().removeListener(
                startParametrizeAmrZeroPositionExecutor.getSignalListener());
        startParametrizeAmrZeroPosition.getSupportedListenable().removeListener(
                startParametrizeAmrZeroPositionExecutor.getSignalEnabledSupportedListener());
        machine.removeListener(startParametrizeAmrZeroPositionExecutor.getMachineStateListener());
    }

}
