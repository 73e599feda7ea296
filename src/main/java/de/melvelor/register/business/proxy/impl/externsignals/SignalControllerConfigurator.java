/*
 * Listens for machine state changes and passes the measurements of the new state to both the
 * global AMR state and the signal-driven commands. A state that is not Measurable yields an empty
 * collection, so both receivers are always handed a collection and never null.
 */
package de.melvelor.register.business.proxy.impl.externsignals;

import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignals;
import de.melvelor.register.business.proxy.impl.externsignals.commands.CommandsExecutedBySignal;
import de.melvelor.register.business.proxy.impl.externsignals.globalamr.GlobalAmrState;
import de.melvelor.register.business.proxy.impl.externsignals.globalamr.GlobalAmrStateSignal;
import de.melvelor.register.machine.processor.api.measurement.Measurable;
import de.melvelor.register.machine.processor.api.measurement.Measurement;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;

import java.util.Collection;
import java.util.Collections;

class SignalControllerConfigurator implements MachineStateListener {
	
	private final GlobalAmrState globalAmr;
	private final CommandsExecutedBySignal commandsExecutedBySignal;
	SignalControllerConfigurator(GlobalAmrStateSignal globalAmrStateSignal, ExternalSignals externalSignals) {
		// Both wrappers are built once, around the signal objects passed in, and are reused on
		// every state change.
		globalAmr = new GlobalAmrState(globalAmrStateSignal);
		commandsExecutedBySignal = new CommandsExecutedBySignal(externalSignals);
	}

	@Override
	public void changeMachineState(final MachineState oldMachineState, final MachineState newState) {
		final Collection<Measurement> measurements;
		if (newState instanceof Measurable) {
			final Measurable measurable= (Measurable) newState;
			measurements= measurable.getMeasurements();
		} else {
			measurements= Collections.emptySet();
		}
		// The same measurement collection instance is given to both receivers, in this order.
		globalAmr.setMeasurementsToContributeToGlobalAmrState(measurements);
		commandsExecutedBySignal.setMeasurementsToExecuteCommandsOn(measurements);
	}
}
