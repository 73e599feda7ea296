package de.melvelor.register.machinestate.functioncontrol.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.machinestate.MachineException;
import de.melvelor.register.machinestate.functioncontrol.Command;

public interface SetGateSizeY extends Command {
  /**
   * The range is in mm. setMinRangeMm takes whole mm, while setGateSizeY takes a double.
   */
  Listenable<DoubleRange> getRangeMm();

  /**
   * Change the minimum or the maximum value in a property range.
   * 
   * @param lower
   *          true: minimum will be changed. false: maximum will be changed.
   */
  void setMinRangeMm(boolean lower, int value);

  /**
   * The parameter has Unit mm. Sets the value.
   * 
   * @param y
   * @throws MachineException
   */
  void setGateSizeY(double y) throws MachineException;
}
