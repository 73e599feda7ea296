package de.melvelor.register.machinestate.functioncontrol.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.machinestate.MachineException;
import de.melvelor.register.machinestate.functioncontrol.Command;

public interface SetDistanceZeroPositionToFirstMark extends Command {
  /**
   * The range is in mm, the same unit as the value passed to setDistanceZeroPositionToFirstMark.
   */
  Listenable<DoubleRange> getRangeMm();

  /**
   * The parameter has Unit mm. Sets the value.
   * 
   * @param value
   * @throws MachineException
   */
  void setDistanceZeroPositionToFirstMark(double value) throws MachineException;

}
