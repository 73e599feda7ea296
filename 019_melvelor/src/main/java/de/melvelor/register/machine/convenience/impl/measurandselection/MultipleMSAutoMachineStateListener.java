package de.melvelor.register.machine.convenience.impl.measurandselection;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.convenience.impl.PlainWorker;
import de.melvelor.register.machine.convenience.impl.Workers;
import de.melvelor.register.machine.convenience.impl.common.MSListenerProperties;
import de.melvelor.register.machine.convenience.impl.common.register.MultipleMSListenerRegisterControllableCommon;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.register.RegisterControl;
import de.melvelor.register.machine.functioncontrol.register.feedback.MeasurandSelectionMode;

/**
 * Supplies, for each register control, a worker that runs the automatic measurand selection
 * command only while that is allowed. A MultipleMSChangedManager watches the command's enabled
 * state and both control channels, and it publishes a Boolean. The listener turns TRUE into
 * setting the command on a PlainWorker and FALSE into clearing it. The worker, the listener and
 * the manager are packed into MSListenerProperties for the base class.
 */
public class MultipleMSAutoMachineStateListener extends MultipleMSListenerRegisterControllableCommon {

    @Override
    protected MSListenerProperties createProperties(RegisterControl registerControl) {
        final NoParameterCommand command = registerControl.getControlUnitCommands().getMeasurandSelectionCommands()
                .getAutomatically();

        MultipleMSChangedManager changedManager = new MultipleMSChangedManager(command,
                registerControl.getControlChannelLength().getChannelProcessDataListenable(),
                registerControl.getControlChannelSide().getChannelProcessDataListenable(),
                MeasurandSelectionMode.AUTOMATICALLY);

        final PlainWorker operation = new PlainWorker();
        final Listenable.Listener<Boolean> listener = new Listenable.Listener<Boolean>() {
            @Override
            public void changed(Boolean enable) {
                // For example, when a channel reports that it is already in automatic mode, the
                // manager sends FALSE, and the worker is left with no command to run.
                if (enable.equals(Boolean.TRUE)) {
                    operation.setCommand(command);
                } else {
                    operation.setCommand(null);
                }
            }
        };
        MSListenerProperties properties = new MSListenerProperties(operation);
        properties.addMultipleChangedManagerCommon(listener, changedManager);
        return properties;
    }

    public MultipleMSAutoMachineStateListener(Workers multipleMeasurandSelection) {
        super(multipleMeasurandSelection);
    }
}
