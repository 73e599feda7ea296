/*
 * Command that sets the distance from zero position to the first mark in millimeters, publishing
 * the allowed range as a listenable.
 */
package de.melvelor.register.machine.processor.api.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.machine.processor.api.Command;
import de.melvelor.register.machine.processor.api.MachineException;

/**
 * Sets the new distance between zero position and first mark.<br/>
 */
public interface SetDistanceZeroPositionToFirstMark extends Command {

    /**
     * Offered as a listenable, so callers can follow the millimeter bounds as they change.
     */
    Listenable<DoubleRange> getRangeMm();

    /**
     * Takes millimeters and can fail with a MachineException.
     */
    void setDistanceZeroPositionToFirstMark(double distanceZeroPositionToFirstMarkMm) throws MachineException;

}
