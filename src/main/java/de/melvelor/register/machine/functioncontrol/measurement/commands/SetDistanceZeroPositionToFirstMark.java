/*
 * Command that sets the distance in millimetres from the zero position to the first mark. The
 * allowed range is published as a listenable DoubleRange, so callers can follow changes to it.
 */
package de.melvelor.register.machine.functioncontrol.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.Command;

public interface SetDistanceZeroPositionToFirstMark extends Command {

	Listenable<DoubleRange> getRangeMm();

	void setDistanceZeroPositionToFirstMark(double valueDistanceMm) throws MachineException;

}
