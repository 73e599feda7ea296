package de.melvelor.register.machinestate.functioncontrol.measurement.commands;

import de.melvelor.register.machinestate.functioncontrol.Command;

public interface ScaleLiveImage extends Command {
  /**
   * Two-valued scale choice passed to change.
   */
  public enum SCALE_FACTOR {
    ZERO, ONE
  }

  /**
   * Changes the Scale of the Live Image
   */
  public void change(SCALE_FACTOR factor);
}
