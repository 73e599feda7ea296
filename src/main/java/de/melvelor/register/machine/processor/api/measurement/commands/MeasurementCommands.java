/*
 * Groups the measurement commands behind getters, one per command object. Plain triggers return
 * NoParameterCommand, actions with an outcome return NoParameterCommandWithResult, and settings
 * that take values return their own command types.
 */
package de.melvelor.register.machine.processor.api.measurement.commands;

import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;

public interface MeasurementCommands {
    NoParameterCommand getCenterGate();
    /**
     * Both AME executions report an AmeStateTransition. Cancel and set-zero use Void, so they
     * carry no result value.
     */
    NoParameterCommandWithResult<AmeStateTransition> getExecuteAme();
    NoParameterCommandWithResult<AmeStateTransition> getExecuteAmeIfSuccessSetAuto();
    NoParameterCommandWithResult<Void> getCancelAme();
    NoParameterCommandWithResult<Void> getSetZeroPosition();
    SetGateSizeY getSetGateSizeY();
    SetDistanceZeroPositionToFirstMark getSetDistanceZeroPositionToFirstMark();
    SetFlash getSetFlash();
    SetBrightness getSetBrightnessFlashOne();
    SetBrightness getSetBrightnessFlashTwo();
    NoParameterCommand getBrightnessAutomaticStart();
    NoParameterCommand getBrightnessAutomaticStop();
    ScaleLiveImage getScaleLiveImage();
    NoParameterCommand getResetCylinderCylinderReference();
    /**
     * Scope scaling comes as a pair for each of the two tracks: an auto switch plus a manual
     * scaling command.
     */
    SetScopeScalingAuto getScopeScalingAutoTrackOne();
    SetScopeScaling getScopeScalingTrackOne();
    SetScopeScalingAuto getSetScopeScalingAutoTrackTwo();
    SetScopeScaling getSetScopeScalingTrackTwo();
}
