/*
 * Builds, for one register control, a single worker and two controller-mode managers, one for the
 * length channel and one for the side channel. Each manager's Boolean output reaches a listener
 * that sets or clears the matching toggle command on the shared worker. The worker and both
 * manager/listener pairs are bundled into the returned properties.
 */
package de.melvelor.register.machinestate.convenience.impl.registercontrollermode;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machinestate.convenience.impl.Workers;
import de.melvelor.register.machinestate.convenience.impl.common.MSListenerProperties;
import de.melvelor.register.machinestate.convenience.impl.common.register.MultipleMSListenerRegisterControllableCommon;

public class RegisterControllerModeMachineStateListener extends MultipleMSListenerRegisterControllableCommon {
	
	/**
	 * Passed unchanged to both channel managers, so the length and side channels follow the same
	 * external-disable rule.
	 */
	private final boolean addOnChannelExternallyDisabled;
	
	/** {@inheritDoc} */
	@Override
	protected MSListenerProperties createProperties(RegisterControl registerControl) {
		// Shared by both channels, so one worker call can toggle the controller mode on length and
		// side together.
		final RegisterControllerModeWorker worker = new RegisterControllerModeWorker();
		
		final NoParameterCommand lengthCommand = registerControl.getControlChannelLength().getCommands().getToggleControllerMode();
		
		RegisterControllerModeChangedManager changedManagerLength = new RegisterControllerModeChangedManager(lengthCommand, registerControl.getControlChannelLength().getControllerStateListenable(), addOnChannelExternallyDisabled);
		Listenable.Listener<Boolean> lengthListener = new Listenable.Listener<Boolean>() {
			
			@Override
			public void changed(Boolean enable) {
				// The value must not be null; FALSE clears the length command so the worker no
				// longer executes it.
				if (enable.equals(Boolean.TRUE)) {
					worker.setLengthCommand( lengthCommand);
				} else {
					worker.setLengthCommand(null);
				}
			}
		};
		
		final NoParameterCommand sideCommand = registerControl.getControlChannelSide().getCommands().getToggleControllerMode();
		
		RegisterControllerModeChangedManager changedManagerSide = new RegisterControllerModeChangedManager(sideCommand, registerControl.getControlChannelSide().getControllerStateListenable(), addOnChannelExternallyDisabled);
		Listenable.Listener<Boolean> sideListener = new Listenable.Listener<Boolean>() {
			
			@Override
			public void changed(Boolean enable) {
				// Same mapping as for length: TRUE installs the side toggle command and FALSE
				// removes it from the worker.
				if (enable.equals(Boolean.TRUE)) {
					worker.setSideCommand( sideCommand);
				} else {
					worker.setSideCommand(null);
				}
			}
		};
		
		final MSListenerProperties properties = new MSListenerProperties(worker);
		
		// Each manager is registered together with the listener that maps its output onto the
		// shared worker.
		properties.addMultipleChangedManagerCommon(lengthListener, changedManagerLength);
		properties.addMultipleChangedManagerCommon(sideListener, changedManagerSide);
		
		return properties;
	}

	public RegisterControllerModeMachineStateListener(Workers workers, boolean addOnChannelExternallyDisabled) {
		super(workers);
		this.addOnChannelExternallyDisabled = addOnChannelExternallyDisabled;
	}

}
