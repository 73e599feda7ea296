/*
 * Command that sets the gate size along the y axis in millimeters, with the allowed range
 * published as a listenable.
 */
package de.melvelor.register.machine.processor.api.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.machine.processor.api.Command;
import de.melvelor.register.machine.processor.api.MachineException;

/**
 * Sets the gate size in y-axis direction.<br/>
 */
public interface SetGateSizeY extends Command {

    Listenable<DoubleRange> getRangeMm();

    void setMinRangeMm(boolean fromZero, int startRangeMm);

    /**
     * Takes millimeters; unlike setMinRangeMm, it can fail with a MachineException.
     */
    void setGateSizeY(double gateSizeYMm) throws MachineException;

}
