/*
 * Receives external convenience command bits and exposes them as input signals that can drive
 * machine convenience commands. A ChangedHandler, registered with a ReadService under a fixed
 * variable name, copies each of the four booleans of an incoming transfer object into its own
 * InputSignalImpl. Three of those signals go to an ExternInConvenienceConnector, which attaches
 * them to command executors when configure runs. The fourth is only exposed through its getter.
 * Each signal's supported flag starts false and is then set from the configure arguments.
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
	
	private static final String EXTERNAL_CONVENIENCE_COMMANDS_VAR_NAME = ".COMMANDS_CONVENIENCE";
	
	/**
	 * Holds the input signal per method.
	 */
	private final InputSignalImpl startSeqAmrExtern;
	private final InputSignalImpl startSeqAutoExtern;
	private final InputSignalImpl startSeqAutoFromFixColourExtern;
	private final InputSignalImpl startParametrizeAmrZeroPosition;
	private final ExternInConvenienceConnector externInConvenienceConnector;
	private ReadService readService;
	
	/**
	 * Called by the ReadService for each reported change; all four values are written every time,
	 * and a CommandExecutor listening on a signal ignores a value equal to the one it last saw.
	 */
	public final ChangedHandler<ExternalConvenienceCommandsTransferObject> 
	externalConvenienceCommandsChangedHandler = 
			new ChangedHandler<ExternalConvenienceCommandsTransferObject>() {
		@Override
		public void changed(final ExternalConvenienceCommandsTransferObject 
				externalConvenienceCommands) {
			
			startSeqAmrExtern.getSignalChangeable().change(
					externalConvenienceCommands.getStartSeqAmr());
			startSeqAutoExtern.getSignalChangeable().change(
					externalConvenienceCommands.getStartSeqAuto());
			startSeqAutoFromFixColourExtern.getSignalChangeable().change(
					externalConvenienceCommands.getStartSeqAutoFromFixColour());
			startParametrizeAmrZeroPosition.getSignalChangeable().change(
					externalConvenienceCommands.getStartParametrizeAmrZeroPosition());
		}
	};
	
	public ExternInConvenienceImpl() {
		startSeqAmrExtern = InputSignalFactory.createInputSignal();
		startSeqAutoExtern = InputSignalFactory.createInputSignal();
		startSeqAutoFromFixColourExtern = InputSignalFactory.createInputSignal();
		startParametrizeAmrZeroPosition = InputSignalFactory.createInputSignal();
		
		// Only three signals go to the connector; startParametrizeAmrZeroPosition is not attached
		// to any command here.
		externInConvenienceConnector = new ExternInConvenienceConnector(
				startSeqAmrExtern, startSeqAutoExtern, 
				startSeqAutoFromFixColourExtern);
		
		// Signals start unsupported until configure sets the real flags.
		startSeqAmrExtern.getSupportedChangeable().change(Boolean.FALSE);
		startSeqAutoExtern.getSupportedChangeable().change(Boolean.FALSE);
		startSeqAutoFromFixColourExtern.getSupportedChangeable().change(Boolean.FALSE);
		startParametrizeAmrZeroPosition.getSupportedChangeable().change(Boolean.FALSE);
	}
	
	/**
	 * Sets the four supported flags from the arguments (setAmeKindEnabled governs
	 * startParametrizeAmrZeroPosition), then builds the connector's executors for the given
	 * commands and attaches their listeners.
	 */
	public void configure(final MachineConvenienceCommands machineConvenienceCommands,
			final boolean setAmeKindEnabled, 
			final boolean startSeqAmrEnabled, final boolean startSeqAutoEnabled, 
			final boolean startSeqAutoFixColourEnabled) {
		
		startParametrizeAmrZeroPosition.getSupportedChangeable().change(setAmeKindEnabled);
		startSeqAmrExtern.getSupportedChangeable().change(startSeqAmrEnabled);
		startSeqAutoExtern.getSupportedChangeable().change(startSeqAutoEnabled);
		startSeqAutoFromFixColourExtern.getSupportedChangeable().change(
				startSeqAutoFixColourEnabled);
		
		externInConvenienceConnector.configure(machineConvenienceCommands);
		externInConvenienceConnector.connect();
	}
	
	/**
	 * The connectors are only created in configure, so this needs configure to have run first.
	 */
	public void unconfigure() {
		externInConvenienceConnector.disconnect();
	}
	
	/**
	 * Stores the service and, when it is non-null, registers the handler for the transfer object
	 * under the fixed variable name; null registers nothing, and a ConnectivityException from
	 * register propagates to the caller.
	 */
	public void connect(final ReadService aReadService) throws ConnectivityException {
		
		this.readService = aReadService;
		if (readService != null) {
			readService.register(ExternalConvenienceCommandsTransferObject.class, 
					externalConvenienceCommandsChangedHandler, 
					EXTERNAL_CONVENIENCE_COMMANDS_VAR_NAME);
		}
	}
	
	/**
	 * The getters return the same instances the handler writes, typed as InputSignal.
	 */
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
