/*
 * Command that parametrizes by one of two kinds, print area or zero position, and may throw
 * SensorException.
 */
package de.melvelor.register.machine.processor.api.measurement.commands;

import de.melvelor.register.machine.processor.api.Command;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

public interface ParametrizeAmr extends Command {

    enum AmrKind {
        PRINT_AREA,
        ZERO_POSITION
    }

    void parametrize(AmrKind kind) throws SensorException;

}
