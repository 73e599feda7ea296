package de.melvelor.register.machine.component.sensor.impl.processdata.amestatemachine;

import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;

/**
 * Callers that arrive while a process is running get that process's result instead of starting a
 * second one. A cancel releases every waiting caller with the same outcome.
 */
public interface AmeStateMachine {

    /**
     * Triggers the execution of the auto-measure.
     * In case the AME process has not yet finished only the result of the current process will be returned.
     * In case the AME process is not currently executing a new AME process will be tried to be started.
     * @return Result of the AME process.
     * @throws InterruptedException in case the thread did not execute properly
     */
    AmeStateTransition executeAme() throws InterruptedException;

    /**
     * Stops the current AME processes, this is done via a separate thread so that the currently running AME Executor can finalize.
     * @throws SensorException in case the cancel was not properly sent.
     */
    void cancelAme() throws SensorException;
}
