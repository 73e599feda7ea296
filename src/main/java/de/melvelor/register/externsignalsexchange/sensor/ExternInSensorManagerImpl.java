/*
 * Manages the one external input handled here, the start-parametrize-AMR-zero-position signal, by
 * delegating to a connector. configure fetches the signal from the extern input convenience API
 * and creates a connector, handing it the builder, job context and state processor. start connects
 * and shutdown disconnects, so configure must run first; otherwise the connector field is null.
 */
package de.melvelor.register.externsignalsexchange.sensor;

import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignals;
import de.melvelor.register.business.proxy.impl.externsignals.api.in.InputSignal;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;

public class ExternInSensorManagerImpl {
	private InputSignal startParametrizeAmrZeroPosition;
	private StartParametrizeAmrZeroPositionConnector startParametrizeAmrZeroPositionConnector;

	public void start() {
		startParametrizeAmrZeroPositionConnector.connect();
	}

	public void configure(
			MeasurementNetworkBuilder measurementNetworkBuilder,
			IProductionJobContext productionJobContext,
			MachineStateProcessor machineStateProcessor, ExternalSignals extern) {
		startParametrizeAmrZeroPosition = extern.getExternInConvenience()
				.getStartParametrizeAmrZeroPosition();
		// Each configure call creates a new connector, so start and shutdown always act on the one
		// created by the latest configure.
		startParametrizeAmrZeroPositionConnector = new StartParametrizeAmrZeroPositionConnector(
				startParametrizeAmrZeroPosition);
		startParametrizeAmrZeroPositionConnector.configure(
				measurementNetworkBuilder, productionJobContext,
				machineStateProcessor);
	}

	public void shutdown() {
		startParametrizeAmrZeroPositionConnector.disconnect();
	}
}
