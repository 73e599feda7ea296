/*
 * Collects all commands for one measurement, each behind its own getter: plain actions such as
 * centering the gate, auto-measurement runs returning an AmeStateTransition, and typed setters for
 * gate size, zero-position distance, flash, the brightness of two flashes and live-image scale.
 */
package de.melvelor.register.machinestate.functioncontrol.measurement.commands;

import de.melvelor.register.machinestate.functioncontrol.NoParameterCommand;
import de.melvelor.register.machinestate.functioncontrol.NoParameterCommandWithResult;
import de.melvelor.register.machinestate.functioncontrol.measurement.feedback.AmeStateTransition;

public interface MeasurementCommands {
  
  // -- ICamera --

  NoParameterCommand getCenterGate();

  // -- IAme datatype --

  NoParameterCommandWithResult<AmeStateTransition> getExecuteAme();

  NoParameterCommandWithResult<AmeStateTransition> getExecuteAmeIfSuccessSetAuto();

  /**
   * Void means the run yields no value; execute still declares InterruptedException as well as
   * MachineException.
   */
  NoParameterCommandWithResult<Void> getCancelAme();

  NoParameterCommandWithResult<Void> getSetZeroPosition();

  // -- IAmr --

  SetGateSizeY getSetGateSizeY();

  SetDistanceZeroPositionToFirstMark getSetDistanceZeroPositionToFirstMark();

  SetFlash getSetFlash();

  SetBrightness getSetBrightnessFlashOne();

  SetBrightness getSetBrightnessFlashTwo();

  NoParameterCommand getBrightnessAutomaticStart();

  NoParameterCommand getBrightnessAutomaticStop();

  ScaleLiveImage getScaleLiveImage();

  NoParameterCommand getResetCylinderCylinderReference();

}
