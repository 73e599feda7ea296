package de.melvelor.register.machine.processor.api.measurement.commands;

import de.melvelor.register.machine.processor.api.Command;
import de.melvelor.register.machine.processor.api.MachineException;

/**
 * Set the center of a mark to detect.<br/>
 * <br/>
 * The center's index type is given by {@link MarkCenterGate.CenterGateIndexType}.
 */
public interface SetMarkCenterGate extends Command {
    /**
     * The index inside markCenterGate is read by its type: mark, color channel or none.
     */
    void setMarkCenterGate(MarkCenterGate markCenterGate) throws MachineException;
}
