/*
 * Reports ENABLED while the machine state processor is in a Controlling state and NOT_ENABLED in
 * any other state. The value starts at NOT_ENABLED before the first transition. The listener
 * ignores the old state and looks only at the type of the new one. connect and disconnect register
 * and remove that listener on the processor given to the constructor.
 */
package de.melvelor.register.presentation.common.mvc.model.adapters;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;

public class MachineStateModelAdapter {

	private final MachineStateProcessor machineStateProcessor;
	private final DefaultPropertyManager<EnabledSupported> manager;

	private final MachineStateListener machineStateListener = new MachineStateListener() {

		// synchronized locks the listener object, so transitions reported from different threads
		// update the value one at a time.
		@Override
		public synchronized void changeMachineState(final MachineState oldMachineState,
				final MachineState newMachineState) {
			// instanceof is false for null, so a null new state also maps to NOT_ENABLED, as do
			// subclasses of other states.
			manager.getChangeable()
					.change(newMachineState instanceof Controlling ? EnabledSupported.ENABLED
							: EnabledSupported.NOT_ENABLED);
		}
	};

	public MachineStateModelAdapter(final MachineStateProcessor machineStateProcessor) {
		this.machineStateProcessor = machineStateProcessor;

		manager = new DefaultPropertyManager<>(MachineStateModelAdapter.class.getSimpleName());
		manager.getChangeable().change(EnabledSupported.NOT_ENABLED);
	}

	public Listenable<EnabledSupported> getEnabledSupportedListenable() {
		return manager.getListenable();
	}

	public void connect() {
		machineStateProcessor.addListener(machineStateListener);
	}

	public void disconnect() {
		machineStateProcessor.removeListener(machineStateListener);
	}

}
