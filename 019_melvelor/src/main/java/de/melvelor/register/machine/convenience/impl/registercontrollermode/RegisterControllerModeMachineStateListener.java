/*
 * For each RegisterControl, builds one RegisterControllerModeWorker and two changed managers, one
 * for the length channel and one for the side channel, each watching that channel's
 * toggle-controller-mode command. A listener on each manager's Boolean output installs that
 * channel's command into the shared worker on TRUE and clears it otherwise, so the worker runs
 * only the channels currently offered. The addOnChannelExternallyDisabled flag from the
 * constructor is handed unchanged to both managers.
 */
package de.melvelor.register.machine.convenience.impl.registercontrollermode;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.convenience.impl.Workers;
import de.melvelor.register.machine.convenience.impl.common.MSListenerProperties;
import de.melvelor.register.machine.convenience.impl.common.register.MultipleMSListenerRegisterControllableCommon;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.register.RegisterControl;

public class RegisterControllerModeMachineStateListener extends MultipleMSListenerRegisterControllableCommon {
    
    private final boolean addOnChannelExternallyDisabled; // false -> remove when disabled; true -> add when disabled
    
    @Override
    protected MSListenerProperties createProperties(final RegisterControl registerControl) {
        // A single worker is shared by both channel listeners, so it can hold the length and side
        // commands at the same time.
        final RegisterControllerModeWorker worker = new RegisterControllerModeWorker();
        // Length
        final NoParameterCommand lengthCommand = registerControl.getControlChannelLength().getCommands()
            .getToggleControllerMode();
        RegisterControllerModeChangedManager changedManagerLength = new RegisterControllerModeChangedManager(
            lengthCommand, registerControl.getControlChannelLength().getChannelProcessDataListenable(),
            addOnChannelExternallyDisabled);
        Listenable.Listener<Boolean> lengthListener = new Listenable.Listener<Boolean>() {
            @Override
            public void changed(final Boolean enable) {
                // Only TRUE installs the length command; any other value empties the length slot,
                // and the worker then republishes its own availability.
                if (enable.equals(Boolean.TRUE)) {
                    worker.setLengthCommand(lengthCommand);
                } else {
                    worker.setLengthCommand(null);
                }
            }
        };
        // Side
        final NoParameterCommand sideCommand = registerControl.getControlChannelSide().getCommands()
            .getToggleControllerMode();
        RegisterControllerModeChangedManager changedManagerSide = new RegisterControllerModeChangedManager(sideCommand,
            registerControl.getControlChannelSide().getChannelProcessDataListenable(), addOnChannelExternallyDisabled);
        Listenable.Listener<Boolean> sideListener = new Listenable.Listener<Boolean>() {
            @Override
            public void changed(final Boolean enable) {
                // Mirrors the length listener but touches only the side slot, so the two channels
                // switch independently.
                if (enable.equals(Boolean.TRUE)) {
                    worker.setSideCommand(sideCommand);
                } else {
                    worker.setSideCommand(null);
                }
            }
        };
        
        // Wraps the shared worker and pairs each listener with the manager whose Boolean output it
        // follows.
        MSListenerProperties properties = new MSListenerProperties(worker);
        properties.addMultipleChangedManagerCommon(lengthListener, changedManagerLength);
        properties.addMultipleChangedManagerCommon(sideListener, changedManagerSide);
        
        return properties;
    }
    
    public RegisterControllerModeMachineStateListener(final Workers workers, final boolean addOnChannelExternallyDisabled) {
        super(workers);
        this.addOnChannelExternallyDisabled = addOnChannelExternallyDisabled;
    }
}
