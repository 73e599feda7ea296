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
 * Supplies, for each register control, a worker that runs the fix measurand selection command only
 * while a MultipleMSChangedManager set to FIX mode allows it. The manager publishes TRUE when the
 * command is enabled and the channels are not already in FIX mode. The listener then gives the
 * command to the PlainWorker, and any other value clears it. The worker, the listener and the
 * manager are returned in MSListenerProperties for the base class.
 */
public class MultipleMSFixMachineStateListener extends MultipleMSListenerRegisterControllableCommon {

    @Override
    protected MSListenerProperties createProperties(RegisterControl registerControl) {
        final NoParameterCommand command = registerControl.getControlUnitCommands().getMeasurandSelectionCommands()
                .getFix();

        MultipleMSChangedManager changedManager = new MultipleMSChangedManager(command,
                registerControl.getControlChannelLength().getChannelProcessDataListenable(),
                registerControl.getControlChannelSide().getChannelProcessDataListenable(),
                MeasurandSelectionMode.FIX);

        final PlainWorker operation = new PlainWorker();
        final Listenable.Listener<Boolean> listener = new Listenable.Listener<Boolean>() {
            @Override
            public void changed(Boolean enable) {
                // For example, a channel that reports FIX mode makes the manager send FALSE, so
                // the worker holds null and has nothing to run.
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

    public MultipleMSFixMachineStateListener(Workers multipleMeasurandSelection) {
        super(multipleMeasurandSelection);
    }
}
