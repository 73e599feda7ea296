/*
 * Attaches an executor's listeners to the machine state processor and to the input signal, and
 * detaches them again. The constructor creates the executor with a fixed thread name. configure
 * passes the builder and job context on to the executor and keeps the state processor for connect
 * and disconnect. connect registers three listeners, and disconnect removes the same three in
 * reverse order. configure must run before connect, because connect uses the stored state
 * processor.
 */
package de.melvelor.register.externsignalsexchange.sensor;

import de.melvelor.register.business.proxy.impl.externsignals.api.in.InputSignal;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;

public class StartParametrizeAmrZeroPositionConnector {
	private final InputSignal startParametrizeAmrZeroPosition;
	private StartParametrizeAmrZeroPositionExecutor startParametrizeAmrZeroPositionExecutor;
	private MachineStateProcessor machineStateProcessor;

	public StartParametrizeAmrZeroPositionConnector(
			final InputSignal startParametrizeAmrZeroPosition) {
		this.startParametrizeAmrZeroPosition = startParametrizeAmrZeroPosition;
		// This name is given to every worker thread the executor creates for running parametrize
		// commands.
		startParametrizeAmrZeroPositionExecutor = new StartParametrizeAmrZeroPositionExecutor(
				"ExternalIn.StartParametrizeAmrZeroPosition");
	}

	public void configure(
			MeasurementNetworkBuilder newMeasurementNetworkBuilder,
			IProductionJobContext newProductionJobContext,
			MachineStateProcessor newMachineStateProcessor) {
		// The builder and context go to the executor, which needs them to build the measurement
		// network on a state change.
		startParametrizeAmrZeroPositionExecutor.configure(
				newMeasurementNetworkBuilder, newProductionJobContext);
		machineStateProcessor = newMachineStateProcessor;
	}

	public void connect() {
		// The machine state listener is registered first. Signal changes are ignored until a
		// change into Configured or Controlling has built a measurement network.
		machineStateProcessor.addListener(startParametrizeAmrZeroPositionExecutor
				.getMachineStateListener());
		// The supported listener keeps the executor's supported flag in step with the signal. The
		// flag starts false, so signals are ignored until support is reported.
		startParametrizeAmrZeroPosition.getSupportedListenable().addListener(
				startParametrizeAmrZeroPositionExecutor
						.getSignalEnabledSupportedListener());
		startParametrizeAmrZeroPosition.getSignalListenable().addListener(
				startParametrizeAmrZeroPositionExecutor.getSignalListener(),
				false);
	}

	public void disconnect() {
		// Listeners are removed in the reverse of the order connect used, starting with the signal
		// listener.
		startParametrizeAmrZeroPosition.getSignalListenable().removeListener(
				startParametrizeAmrZeroPositionExecutor.getSignalListener());
		startParametrizeAmrZeroPosition.getSupportedListenable()
				.removeListener(
						startParametrizeAmrZeroPositionExecutor
								.getSignalEnabledSupportedListener());
		machineStateProcessor.removeListener(startParametrizeAmrZeroPositionExecutor
				.getMachineStateListener());
	}
}
