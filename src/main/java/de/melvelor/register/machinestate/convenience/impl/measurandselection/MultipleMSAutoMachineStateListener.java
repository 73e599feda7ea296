/*
 * Builds, for each register control, the pieces that let a worker run that control's automatic
 * measurand selection command. A MultipleMSChangedManager watches the command's enabled state and
 * the control's measurand. A Boolean listener then either hands the command to a PlainWorker or
 * clears it.
 */
package de.melvelor.register.machinestate.convenience.impl.measurandselection;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandSelectionMode;
import de.melvelor.register.machinestate.convenience.impl.PlainWorker;
import de.melvelor.register.machinestate.convenience.impl.Workers;
import de.melvelor.register.machinestate.convenience.impl.common.MSListenerProperties;
import de.melvelor.register.machinestate.convenience.impl.common.register.MultipleMSListenerRegisterControllableCommon;

public class MultipleMSAutoMachineStateListener extends MultipleMSListenerRegisterControllableCommon {

	public MultipleMSAutoMachineStateListener(Workers multipleMeasurandSelection) {
		super(multipleMeasurandSelection);
	}

	@Override
	protected MSListenerProperties createProperties(RegisterControl registerControl) {
		// With target mode AUTOMATICALLY, the manager publishes true while this command is ENABLED
		// and the measurand's mode is not yet automatic, or is still unknown.
		final NoParameterCommand command = registerControl.getControlUnitCommands().getMeasurandSelectionCommands().getAutomatically();

		MultipleMSChangedManager changedManager = new MultipleMSChangedManager(
				command, 
				registerControl.getMeasurandListenable(),
				MeasurandSelectionMode.AUTOMATICALLY);
		PlainWorker operation = new PlainWorker();
		Listenable.Listener<Boolean> listener = new Listenable.Listener<Boolean>(){
			@Override
			public void changed(Boolean enable) {
				// Any value other than TRUE clears the worker's command.
				if (enable.equals(Boolean.TRUE)) {
					operation.setCommand(command);
				} else {
					operation.setCommand(null);
				}
			}
		};

		// The worker is wrapped first, and the listener and manager are then added to the
		// properties as a pair.
		MSListenerProperties properties = new MSListenerProperties(operation);
		properties.addMultipleChangedManagerCommon(listener, changedManager);

		return properties;
	}
}
