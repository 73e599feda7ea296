package de.melvelor.register.presetting;

import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.Command;

import java.util.Collection;

/**
 * Command, to execute positioning of multiple {@link PositioningType} at once.
 *
 */
public interface MultiplePositioningCommand extends Command
{

    /**
     * Execution of the positioning with an collection of types.
     * @param types collection of {@link PositioningType}
     * @throws MachineException exception
     */
    void execute(Collection<PositioningType> types) throws MachineException;

}
