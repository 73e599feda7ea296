/*
 * Provides the execute-AME command to the measurable AMR base and builds its properties. A
 * start-changed manager computes a trigger from the enabled and AME states. A listener hands the
 * command to a plain worker while the trigger is true and passes null when it turns false. The
 * worker, listener and manager are bundled into one properties object.
 */
package de.melvelor.register.machinestate.convenience.impl.amr;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.machine.processor.api.measurement.commands.MeasurementCommands;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeState;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;
import de.melvelor.register.machinestate.convenience.impl.PlainWorkerForNoParameterCommandWithResult;
import de.melvelor.register.machinestate.convenience.impl.Workers;
import de.melvelor.register.machinestate.convenience.impl.common.MSListenerProperties;
import de.melvelor.register.machinestate.convenience.impl.common.measurement.MultipleMSListenerMeasurableAMR;

/**
 * State machine for an associated {@link de.melvelor.register.machinestate.convenience.impl.Worker} which is
 * responsible to register to the necessary prerequisites to run the execute AME command.
 */
public class MultipleExecuteAmrMachineStateListener extends MultipleMSListenerMeasurableAMR {

    public MultipleExecuteAmrMachineStateListener(Workers printUnitWorkers) {
        super(printUnitWorkers);
    }

    @Override
    protected NoParameterCommandWithResult<AmeStateTransition> getCommand(MeasurementCommands measurementCommands) {
        return measurementCommands.getExecuteAme();
    }

    @Override
    protected MSListenerProperties getPropertiesForCommand(
            final NoParameterCommandWithResult<AmeStateTransition> command, Listenable<AmeState> ameStateListenable) {
        // True only while enabled and the AME is INACTIVE, so the worker receives the command only
        // in that state.
        MultipleAmrStartChangedManager changedManager = new MultipleAmrStartChangedManager(command, ameStateListenable);

        // A fresh worker is created on each call, so each command gets its own worker.
        final PlainWorkerForNoParameterCommandWithResult<AmeStateTransition> plainWorker = new
                PlainWorkerForNoParameterCommandWithResult<>();

        Listenable.Listener<Boolean> plainWorkerEnableListener = new Listenable.Listener<Boolean>() {
            @Override
            public void changed(Boolean enable) {
                if (enable.equals(Boolean.TRUE)) {
                    plainWorker.setCommand(command);
                } else {
                    // Passing null when the trigger turns false means only a true trigger hands
                    // over the command.
                    plainWorker.setCommand(null);
                }
            }
        };

        MSListenerProperties properties = new MSListenerProperties(plainWorker);
        properties.addMultipleChangedManagerCommon(plainWorkerEnableListener, changedManager);

        return properties;
    }
}
