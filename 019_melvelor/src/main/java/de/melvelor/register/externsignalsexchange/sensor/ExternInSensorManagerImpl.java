package de.melvelor.register.externsignalsexchange.sensor;

import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignals;
import de.melvelor.register.business.proxy.impl.externsignals.api.in.InputSignal;
import de.melvelor.register.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.statecontrol.Machine;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;

/**
 * Reacts on external in signals by parametrizing the sensors.
 */
public class ExternInSensorManagerImpl {

    private InputSignal startParametrizeAmrZeroPosition;

    private StartParametrizeAmrZeroPositionConnector startParametrizeAmrZeroPositionConnector;

    /**
     * Configures this manager.
     *
     * @param measurementNetworkBuilder
     *            To get the measurement network.
     * @param productionJobContext
     *            The production job context.
     * @param machine
     *            The machine whose state is observed.
     * @param externSignals
     *            The facade to the signals used for this feature.
     */
    public void configure(final MeasurementNetworkBuilder measurementNetworkBuilder,
            final IProductionJobContext productionJobContext, final Machine machine, final ExternalSignals externSignals) {
        // The signal is fetched once here, so configure must run before start and shutdown, which
        // go straight to the connector built below.
        startParametrizeAmrZeroPosition = externSignals.getExternInConvenience().getStartParametrizeAmrZeroPosition();

        startParametrizeAmrZeroPositionConnector = new StartParametrizeAmrZeroPositionConnector(
                startParametrizeAmrZeroPosition);
        startParametrizeAmrZeroPositionConnector.configure(measurementNetworkBuilder, productionJobContext, machine);
    }

    /**
     * Depends on configure having created the connector.
     */
    public void start() {
        startParametrizeAmrZeroPositionConnector.connect();
    }

    /**
     * Removes the listeners added by start.
     */
    public void shutdown() {
        startParametrizeAmrZeroPositionConnector.disconnect();
    }

}
