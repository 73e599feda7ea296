/*
 * Decorates an AME command that returns an AmeStateTransition. It runs the wrapped command, logs
 * the outcome and returns it unchanged. On FINISHED_SUCCESS it first asks the controller to enable
 * all disabled control channels. The enabled/supported state it exposes is the wrapped command's
 * own.
 */
package de.melvelor.register.machine.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommandWithResult;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeStateTransition;

import org.apache.log4j.Logger;

class ExecuteAmeIfSuccessSetAutoCommand implements
		NoParameterCommandWithResult<AmeStateTransition> {

	private static final Logger log = Logger.getLogger(ExecuteAmeIfSuccessSetAutoCommand.class);
	
	private final NoParameterCommandWithResult<AmeStateTransition> executeAmeCommand;
	private CondensedExternallyEnabledStateController condensedExternallyEnabledStateController;
	
	ExecuteAmeIfSuccessSetAutoCommand(	NoParameterCommandWithResult<AmeStateTransition> executeAmeCommand) {
		this.executeAmeCommand = executeAmeCommand;
	}
	@Override
	public Listenable<EnabledSupported> getEnabledSupportedListenable() {
		return executeAmeCommand.getEnabledSupportedListenable();
	}

	@Override
	public AmeStateTransition execute() throws MachineException,
			InterruptedException {
		log.debug("Start to execute AME command");
		AmeStateTransition ameState = executeAmeCommand.execute();
		log.debug("ExecuteAmeCommand ended. Ame state: "+ameState);
		// A controller must have been set through setCondensedExternallyEnabledStateController
		// before a successful run reaches this point, and the result must be non-null. Any other
		// transition leaves the channels untouched. An exception from the wrapped command
		// propagates before the controller is used.
		if (ameState.equals(AmeStateTransition.FINISHED_SUCCESS))
		      condensedExternallyEnabledStateController.enableAllDisabledControlChannels();
		log.debug("Execute of AME command ended");
		return ameState;
	}
	
	void setCondensedExternallyEnabledStateController(
			CondensedExternallyEnabledStateController condensedExternallyEnabledStateController) {
		this.condensedExternallyEnabledStateController = 
			condensedExternallyEnabledStateController;
	}
}
