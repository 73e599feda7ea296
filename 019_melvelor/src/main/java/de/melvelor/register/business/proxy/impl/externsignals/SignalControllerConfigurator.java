/*
 * Listens for machine-state changes and passes the measurements of each new state to two
 * receivers: the global AMR state and the commands executed by signal. A new state that is not
 * Measurable gives an empty collection, so both receivers get no measurements for that state.
 */
package de.melvelor.register.business.proxy.impl.externsignals;

import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignals;
import de.melvelor.register.business.proxy.impl.externsignals.commands.CommandsExecutedBySignal;
import de.melvelor.register.business.proxy.impl.externsignals.globalamr.GlobalAmrState;
import de.melvelor.register.business.proxy.impl.externsignals.globalamr.GlobalAmrStateSignal;
import de.melvelor.register.machine.functioncontrol.measurement.Measurable;
import de.melvelor.register.machine.functioncontrol.measurement.Measurement;
import de.melvelor.register.machine.statecontrol.MachineState;
import de.melvelor.register.machine.statecontrol.MachineStateListener;

import java.util.Collection;
import java.util.Collections;

class SignalControllerConfigurator implements MachineStateListener
{
	private final GlobalAmrState globalAmr;
	private final CommandsExecutedBySignal commandsExecutedBySignal;

	SignalControllerConfigurator(GlobalAmrStateSignal globalAmrStateSignal, ExternalSignals externalSignals)
	{
		// Both helpers are created once, when the plugin's connect builds this listener. The
		// global AMR state writes through the shared signal object held by ExternSignalsImpl.
		this.globalAmr = new GlobalAmrState(globalAmrStateSignal);
		this.commandsExecutedBySignal = new CommandsExecutedBySignal(externalSignals);
	}

	public void changeMachineState(MachineState oldMachineState, MachineState newState)
	{
		Collection<Measurement> measurements;
		
		if (newState instanceof Measurable) {
			Measurable measurable = (Measurable) newState;
			
			measurements = measurable.getMeasurements();
		} else {
			// An empty set is passed instead of null when the new state has no measurements.
			measurements = Collections.emptySet();
		}

		// Both receivers get the same collection for each state change.
		globalAmr.setMeasurementsToContributeToGlobalAmrState(measurements);
		commandsExecutedBySignal.setMeasurementsToExecuteCommandsOn(measurements);
	}
}
