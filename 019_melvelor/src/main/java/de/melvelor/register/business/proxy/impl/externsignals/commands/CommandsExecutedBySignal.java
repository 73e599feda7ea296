/*
 * Maps external input signals to measurement commands for a chosen set of measurements.
 * setMeasurementsToExecuteCommandsOn compares the requested set with the measurements already
 * wired. It disconnects the connectors of measurements no longer requested and wires the newly
 * requested ones, while measurements in both sets keep their connectors untouched. For each added
 * measurement it looks up the external input of its index plus one and creates two connectors,
 * both firing on a rising edge: the AMR start signal drives the execute-AME command and the
 * set-zero-position signal drives the set-zero-position command.
 */
package de.melvelor.register.business.proxy.impl.externsignals.commands;

import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignals;
import de.melvelor.register.business.proxy.impl.externsignals.api.in.ExternIn;
import de.melvelor.register.business.proxy.impl.externsignals.api.in.InputSignal;
import de.melvelor.register.machine.functioncontrol.NoParameterCommandWithResult;
import de.melvelor.register.machine.functioncontrol.measurement.Measurement;
import de.melvelor.register.machine.functioncontrol.measurement.commands.MeasurementCommands;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Reacts on external signals
 *
 */
public class CommandsExecutedBySignal {

    private final ExternalSignals externalSignals;

    /**
     * A measurement is a key only while its connectors are connected, and its entry is removed
     * before those connectors are disconnected.
     */
    private final Map<Measurement, Set<CommandToSignalHandlerConnector>> measurementToConnectorMap =
            new HashMap<Measurement, Set<CommandToSignalHandlerConnector>>();

    public CommandsExecutedBySignal(ExternalSignals externalSignals) {
        this.externalSignals = externalSignals;
    }

    /**
     * Sets on which measurement external signals should be mapped to commands on that
     * measurement
     * @param measurementsToExecuteCommandsOn Those measurements create the set of 
     *                                        measurements on which external signals should
     *                                        be executed
     */
    public void setMeasurementsToExecuteCommandsOn(Collection<Measurement> measurementsToExecuteCommandsOn) {
        // A live view of the map's keys; both difference sets copy it before the loops below
        // change the map.
        Set<Measurement> measurementsCurrentlyExecutingOn = measurementToConnectorMap.keySet();
        // Create differences
        Set<Measurement> measurementsToRemove = new HashSet<Measurement>(measurementsCurrentlyExecutingOn);
        // Example: wired {A, B} and requested {B, C} give remove {A} and add {C}, and B is left as
        // it is.
        measurementsToRemove.removeAll(measurementsToExecuteCommandsOn);
        Set<Measurement> measurementsToAdd = new HashSet<Measurement>(measurementsToExecuteCommandsOn);
        measurementsToAdd.removeAll(measurementsCurrentlyExecutingOn);
        // remove
        for (Measurement measurementToRemove : measurementsToRemove) {
            Set<CommandToSignalHandlerConnector> connectors = measurementToConnectorMap.remove(measurementToRemove);
            for (CommandToSignalHandlerConnector connector : connectors) {
                connector.disconnect();
            }
        }
        // add
        for (Measurement measurementToAdd : measurementsToAdd) {
            // Measurement indexes start at zero while the input lookup is given index plus one, so
            // measurement 0 uses extern input 1.
            ExternIn externIn = externalSignals.getExternIn(measurementToAdd.getIndex() + 1);
            if (externIn == null) {
                // A skipped measurement is not put into the map, so a later call that still
                // requests it repeats the lookup.
                continue;
            }
            Set<CommandToSignalHandlerConnector> connectors =
                    connectCommandsToExternalSignals(measurementToAdd.getCommands(), externIn);
            for (CommandToSignalHandlerConnector connector : connectors) {
                connector.connect();
            }
            // Stored only after connecting, so the map lists only connected connectors.
            measurementToConnectorMap.put(measurementToAdd, connectors);
        }
    }

    /**
     * Builds the connectors without connecting them; the caller connects them.
     */
    private Set<CommandToSignalHandlerConnector> connectCommandsToExternalSignals(MeasurementCommands commands,
            ExternIn externIn) {
        Set<CommandToSignalHandlerConnector> connectors = new HashSet<CommandToSignalHandlerConnector>();
        // The text becomes the name of the threads that run this command.
        connectors.add(createConnector(ChangingEdgeDetector.Edge.RISING, commands.getExecuteAme(), externIn.getAmrStartExtern(),
                "Trigger AMR by external signal at unit " + externIn.getIndex()));
        connectors.add(createConnector(ChangingEdgeDetector.Edge.RISING, commands.getSetZeroPosition(), externIn.getSetZeroPositionExtern(),
                "Trigger Set Zero Position by external signal at unit " + externIn.getIndex()));

        return connectors;
    }

    /**
     * The same command object goes to both the handler and the connector: the handler executes it
     * and the connector watches its enabled state.
     */
    private CommandToSignalHandlerConnector createConnector(ChangingEdgeDetector.Edge expectedEdge, NoParameterCommandWithResult<?> command,
            InputSignal signal, String threadName) {
        OnEdgeChangedExecuteCommand signalHandler = new OnEdgeChangedExecuteCommand(expectedEdge, command, threadName);
        return new CommandToSignalHandlerConnector(command, signal, signalHandler);
    }
}
