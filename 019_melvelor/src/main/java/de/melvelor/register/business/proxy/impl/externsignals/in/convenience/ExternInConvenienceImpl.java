/*
 * Exposes four external convenience input signals and feeds them from a controller variable read
 * through the read service. Each signal starts as unsupported. configure sets the supported flags
 * and wires three of the signals to machine commands through the connector, while the
 * zero-position signal is only exposed. Each notification of the transfer object pushes its four
 * values into the signals, and the executors listening to them decide whether to run a command.
 */
package de.melvelor.register.business.proxy.impl.externsignals.in.convenience;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.register.business.proxy.impl.externsignals.api.in.InputSignal;
import de.melvelor.register.business.proxy.impl.externsignals.api.in.convenience.ExternInConvenience;
import de.melvelor.register.business.proxy.impl.externsignals.in.InputSignalFactory;
import de.melvelor.register.business.proxy.impl.externsignals.in.InputSignalImpl;
import de.melvelor.register.machine.convenience.api.MachineConvenienceCommands;

public class ExternInConvenienceImpl implements ExternInConvenience {
	private static final String EXTERNAL_CONVENIENCE_COMMANDS_VAR_NAME = ".COMMANDS_CONVENIENCE";
	private final InputSignalImpl startSeqAmrExtern;
	private final InputSignalImpl startSeqAutoExtern;
	private final InputSignalImpl startSeqAutoFromFixColourExtern;
	private final InputSignalImpl startParametrizeAmrZeroPosition;
	private final ExternInConvenienceConnector externInConvenienceConnector;
	private ReadService readService;

	public ExternInConvenienceImpl() {
		startSeqAmrExtern = InputSignalFactory.createInputSignal();
		startSeqAutoExtern = InputSignalFactory.createInputSignal();
		startSeqAutoFromFixColourExtern = InputSignalFactory.createInputSignal();
		startParametrizeAmrZeroPosition = InputSignalFactory.createInputSignal();
		// The zero-position signal is not passed to the connector, so no command is started by it
		// here.
		externInConvenienceConnector = new ExternInConvenienceConnector(startSeqAmrExtern, startSeqAutoExtern,
				startSeqAutoFromFixColourExtern);
		// All four signals are marked unsupported until configure is called.
		startSeqAmrExtern.getSupportedChangeable().change(false);
		startSeqAutoExtern.getSupportedChangeable().change(false);
		startSeqAutoFromFixColourExtern.getSupportedChangeable().change(false);
		startParametrizeAmrZeroPosition.getSupportedChangeable().change(false);
	}

	public void configure(MachineConvenienceCommands machineConvenienceCommands, boolean setAmeKindEnabled,
			boolean startSeqAmrEnabled, boolean startSeqAutoEnabled, boolean startSeqAutoFixColourEnabled) {
		startParametrizeAmrZeroPosition.getSupportedChangeable().change(setAmeKindEnabled);
		startSeqAmrExtern.getSupportedChangeable().change(startSeqAmrEnabled);
		startSeqAutoExtern.getSupportedChangeable().change(startSeqAutoEnabled);
		startSeqAutoFromFixColourExtern.getSupportedChangeable().change(startSeqAutoFixColourEnabled);
		// configure also connects, so each configure is paired with one unconfigure that
		// disconnects.
		externInConvenienceConnector.configure(machineConvenienceCommands);
		externInConvenienceConnector.connect();
	}

	public void unconfigure() {
		// Only removes the listeners; the supported flags keep their configured values and the
		// read registration stays.
		externInConvenienceConnector.disconnect();
	}

	public void connect(ReadService aReadService) throws ConnectivityException {
		this.readService = aReadService;
		// A null service is stored, but nothing is registered, so no signal values arrive.
		if (readService != null) {
			readService.register(ExternalConvenienceCommandsTransferObject.class,
					externalConvenienceCommandsChangedHandler, EXTERNAL_CONVENIENCE_COMMANDS_VAR_NAME);
		}
	}

	/**
	 * Initialized with the other fields before the constructor body runs, so it already exists
	 * when connect registers it.
	 */
	public final ChangedHandler<ExternalConvenienceCommandsTransferObject> externalConvenienceCommandsChangedHandler = new ChangedHandler<ExternalConvenienceCommandsTransferObject>() {
		@Override
		public void changed(ExternalConvenienceCommandsTransferObject externalConvenienceCommands) {
			// Each value is pushed to its signal's changeable; the executors skip values equal to
			// the last one they saw.
			startSeqAmrExtern.getSignalChangeable().change(externalConvenienceCommands.getStartSeqAmr());
			startSeqAutoExtern.getSignalChangeable().change(externalConvenienceCommands.getStartSeqAuto());
			startSeqAutoFromFixColourExtern.getSignalChangeable().change(
					externalConvenienceCommands.getStartSeqAutoFromFixColour());
			startParametrizeAmrZeroPosition.getSignalChangeable().change(
					externalConvenienceCommands.getStartParametrizeAmrZeroPosition());
		}
	};

	@Override
	public InputSignal getStartSeqAmrExtern() {
		return startSeqAmrExtern;
	}

	@Override
	public InputSignal getStartSeqAutoExtern() {
		return startSeqAutoExtern;
	}

	@Override
	public InputSignal getStartSeqAutoFixColourExtern() {
		return startSeqAutoFromFixColourExtern;
	}

	@Override
	public InputSignal getStartParametrizeAmrZeroPosition() {
		return startParametrizeAmrZeroPosition;
	}
}
