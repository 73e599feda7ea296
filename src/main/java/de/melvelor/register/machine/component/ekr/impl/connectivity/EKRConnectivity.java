/*
 * Connects one EKR to the PLC by following the PLC connection state. On each connected state it
 * registers for the EKR status variable, creates the command variable and hands that variable to
 * the command writer. Incoming status objects are republished through a property manager that
 * adapters and other listeners can observe. Mode and edge commands are forwarded to the command
 * writer. start must be called to begin following the connection state; shutdown unregisters and
 * stops listening.
 */
package de.melvelor.register.machine.component.ekr.impl.connectivity;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import org.apache.log4j.Logger;

public class EKRConnectivity {

	private static final Logger logger = Logger.getLogger(EKRConnectivity.class);
	private static final String EKR_GUIDING_STATUS_VAR_NAME = ".EKR60_HMI_GUIDING_STATUS";
	private static final String EKR_GUIDING_COMMANDS_VAR_NAME = ".EKR60_HMI_GUIDING_COMMANDS";

	private final int ekrIndex;

	/**
	 * Holds the latest status object received from the PLC and notifies its listeners on each
	 * update.
	 */
	private final DefaultPropertyManager<StatusTransferObject> ekr60PropertyManager;
	private final CommandWriterDelegate commandWriterDelegate;

	private Listenable<PlcConnectionState> plcConnectionStateListenable;
	/**
	 * Current connected state, or null while not connected; connect and disconnect use it to reach
	 * the read and write services.
	 */
	private PlcConnected plcConnected;

	private final ChangedHandler<StatusTransferObject> ekrChangedHandler = new ChangedHandler<StatusTransferObject>() {

		@Override
		public void changed(StatusTransferObject statusTransferObject) {
			ekr60PropertyManager.getChangeable().change(statusTransferObject);
		}
	};

	private final Listenable.Listener<PlcConnectionState> plcConnectionStateListener = new Listenable.Listener<PlcConnectionState>() {

		@Override
		public void changed(PlcConnectionState plcConnectionState) {
			// disconnect runs before plcConnected is replaced, so it unregisters from the previous
			// connection's read service. Any state that is not a connected state leaves everything
			// disconnected.
			disconnect();
			plcConnected = null;
			if (plcConnectionState instanceof PlcConnected) {
				plcConnected = (PlcConnected) plcConnectionState;
				connect();
			}
		}
	};

	public EKRConnectivity(int ekrIndex, Listenable<PlcConnectionState> plcConnectionStateListenable,
			CommandWriterDelegate commandWriterDelegate) {
		this.ekrIndex = ekrIndex;
		this.plcConnectionStateListenable = plcConnectionStateListenable;
		this.commandWriterDelegate = commandWriterDelegate;
		this.ekr60PropertyManager = new DefaultPropertyManager<StatusTransferObject>(toString());
	}

	private void connect() {
		if (plcConnected == null) {
			return;
		}
		ReadService readService = plcConnected.getReadService();
		WriteService writeService = plcConnected.getWriteService();
		try {
			// The PLC variables are indexed from ekrIndex + 1, so EKR 0 uses index 1.
			readService.register(StatusTransferObject.class, ekrChangedHandler, EKR_GUIDING_STATUS_VAR_NAME, new int[] { ekrIndex + 1 });
			CommandsTransferObject commandsTransferObject = writeService.newWriteVariable(CommandsTransferObject.class, EKR_GUIDING_COMMANDS_VAR_NAME,
					new int[] { ekrIndex + 1 });
			commandWriterDelegate.connect(writeService, commandsTransferObject);
		} catch (ConnectivityException exception) {
			// A failure is only logged, and the commands stay unconnected until the next
			// connection state change.
			logger.error("", exception);
		}
	}

	private void disconnect() {
		if (plcConnected != null) {
			ReadService readService = plcConnected.getReadService();
			try {
				readService.unregister(StatusTransferObject.class, ekrChangedHandler, EKR_GUIDING_STATUS_VAR_NAME, new int[] { ekrIndex + 1 });
				// The command writer is cleared only after a successful unregister.
				commandWriterDelegate.disconnect();
			} catch (ConnectivityException exception) {
				logger.error("", exception);
			}
		}
	}

	/**
	 * Listeners receive the raw status object; the edge and midway adapters expose single fields
	 * of it.
	 */
	public Listenable<StatusTransferObject> getStatusListenable() {
		return ekr60PropertyManager.getListenable();
	}

	public void setAutomaticMode() throws ConnectivityException {
		commandWriterDelegate.setAutomaticMode();
	}

	public void setManualMode() throws ConnectivityException {
		commandWriterDelegate.setManualMode();
	}

	public void setServoCenterMode() throws ConnectivityException {
		commandWriterDelegate.setServoCenterMode();
	}

	public void setEdgeOne() throws ConnectivityException {
		commandWriterDelegate.setEdgeOne();
	}

	public void setEdgeTwo() throws ConnectivityException {
		commandWriterDelegate.setEdgeTwo();
	}

	public void setEdgeThree() throws ConnectivityException {
		commandWriterDelegate.setEdgeThree();
	}

	public void setMidway() throws ConnectivityException {
		commandWriterDelegate.setMidway();
	}

	public void start() {
		plcConnectionStateListenable.addListener(plcConnectionStateListener);
	}

	/**
	 * Unregisters from the current connection before removing the listener; plcConnected itself is
	 * left as it was.
	 */
	public void shutdown() {
		disconnect();
		plcConnectionStateListenable.removeListener(plcConnectionStateListener);
	}

	@Override
	public String toString() {
		return EKRConnectivity.class.getSimpleName() + "[" + ekrIndex + "]";
	}
}
