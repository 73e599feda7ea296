/*
 * Wraps the command that returns an AmeStateTransition. It runs the wrapped command and, only when
 * the result is FINISHED_SUCCESS, tells the condensed controller to enable all control channels it
 * holds as disabled. The enabled/supported listenable and the returned transition are passed
 * through unchanged.
 */
package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;

import org.apache.log4j.Logger;

class ExecuteAmeIfSuccessSetAutoCommand implements NoParameterCommandWithResult<AmeStateTransition> {

    private static final Logger log = Logger.getLogger(ExecuteAmeIfSuccessSetAutoCommand.class);

    private final NoParameterCommandWithResult<AmeStateTransition> executeAmeCommand;
    /**
     * Set after construction through setCondensedExternallyEnabledStateController, which must
     * happen before execute, since execute dereferences it on success.
     */
    private CondensedExternallyEnabledStateController condensedExternallyEnabledStateController;

    ExecuteAmeIfSuccessSetAutoCommand(NoParameterCommandWithResult<AmeStateTransition> executeAmeCommand) {
        this.executeAmeCommand = executeAmeCommand;
    }

    @Override
    public Listenable<EnabledSupported> getEnabledSupportedListenable() {
        return executeAmeCommand.getEnabledSupportedListenable();
    }

    @Override
    public AmeStateTransition execute() throws MachineException, InterruptedException {
        log.debug("Start to execute AME command");
        AmeStateTransition ameState = executeAmeCommand.execute();
        log.debug("ExecuteAmeCommand ended. Ame state: " + ameState);
        // Any other transition leaves the channels as they are; an exception from the delegate
        // propagates before this point and skips the enabling.
        if (ameState.equals(AmeStateTransition.FINISHED_SUCCESS)) {
            condensedExternallyEnabledStateController.enableAllDisabledControlChannels();
        }
        log.debug("Execute of AME command ended");
        return ameState;
    }

    void setCondensedExternallyEnabledStateController(
            CondensedExternallyEnabledStateController condensedExternallyEnabledStateController) {
        this.condensedExternallyEnabledStateController = condensedExternallyEnabledStateController;
    }
}
