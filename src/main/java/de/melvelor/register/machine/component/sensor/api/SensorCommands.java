/*
 * Gathers every command a sensor accepts, each reached through its own getter: gate setting and
 * tracking, live images and their scaling, AME execution, zero position, flash and brightness,
 * calibration, measuring, parametrizing and scope scaling. Commands with no argument use
 * NoParameterCommand, those with a result use NoParameterCommandWithResult, and the rest have
 * their own command types.
 */
package de.melvelor.register.machine.component.sensor.api;

import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.machine.processor.api.measurement.commands.ParametrizeAmr;
import de.melvelor.register.machine.processor.api.measurement.commands.RequestLiveImage;
import de.melvelor.register.machine.processor.api.measurement.commands.ScaleLiveImage;
import de.melvelor.register.machine.processor.api.measurement.commands.SetBrightness;
import de.melvelor.register.machine.processor.api.measurement.commands.SetDistanceZeroPositionToFirstMark;
import de.melvelor.register.machine.processor.api.measurement.commands.SetFlash;
import de.melvelor.register.machine.processor.api.measurement.commands.SetGateSizeY;
import de.melvelor.register.machine.processor.api.measurement.commands.SetMarkCenterGate;
import de.melvelor.register.machine.processor.api.measurement.commands.SetScopeScaling;
import de.melvelor.register.machine.processor.api.measurement.commands.SetScopeScalingAuto;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;

public interface SensorCommands {
	
	SetMarkCenterGate getSetMarkCenterGate();
	RequestLiveImage getRequestLiveImage();
	NoParameterCommand getCenterGate();
	/**
	 * Tracking is started and stopped by this pair, while Parametrize also takes an
	 * AutomaticGateTracking value.
	 */
	NoParameterCommand getAutomaticGateTrackingStart();
	NoParameterCommand getAutomaticGateTrackingStop();
	/**
	 * Only AME execution returns a value, an AmeStateTransition; cancelling AME and setting the
	 * zero position are typed Void, so no value comes back.
	 */
	NoParameterCommandWithResult<AmeStateTransition> getExecuteAme();
	NoParameterCommandWithResult<Void> getCancelAme();
	NoParameterCommandWithResult<Void> getSetZeroPosition();
	SetGateSizeY getSetGateSizeY();
	SetDistanceZeroPositionToFirstMark getSetDistanceZeroPositionToFirstMark();
	/**
	 * SetGateDefinitions, SetCamIlluminations, StartCalibrate and Parametrize are not imported, so
	 * they resolve to this package.
	 */
	SetGateDefinitions getSetGateDefinitions();
	SetFlash getSetFlash();
	/**
	 * Both flashes use the same SetBrightness type; the getter chosen is the only thing that tells
	 * flash one from flash two.
	 */
	SetBrightness getSetBrightnessFlashOne();
	SetBrightness getSetBrightnessFlashTwo();
	SetCamIlluminations getSetCamIlluminations();
	/**
	 * Automatic brightness is switched by a start and stop pair, kept apart from the two manual
	 * SetBrightness commands.
	 */
	NoParameterCommand getBrightnessAutomaticStart();
	NoParameterCommand getBrightnessAutomaticStop();
	ScaleLiveImage getScaleLiveImage();
	NoParameterCommand getZeroToPosXSaveCurrentToRetain();
	NoParameterCommand getZeroToPosXSetSavedToRef();
	NoParameterCommand getUnevenGearRatioCorrection();
	/**
	 * StartCalibrate is the only calibration command with its own type; cancelling it is a plain
	 * NoParameterCommand.
	 */
	StartCalibrate getStartCalibrate();
	NoParameterCommand getCancelCalibrate();
	NoParameterCommand getStartMeasuring();
	NoParameterCommand getGotoIdle();
	ParametrizeAmr getParametrizeAmr();
	/**
	 * Parametrize takes the full parameter list, while Unparametrize takes none.
	 */
	Parametrize getParametrize();
	NoParameterCommand getUnparametrize();
	NoParameterCommand getResetCylinderCylinderReference();
	/**
	 * Scope scaling has one manual and one automatic command per track, four in all, declared in
	 * an order that mixes the two tracks.
	 */
	SetScopeScalingAuto getSetScopeScalingAutoTrackOne();
	SetScopeScaling getSetScopeScalingTrackOne();
	SetScopeScaling getSetScopeScalingTrackTwo();
	SetScopeScalingAuto getSetScopeScalingAutoTrackTwo();
}
