/*
 * Gathers the commands a sensor accepts behind one getter each, so callers fetch a command object
 * and run it. Most are parameterless; the rest have their own command types that carry parameters.
 * Paired getters start and stop automatic gate tracking and automatic brightness, start and cancel
 * calibration, and set up and undo the sensor through getParametrize and getUnparametrize.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.NoParameterCommandWithResult;
import de.melvelor.register.machine.functioncontrol.measurement.commands.ParametrizeAmr;
import de.melvelor.register.machine.functioncontrol.measurement.commands.RequestLiveImage;
import de.melvelor.register.machine.functioncontrol.measurement.commands.ScaleLiveImage;
import de.melvelor.register.machine.functioncontrol.measurement.commands.SetBrightness;
import de.melvelor.register.machine.functioncontrol.measurement.commands.SetDistanceZeroPositionToFirstMark;
import de.melvelor.register.machine.functioncontrol.measurement.commands.SetFlash;
import de.melvelor.register.machine.functioncontrol.measurement.commands.SetGateSizeY;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeStateTransition;

public interface SensorCommands {

    RequestLiveImage getRequestLiveImage();

    NoParameterCommand getCenterGate();

    NoParameterCommand getAutomaticGateTrackingStart();

    NoParameterCommand getAutomaticGateTrackingStop();

    ParametrizeAmr getParametrizeAmr();

    /**
     * The only getter whose command yields a real value, an AmeStateTransition; getCancelAme and
     * getSetZeroPosition use the same result type but with Void.
     */
    NoParameterCommandWithResult<AmeStateTransition> getExecuteAme();

    NoParameterCommandWithResult<Void> getCancelAme();

    NoParameterCommandWithResult<Void> getSetZeroPosition();

    SetGateSizeY getSetGateSizeY();

    SetDistanceZeroPositionToFirstMark getSetDistanceZeroPositionToFirstMark();

    SetFlash getSetFlash();

    NoParameterCommand getBrightnessAutomaticStart();

    NoParameterCommand getBrightnessAutomaticStop();

    /**
     * Both flashes use the SetBrightness type, so the choice of getter, one or two, is what picks
     * the flash.
     */
    SetBrightness getSetBrightnessFlashOne();

    SetBrightness getSetBrightnessFlashTwo();

    ScaleLiveImage getScaleLiveImage();

    NoParameterCommand getZeroToPosXSaveCurrentToRetain();

    NoParameterCommand getZeroToPosXSetSavedToRef();

    NoParameterCommand getUnevenGearRatioCorrection();

    StartCalibrate getStartCalibrate();

    NoParameterCommand getCancelCalibrate();

    NoParameterCommand getStartMeasuring();

    NoParameterCommand getGotoIdle();

    Parametrize getParametrize();

    NoParameterCommand getUnparametrize();
}
