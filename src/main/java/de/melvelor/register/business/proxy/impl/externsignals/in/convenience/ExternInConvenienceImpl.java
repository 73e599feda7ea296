/*
 * Exposes four externally commanded start signals whose values arrive in one read variable and
 * whose availability is set by configuration. The constructor builds the signals and hands three
 * of them to an ExternInConvenienceConnector. configure sets each signal's supported flag, passes
 * the machine commands to that connector and connects it, and unconfigure disconnects it. connect
 * registers the changed handler with the read service, and each change of the transfer object
 * copies its four fields into the signal values. The getters return the same signal instances for
 * the object's whole life.
 */
package de.melvelor.register.business.proxy.impl.externsignals.in.convenience;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.register.business.proxy.impl.externsignals.api.in.InputSignal;
import de.melvelor.register.business.proxy.impl.externsignals.api.in.convenience.ExternInConvenience;
import de.melvelor.register.business.proxy.impl.externsignals.in.InputSignalFactory;
import de.melvelor.register.business.proxy.impl.externsignals.in.InputSignalImpl;
import de.melvelor.register.machinestate.convenience.api.MachineConvenienceCommands;

public class ExternInConvenienceImpl implements ExternInConvenience {

	private static final String EXTERNAL_CONVENIENCE_COMMANDS_VAR_NAME =
		".COMMANDS_CONVENIENCE";

	private final InputSignalImpl startSeqAmrExtern;

	private final InputSignalImpl startSeqAutoExtern;

	private final InputSignalImpl startSeqAutoFromFixColourExtern;

	private final InputSignalImpl startParametrizeAmrZeroPosition;

	/**
	 * Receives only the AMR, auto and auto-from-fixed-colour signals; the zero-position
	 * parametrize signal is never passed to it.
	 */
	private final ExternInConvenienceConnector externInConvenienceConnector;

	private ReadService readService;

	
	public ExternInConvenienceImpl() {
		startSeqAmrExtern = InputSignalFactory.createInputSignal();
		startSeqAutoExtern = InputSignalFactory.createInputSignal();
		startSeqAutoFromFixColourExtern = InputSignalFactory.createInputSignal();
		startParametrizeAmrZeroPosition = InputSignalFactory.createInputSignal();

		externInConvenienceConnector = new ExternInConvenienceConnector(
			startSeqAmrExtern,
			startSeqAutoExtern,
			startSeqAutoFromFixColourExtern
		);


		// Every signal starts with its supported flag false, and only configure turns any of them
		// on.
		startSeqAmrExtern.getSupportedChangeable().change(false);
		startSeqAutoExtern.getSupportedChangeable().change(false);
		startSeqAutoFromFixColourExtern.getSupportedChangeable().change(false);
		startParametrizeAmrZeroPosition.getSupportedChangeable().change(false);
	}

	public void configure(
		MachineConvenienceCommands machineConvenienceCommands,
		boolean setAmeKindEnabled,
		boolean startSeqAmrEnabled,
		boolean startSeqAutoEnabled,
		boolean startSeqAutoFixColourEnabled) {

		// The setAmeKindEnabled flag drives the zero-position parametrize signal, while the other
		// three flags map one to one onto their signals.
		startParametrizeAmrZeroPosition.getSupportedChangeable().change(
			setAmeKindEnabled);

		startSeqAmrExtern.getSupportedChangeable().change(startSeqAmrEnabled);
		startSeqAutoExtern.getSupportedChangeable().change(startSeqAutoEnabled);
		startSeqAutoFromFixColourExtern.getSupportedChangeable().change(
			startSeqAutoFixColourEnabled);

		// The connector is given the commands before connect is called on it.
		externInConvenienceConnector.configure(machineConvenienceCommands);
		externInConvenienceConnector.connect();
	}

	public void unconfigure() {
		externInConvenienceConnector.disconnect();
	}


	public void connect(ReadService aReadService) throws ConnectivityException {
		this.readService = aReadService;

		// With a null service the reference is still stored but nothing is registered, so no
		// command changes reach the signals.
		if ( readService != null ) {
			readService.register(
				ExternalConvenienceCommandsTransferObject.class,
				externalConvenienceCommandsChangedHandler,
				EXTERNAL_CONVENIENCE_COMMANDS_VAR_NAME);
		}
	}


	@Override
	public InputSignal getStartSeqAmrExtern() {
		return this.startSeqAmrExtern;
	}

	@Override
	public InputSignal getStartSeqAutoExtern() {
		return this.startSeqAutoExtern;
	}

	@Override
	public InputSignal getStartSeqAutoFixColourExtern() {
		return this.startSeqAutoFromFixColourExtern;
	}

	@Override
	public InputSignal getStartParametrizeAmrZeroPosition() {
		return this.startParametrizeAmrZeroPosition;
	}

	/**
	 * Writes only the signal values and never the supported flags, so values still arrive for
	 * signals that configure left unsupported.
	 */
	public final ChangedHandler<ExternalConvenienceCommandsTransferObject> externalConvenienceCommandsChangedHandler =
		new ChangedHandler<ExternalConvenienceCommandsTransferObject>() {

			@Override
			public void changed(
				ExternalConvenienceCommandsTransferObject externalConvenienceCommands) {
				startSeqAmrExtern.getSignalChangeable().change(
					externalConvenienceCommands.getStartSeqAmr());

				startSeqAutoExtern.getSignalChangeable().change(
					externalConvenienceCommands.getStartSeqAuto());

				startSeqAutoFromFixColourExtern.getSignalChangeable().change(
					externalConvenienceCommands.getStartSeqAutoFromFixColour());

				startParametrizeAmrZeroPosition
					.getSignalChangeable()
					.change(
						externalConvenienceCommands
							.getStartParametrizeAmrZeroPosition());
			}
		};

}
