/*
 * For each RegisterControl, wires the control unit's set-value-to-distance command to a new
 * PlainWorker. A changed manager watches the command, and a listener on its Boolean output gives
 * the worker the command on TRUE and removes it otherwise. The returned MSListenerProperties
 * bundle the worker with that listener/manager pair.
 */
package de.melvelor.register.machine.convenience.impl.setvalue;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.convenience.impl.PlainWorker;
import de.melvelor.register.machine.convenience.impl.Workers;
import de.melvelor.register.machine.convenience.impl.common.MSListenerProperties;
import de.melvelor.register.machine.convenience.impl.common.MultipleChangedManagerCommon;
import de.melvelor.register.machine.convenience.impl.common.register.MultipleMSListenerRegisterControllableCommon;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.register.RegisterControl;

public class MultipleSetValueToDistanceMachineStateListener extends MultipleMSListenerRegisterControllableCommon {
    
    @Override
    protected MSListenerProperties createProperties(final RegisterControl registerControl) {
        final NoParameterCommand command = registerControl.getControlUnitCommands().getSetValueToDistance();
        // changed manager
        MultipleChangedManagerCommon changedManager = new MultipleSetValueToDistanceChangedManager(command);

        // A fresh worker is created per RegisterControl, so each control's command availability is
        // tracked separately.
        final PlainWorker plainWorker = new PlainWorker();
        Listenable.Listener<Boolean> listener = new Listenable.Listener<Boolean>() {
            @Override
            public void changed(final Boolean enable) {
                // Any value other than TRUE leaves the worker without a command.
                if (enable.equals(Boolean.TRUE)) {
                    plainWorker.setCommand(command);
                } else {
                    plainWorker.setCommand(null);
                }
            }
        };
        
        MSListenerProperties properties = new MSListenerProperties(plainWorker);
        properties.addMultipleChangedManagerCommon(listener, changedManager);
        
        return properties;
    }
    
    public MultipleSetValueToDistanceMachineStateListener(final Workers multipleSetValueImpl) {
        super(multipleSetValueImpl);
    }
}
