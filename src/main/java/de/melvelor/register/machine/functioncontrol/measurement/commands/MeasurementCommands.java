/*
 * Bundles the commands one measurement offers: gate centering, the AME run and its cancel, setting
 * the zero position, gate size and distance to the first mark, flash choice, automatic brightness
 * start and stop, brightness per flash, and live image scaling. The two AME getters return
 * commands whose result is an AmeStateTransition, which reports whether the run started, finished
 * with success or failure, or was cancelled.
 */
package de.melvelor.register.machine.functioncontrol.measurement.commands;

import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.NoParameterCommandWithResult;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeStateTransition;

public interface MeasurementCommands {

	NoParameterCommand getCenterGate();

	NoParameterCommandWithResult<AmeStateTransition> getExecuteAme();

	NoParameterCommandWithResult<AmeStateTransition> getExecuteAmeIfSuccessSetAuto();

	NoParameterCommandWithResult<Void> getCancelAme();

	NoParameterCommandWithResult<Void> getSetZeroPosition();

	SetGateSizeY getSetGateSizeY();

	SetDistanceZeroPositionToFirstMark getSetDistanceZeroPositionToFirstMark();

	SetFlash getSetFlash();

	NoParameterCommand getBrightnessAutomaticStart();

	NoParameterCommand getBrightnessAutomaticStop();

	SetBrightness getSetBrightnessFlashOne();

	SetBrightness getSetBrightnessFlashTwo();

	ScaleLiveImage getScaleLiveImage();

}
