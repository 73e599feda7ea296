/*
 * Keeps the commands of a chosen set of measurements connected to external input signals, so that
 * a rising edge on a signal triggers its command. setMeasurementsToExecuteCommandsOn compares the
 * requested collection with the keys of the map. Measurements no longer requested have their
 * connectors disconnected and removed. New measurements get connectors for AMR execution and
 * set-zero-position, built against the ExternIn unit numbered one above the measurement index.
 * Measurements already in the map are left untouched.
 */
package de.melvelor.register.business.proxy.impl.externsignals.commands;

import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignals;
import de.melvelor.register.business.proxy.impl.externsignals.api.in.ExternIn;
import de.melvelor.register.business.proxy.impl.externsignals.api.in.InputSignal;
import de.melvelor.register.business.proxy.impl.externsignals.commands.ChangingEdgeDetector.Edge;
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.machine.processor.api.measurement.Measurement;
import de.melvelor.register.machine.processor.api.measurement.commands.MeasurementCommands;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CommandsExecutedBySignal {
	
	private final ExternalSignals externalSignals;
	private final Map<Measurement, Set<CommandToSignalHandlerConnector>> measurementToConnectorMap = new HashMap<Measurement, Set<CommandToSignalHandlerConnector>>();
	
	public CommandsExecutedBySignal(ExternalSignals externalSignals) {
		this.externalSignals = externalSignals;
	}

	public void setMeasurementsToExecuteCommandsOn(Collection<Measurement> measurementsToExecuteCommandsOn) {
		// keySet is a live view of the map, so both difference sets are copied from it before the
		// loops below modify the map.
		Set<Measurement> measurementsCurrentlyExecutingOn = measurementToConnectorMap.keySet();
		Set<Measurement> measurementsToRemove = new HashSet<Measurement>(measurementsCurrentlyExecutingOn);
		measurementsToRemove.removeAll(measurementsToExecuteCommandsOn);
		Set<Measurement> measurementsToAdd = new HashSet<Measurement>(measurementsToExecuteCommandsOn);
		measurementsToAdd.removeAll(measurementsCurrentlyExecutingOn);
		for (Measurement measurementToRemove : measurementsToRemove) {
			Set<CommandToSignalHandlerConnector> connectors = measurementToConnectorMap.remove(measurementToRemove);
			for (CommandToSignalHandlerConnector connector : connectors) {
				connector.disconnect();
			}
		}
		for (Measurement measurementToAdd : measurementsToAdd) {
			// Measurement index 0 looks up unit 1, index 1 unit 2, and so on. When no unit exists,
			// the measurement is not added to the map, so each later call tries it again.
			ExternIn externIn = externalSignals.getExternIn(measurementToAdd.getIndex() + 1);
			if (externIn == null) {
				continue;
			}
			Set<CommandToSignalHandlerConnector> connectors = connectCommandsToExternalSignals(measurementToAdd.getCommands(), externIn);
			for (CommandToSignalHandlerConnector connector : connectors) {
				connector.connect();
			}
			measurementToConnectorMap.put(measurementToAdd, connectors);
		}
	}
	
	private Set<CommandToSignalHandlerConnector> connectCommandsToExternalSignals(MeasurementCommands commands, ExternIn externIn) {
		Set<CommandToSignalHandlerConnector> connectors = new HashSet<CommandToSignalHandlerConnector>();
		// Both commands fire on a rising edge. The name, for example "Trigger AMR by external
		// signal at unit 2", labels the executor's threads and the log lines.
		connectors.add(createConnector(Edge.RISING, commands.getExecuteAme(), externIn.getAmrStartExtern(), "Trigger AMR by external signal at unit " + externIn.getIndex()));
		connectors.add(createConnector(Edge.RISING, commands.getSetZeroPosition(), externIn.getSetZeroPositionExtern(), "Trigger Set Zero Position by external signal at unit " + externIn.getIndex()));
		return connectors;
	}
	
	/**
	 * The command is passed twice: once for its enabled state and once, inside the handler, for
	 * execution.
	 */
	private CommandToSignalHandlerConnector createConnector(Edge expectedEdge, NoParameterCommandWithResult<?> command, InputSignal signal, String threadName) {
		OnEdgeChangedExecuteCommand signalHandler = new OnEdgeChangedExecuteCommand(expectedEdge, command, threadName);
		return new CommandToSignalHandlerConnector(command, signal, signalHandler);
	}

}
