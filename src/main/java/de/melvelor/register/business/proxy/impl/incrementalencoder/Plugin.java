/*
 * Registers one shared IncrementalEncoderImpl as the IncrementalEncoder service and wires it to
 * its inputs. The calls must run in the order register, connect, start: connect looks up the PLC
 * connection state listenable and the machine, and start uses both to add a connection state
 * listener and one ReversePrintingStateController per machine unit. Each controller listens to its
 * unit's reverting listenable and passes the state to the encoder by unit index. Shutdown detaches
 * those listeners and the connection state listener again.
 */
package de.melvelor.register.business.proxy.impl.incrementalencoder;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.incrementalencoder.api.IncrementalEncoder;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.MachineUnitFilter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implements an IPlugIn which puts an instance of IncrementalEncoder in the plugin-map and makes it available for other plugins by
 * registering a service (IncrementalEncoder.class.getName()).
 * There exists one plugin instance for all connection states and for all communication terminals.
 */
public class Plugin implements IPlugIn {

	/**
	 * Every controller, the connection state listener and the registered service share this one
	 * instance, so reverse printing states and service setters all reach the encoder that
	 * parametrizes.
	 */
	private final IncrementalEncoderImpl incrementalEncoder = new IncrementalEncoderImpl();

	/** Map of the reverse printing state controllers. Maps from machine unit indices to controllers. */
	private final Map<Integer, ReversePrintingStateController> reversePrintingStateControllerMap =
			new HashMap<Integer, ReversePrintingStateController>();

	private boolean isStarted;

	/**
	 * Field initializers run in textual order, so the encoder above is already set when this
	 * listener is built; declaring it below this line would pass null.
	 */
	private ConnectionStateListener connectionStateListener = new ConnectionStateListener(incrementalEncoder);

	private Listenable<PlcConnectionState> connectionStateListenable;

	private Machine machine;

	public Plugin() {
	}

	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(IncrementalEncoder.class.getName(), incrementalEncoder);

		return 52;
	}

	public boolean connect(IQueryInterfaceManager interfaceManager) {
		// Either lookup may come back null; connect then returns false, and start would fail on
		// the null field.
		connectionStateListenable = (Listenable<PlcConnectionState>) interfaceManager.queryInterface(PlcConnectionState.class.getName());
		machine = (Machine) interfaceManager.queryInterface(Machine.class.getName());
		return connectionStateListenable != null && machine != null;
	}

	public void start() {
		connectionStateListenable.addListener(connectionStateListener);
		MachineUnitFilter filter = machine.getMachineUnitRepository().getMachineUnitFilters().getAllMachineUnits();
		// Controllers are keyed by unit index, the same key the encoder uses for its reverse
		// printing states.
		for (MachineUnit machineUnit : machine.getMachineUnitRepository().getMachineUnits(filter)) {
			final ReversePrintingStateController controller =
					new ReversePrintingStateController(machineUnit.getIndex(), incrementalEncoder);
			reversePrintingStateControllerMap.put(machineUnit.getIndex(), controller);
			machineUnit.getRevertingListenable().addListener(controller.getReversePrintingStateListener());
		}
		isStarted = true;
	}

	public boolean isStarted() {
		return isStarted;
	}

	/**
	 * Shutdown is allowed only after a start and until the next shutdown.
	 */
	public boolean canShutdown() {
		return isStarted();
	}

	public void shutdown() {
		if (isStarted()) {
			// Walks the controller keys and the units side by side; a unit's listener is removed
			// and its map entry dropped only when the current key equals that unit's index.
			Iterator<Integer> controllerIterator = reversePrintingStateControllerMap.keySet().iterator();
			MachineUnitFilter filter = machine.getMachineUnitRepository().getMachineUnitFilters().getAllMachineUnits();
			for (MachineUnit machineUnit : machine.getMachineUnitRepository().getMachineUnits(filter)) {
				if (controllerIterator.hasNext()) {
					Integer index = controllerIterator.next();
					if (index.equals(machineUnit.getIndex())) {
						machineUnit.getRevertingListenable().removeListener(reversePrintingStateControllerMap.get(index).getReversePrintingStateListener());
						controllerIterator.remove();
					}
				}
			}
			connectionStateListenable.removeListener(connectionStateListener);
			// Resetting the flag makes a second shutdown do nothing.
			isStarted = false;
		}
	}

}
