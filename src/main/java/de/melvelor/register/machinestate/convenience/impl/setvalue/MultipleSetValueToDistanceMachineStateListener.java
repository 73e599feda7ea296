package de.melvelor.register.machinestate.convenience.impl.setvalue;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machinestate.convenience.impl.PlainWorker;
import de.melvelor.register.machinestate.convenience.impl.Workers;
import de.melvelor.register.machinestate.convenience.impl.common.MSListenerProperties;
import de.melvelor.register.machinestate.convenience.impl.common.MultipleChangedManagerCommon;
import de.melvelor.register.machinestate.convenience.impl.common.register.MultipleMSListenerRegisterControllableCommon;

/**
 * Wires a register control's set-value-to-distance command to a plain worker for each control
 * passed to createProperties. A changed manager tracks whether the command is offered, and its
 * Boolean output reaches a listener that installs the command on the worker or clears it. The
 * worker and that single manager/listener pair are returned together as properties.
 */
public class MultipleSetValueToDistanceMachineStateListener extends
        MultipleMSListenerRegisterControllableCommon {
    
    /** {@inheritDoc} */
    @Override
    protected MSListenerProperties createProperties(RegisterControl registerControl) {
        // The command is read once here and captured by the listener, so later enable changes
        // reuse this same instance.
        final NoParameterCommand command = registerControl.getControlUnitCommands().getSetValueToDistance();
        final MultipleChangedManagerCommon changedManager = new MultipleSetValueToDistanceChangedManager(command);
        final PlainWorker plainWorker = new PlainWorker();
        
        Listenable.Listener<Boolean> listener = new Listenable.Listener<Boolean>() {
            
            @Override
            public void changed(Boolean enable) {
                // The value must not be null; TRUE gives the worker the command and FALSE removes
                // it, leaving the worker with nothing to execute.
                if (enable.equals(Boolean.TRUE)) {
                    plainWorker.setCommand(command);
                } else {
                    plainWorker.setCommand(null);
                }
            }
        };
        
        final MSListenerProperties properties = new MSListenerProperties(plainWorker);
        properties.addMultipleChangedManagerCommon(listener, changedManager);
        
        return properties;
    }
    
    /**
     * The Workers instance is handed straight to the base class; this class keeps no reference of
     * its own.
     */
    public MultipleSetValueToDistanceMachineStateListener(Workers multipleSetValueImpl) {
        super(multipleSetValueImpl);
    }
    
}
