/*
 * Links one EKR to the PLC. While connected, it subscribes to the EKR's message and guiding-status
 * variables and opens a write variable for guiding commands. Each incoming status object is copied
 * field by field into a new Con600StatusValueObject and published. Configuration objects are
 * published as they arrive. Callers observe both through two property managers. On every
 * connection state change, the listener first removes the old subscriptions and subscribes again
 * only when the new state is PlcConnected. Mode and edge commands forward to the command writer
 * delegate.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrcon.connectivity;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.ekr.impl.common.connectivity.CommonConnectivity;

import org.apache.log4j.Logger;

public class Con600Connectivity extends CommonConnectivity {
	private static final Logger logger = Logger
			.getLogger(Con600Connectivity.class);
	/**
	 * These are controller array variables, each addressed by the one-based EKR number, ekrIndex +
	 * 1.
	 */
	private static final String EKR_CONFIGURATION_VAR_NAME = ".EKR600_HMI_MESSAGES";
	private static final String EKR_GUIDING_STATUS_VAR_NAME = ".EKR600_HMI_GUIDING_STATUS";
	private static final String EKR_GUIDING_COMMANDS_VAR_NAME = ".EKR600_HMI_GUIDING_COMMANDS";
	private final int ekrIndex;
	private final DefaultPropertyManager<Con600ConfigurationTransferObject> ekrConfigurationManager;
	private final DefaultPropertyManager<Con600StatusValueObject> ekrStatusValueManager;
	private final Con600CommandWriterDelegate commandWriterDelegate;
	private Listenable<PlcConnectionState> plcConnectionStateListenable;

	/**
	 * {@link ChangedHandler} to status transfer object
	 */
	private final ChangedHandler<Con600StatusTransferObject> statusChangedHandler = new ChangedHandler<Con600StatusTransferObject>() {
		@Override
		public void changed(Con600StatusTransferObject statusTransferObject) {
			// Copies each reading into a new value object so listeners keep the values as read at
			// this moment. The argument order must match the constructor: getScMode feeds
			// serviceMode. The int edge positions widen to double, so 1250 becomes 1250.0.
			Con600StatusValueObject valueObject = new Con600StatusValueObject(
					statusTransferObject.getNodeState(),
					statusTransferObject.getLimitSwitchLeft(),
					statusTransferObject.getLimitSwitchRight(),
					statusTransferObject.getBlockAutoMode(),
					statusTransferObject.getManualMode(),
					statusTransferObject.getAutomaticMode(),
					statusTransferObject.getScMode(),
					statusTransferObject.getSensor1Connected(),
					statusTransferObject.getSensor2Connected(),
					statusTransferObject.getSensor3Connected(),
					statusTransferObject.getEdge1(),
					statusTransferObject.getEdge2(),
					statusTransferObject.getEdge3(),
					statusTransferObject.getMiddle12(),
					statusTransferObject.getEdge1Position(),
					statusTransferObject.getEdge2Position(),
					statusTransferObject.getEdge3Position(),
					statusTransferObject.getMiddle12Position(),
					statusTransferObject.getMotorScPosition(),
					statusTransferObject.getPositionLineReached());
			// Publishes the snapshot to observers of getStatusListenable.
			ekrStatusValueManager.getChangeable().change(valueObject);
		}
	};

	/**
	 * {@link ChangedHandler} for configuration transfer object
	 */
	private final ChangedHandler<Con600ConfigurationTransferObject> configurationChangedHandler = new ChangedHandler<Con600ConfigurationTransferObject>() {
		@Override
		public void changed(
				Con600ConfigurationTransferObject configurationTransferObject) {
			// The transfer object itself is published, not a copy of its values.
			ekrConfigurationManager.getChangeable().change(
					configurationTransferObject);
		};
	};

	/**
	 * Non-null only between a PlcConnected notification and the next state change. connect and
	 * disconnect use it to reach the read and write services.
	 */
	private PlcConnected plcConnected;

	/**
	 * Constructs a new <code>{@link Con600Connectivity}</code>.
	 * 
	 * @param ekrIndex
	 *            index
	 * @param plcConnectionStateListenable
	 *            {@link Listenable} to {@link PlcConnectionState}
	 * @param commandWriterDelegate
	 *            {@link Con600CommandWriterDelegate}
	 */
	public Con600Connectivity(int ekrIndex,
			Listenable<PlcConnectionState> plcConnectionStateListenable,
			Con600CommandWriterDelegate commandWriterDelegate) {
		super();
		this.ekrIndex = ekrIndex;
		this.plcConnectionStateListenable = plcConnectionStateListenable;
		this.commandWriterDelegate = commandWriterDelegate;
		// ekrIndex is assigned before this point because toString() reads it to name the managers,
		// for example "Con600Connectivity[0]-status" for index 0.
		this.ekrStatusValueManager = new DefaultPropertyManager<Con600StatusValueObject>(
				this + "-status");
		this.ekrConfigurationManager = new DefaultPropertyManager<Con600ConfigurationTransferObject>(
				this + "-configuration");
	}

	private void connect() {
		// With no connection recorded, there is nothing to subscribe to.
		if (this.plcConnected == null) {
			return;
		}
		ReadService readService = this.plcConnected.getReadService();
		WriteService writeService = this.plcConnected.getWriteService();
		try {
			// Subscriptions go in this order: configuration, then status, then the command
			// variable. If a step throws, the later steps are skipped and the error is only
			// logged.
			readService.register(Con600ConfigurationTransferObject.class,
					this.configurationChangedHandler,
					EKR_CONFIGURATION_VAR_NAME, this.ekrIndex + 1);
			readService.register(Con600StatusTransferObject.class,
					this.statusChangedHandler, EKR_GUIDING_STATUS_VAR_NAME,
					this.ekrIndex + 1);
			// ekrIndex + 1 is the subscript, so the EKR with index 2 uses element 3.
			Con600CommandsTransferObject commandsTransferObject = writeService
					.newWriteVariable(Con600CommandsTransferObject.class,
							EKR_GUIDING_COMMANDS_VAR_NAME, this.ekrIndex + 1);
			this.commandWriterDelegate.connect(writeService,
					commandsTransferObject);
		} catch (ConnectivityException exception) {
			logger.error("", exception);
		}
	}

	private void disconnect() {
		// A no-op when no connection is recorded, so shutdown() and every state change can call
		// it.
		if (this.plcConnected != null) {
			ReadService readService = this.plcConnected.getReadService();
			try {
				// Unsubscribes in the reverse order of connect, using the same class, handler,
				// name and index that were registered.
				readService.unregister(Con600StatusTransferObject.class,
						this.statusChangedHandler, EKR_GUIDING_STATUS_VAR_NAME,
						this.ekrIndex + 1);
				readService.unregister(
						Con600ConfigurationTransferObject.class,
						this.configurationChangedHandler,
						EKR_CONFIGURATION_VAR_NAME, this.ekrIndex + 1);
				// Reached only if both unregister calls succeed; an exception skips detaching the
				// command writer.
				this.commandWriterDelegate.disconnect();
			} catch (ConnectivityException exception) {
				logger.error("", exception);
			}
		}
	}

	/**
	 * Emits each configuration object delivered while connected.
	 */
	public Listenable<Con600ConfigurationTransferObject> getConfigurationListenable() {
		return this.ekrConfigurationManager.getListenable();
	}

	public Listenable<Con600StatusValueObject> getStatusListenable() {
		return this.ekrStatusValueManager.getListenable();
	}

	@Override
	public void setAutomaticMode() throws ConnectivityException {
		// Each command override forwards to the delegate, which writes through the variable
		// attached in connect.
		this.commandWriterDelegate.setAutomaticMode();
	}

	@Override
	public void setManualMode() throws ConnectivityException {
		this.commandWriterDelegate.setManualMode();
	}

	@Override
	public void setServoCenterMode() throws ConnectivityException {
		this.commandWriterDelegate.setServoCenterMode();
	}

	@Override
	public void setEdgeOne() throws ConnectivityException {
		this.commandWriterDelegate.setEdgeOne();
	}

	@Override
	public void setEdgeTwo() throws ConnectivityException {
		this.commandWriterDelegate.setEdgeTwo();
	}

	@Override
	public void setEdgeThree() throws ConnectivityException {
		this.commandWriterDelegate.setEdgeThree();
	}

	@Override
	public void setMidway() throws ConnectivityException {
		this.commandWriterDelegate.setMidway();
	}

	/**
	 * Start the service
	 */
	public void start() {
		// Registration only; subscriptions are made when the listener receives a PlcConnected
		// state.
		this.plcConnectionStateListenable.addListener(this.plcConnectionStateListener);
	}

	/**
	 * Shutdown the service
	 */
	public void shutdown() {
		// Drops the current connection's subscriptions before removing the listener.
		this.disconnect();
		this.plcConnectionStateListenable.removeListener(this.plcConnectionStateListener);
	}

	/**
	 * {@link Listenable.Listener} to {@link PlcConnectionState}
	 */
	private final Listenable.Listener<PlcConnectionState> plcConnectionStateListener = new Listenable.Listener<PlcConnectionState>() {
		@Override
		public void changed(PlcConnectionState plcConnectionState) {
			// Every change, including one from PlcConnected to another PlcConnected, first
			// unsubscribes from the old connection's services.
			Con600Connectivity.this.disconnect();
			// Cleared before the type check, so any state other than PlcConnected leaves the
			// instance disconnected.
			Con600Connectivity.this.plcConnected = null;
			if (plcConnectionState instanceof PlcConnected) {
				Con600Connectivity.this.plcConnected = (PlcConnected) plcConnectionState;
				Con600Connectivity.this.connect();
			}
		}
	};

	@Override
	public String toString() {
		// Also names the property managers, so it may only use fields assigned before they are
		// created.
		return Con600Connectivity.class.getSimpleName() + "[" + ekrIndex + "]";
	}
}
