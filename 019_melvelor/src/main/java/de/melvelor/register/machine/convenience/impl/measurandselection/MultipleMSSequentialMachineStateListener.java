package de.melvelor.register.machine.convenience.impl.measurandselection;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.convenience.impl.PlainWorker;
import de.melvelor.register.machine.convenience.impl.Workers;
import de.melvelor.register.machine.convenience.impl.common.MSListenerProperties;
import de.melvelor.register.machine.convenience.impl.common.MultipleChangedManagerCommon;
import de.melvelor.register.machine.convenience.impl.common.register.MultipleMSListenerRegisterControllableCommon;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.register.RegisterControl;
import de.melvelor.register.machine.functioncontrol.register.feedback.MeasurandSelectionMode;

/**
 * Supplies, for each register control, a worker that runs the sequential measurand selection
 * command only while that is allowed. A MultipleMSChangedManager for SEQUENTIAL mode, held here as
 * its base type, combines the command's enabled state with the modes reported by the length and
 * side channels, and it publishes a Boolean. The listener sets the command on a PlainWorker for
 * TRUE and clears it for FALSE. The three parts are returned in MSListenerProperties.
 */
public class MultipleMSSequentialMachineStateListener extends MultipleMSListenerRegisterControllableCommon {

    @Override
    protected MSListenerProperties createProperties(RegisterControl registerControl) {
        final NoParameterCommand command = registerControl.getControlUnitCommands().getMeasurandSelectionCommands()
                .getSequential();

        MultipleChangedManagerCommon changedManager = new MultipleMSChangedManager(command,
                registerControl.getControlChannelLength().getChannelProcessDataListenable(),
                registerControl.getControlChannelSide().getChannelProcessDataListenable(),
                MeasurandSelectionMode.SEQUENTIAL);

        final PlainWorker operation = new PlainWorker();
        final Listenable.Listener<Boolean> listener = new Listenable.Listener<Boolean>() {
            @Override
            public void changed(final Boolean enable) {
                // While a channel's last report is SEQUENTIAL mode, the manager sends FALSE, so
                // the worker carries no command. After a report of another mode with the command
                // ENABLED, the manager sends TRUE.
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

    public MultipleMSSequentialMachineStateListener(Workers multipleMeasurandSelection) {
        super(multipleMeasurandSelection);
    }
}
