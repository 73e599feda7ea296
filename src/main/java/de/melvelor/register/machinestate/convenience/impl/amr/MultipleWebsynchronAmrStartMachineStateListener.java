/*
 * Same wiring as the execute-AME listener, but it uses the command from
 * getExecuteAmeIfSuccessSetAuto. In place of the plain worker it uses a MultipleAmrWorker, which
 * runs preprocessing before the command.
 */
package de.melvelor.register.machinestate.convenience.impl.amr;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.machine.processor.api.measurement.commands.MeasurementCommands;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeState;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;
import de.melvelor.register.machinestate.convenience.impl.Workers;
import de.melvelor.register.machinestate.convenience.impl.common.MSListenerProperties;
import de.melvelor.register.machinestate.convenience.impl.common.measurement.MultipleMSListenerMeasurableAMR;

public class MultipleWebsynchronAmrStartMachineStateListener extends MultipleMSListenerMeasurableAMR {

    public MultipleWebsynchronAmrStartMachineStateListener(Workers printUnitWorkers) {
        super(printUnitWorkers);
    }

    @Override
    protected NoParameterCommandWithResult<AmeStateTransition> getCommand(MeasurementCommands measurementCommands) {
        return measurementCommands.getExecuteAmeIfSuccessSetAuto();
    }

    @Override
    protected MSListenerProperties getPropertiesForCommand(
            final NoParameterCommandWithResult<AmeStateTransition> command, Listenable<AmeState> ameStateListenable) {
        // The start trigger is true only while enabled and the AME is INACTIVE.
        MultipleAmrStartChangedManager changedManager = new MultipleAmrStartChangedManager(command, ameStateListenable);

        final MultipleAmrWorker multipleAmrWorker = new MultipleAmrWorker();

        Listenable.Listener<Boolean> multipleAmrWorkerEnableListener = new Listenable.Listener<Boolean>() {
            @Override
            public void changed(Boolean enable) {
                if (enable.equals(Boolean.TRUE)) {
                    // Through WorkerCommon this publishes true on the worker's enabled property,
                    // and setCommand(null) publishes false. A Workers container holding the worker
                    // therefore adds it to or drops it from its enabled set.
                    multipleAmrWorker.setCommand(command);
                } else {
                    multipleAmrWorker.setCommand(null);
                }
            }
        };

        MSListenerProperties properties = new MSListenerProperties(multipleAmrWorker);
        // Registers the listener together with the manager whose trigger it follows.
        properties.addMultipleChangedManagerCommon(multipleAmrWorkerEnableListener, changedManager);

        return properties;
    }
}
