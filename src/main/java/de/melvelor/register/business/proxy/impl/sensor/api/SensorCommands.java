/*
 * Gathers in one interface the accessors for the commands that can be sent to a sensor, from gate
 * placement and live images through AME, flash and brightness control, calibration and
 * parametrization to mode changes such as starting measuring or going idle. Each getter hands out
 * a command object, which callers fetch and then invoke. Commands without arguments come as
 * NoParameterCommand, those with a reply as NoParameterCommandWithResult of the reply type, and
 * the rest as dedicated command types such as Parametrize or SetGateSizeY.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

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
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;

public interface SensorCommands {
    SetMarkCenterGate getSetMarkCenterGate();

    RequestLiveImage getRequestLiveImage();

    NoParameterCommand getCenterGate();

    NoParameterCommand getAutomaticGateTrackingStart();

    NoParameterCommand getAutomaticGateTrackingStop();

    /**
     * Only this getter yields a command whose result carries data, an AmeStateTransition;
     * CancelAme and SetZeroPosition return Void results.
     */
    NoParameterCommandWithResult<AmeStateTransition> getExecuteAme();

    NoParameterCommandWithResult<Void> getCancelAme();

    NoParameterCommandWithResult<Void> getSetZeroPosition();

    SetGateSizeY getSetGateSizeY();

    SetDistanceZeroPositionToFirstMark getSetDistanceZeroPositionToFirstMark();

    SetGateDefinitions getSetGateDefinitions();

    SetFlash getSetFlash();

    /**
     * Both flashes share the SetBrightness command type; which getter is called selects the flash.
     */
    SetBrightness getSetBrightnessFlashOne();

    SetBrightness getSetBrightnessFlashTwo();

    SetCamIlluminations getSetCamIlluminations();

    /**
     * Start and stop are separate commands, as with automatic gate tracking above.
     */
    NoParameterCommand getBrightnessAutomaticStart();

    NoParameterCommand getBrightnessAutomaticStop();

    ScaleLiveImage getScaleLiveImage();

    NoParameterCommand getZeroToPosXSaveCurrentToRetain();

    NoParameterCommand getZeroToPosXSetSavedToRef();

    NoParameterCommand getUnevenGearRatioCorrection();

    StartCalibrate getStartCalibrate();

    NoParameterCommand getCancelCalibrate();

    NoParameterCommand getStartMeasuring();

    NoParameterCommand getGotoIdle();

    ParametrizeAmr getParametrizeAmr();

    /**
     * This single command takes the full set of settings objects in this package, such as
     * MarkSetPositions, FormatSettings, ScaleValues and AutomaticGateTracking, in one call.
     */
    Parametrize getParametrize();

    /**
     * Counterpart to Parametrize, needing no arguments.
     */
    NoParameterCommand getUnparametrize();

    NoParameterCommand getResetCylinderCylinderReference();
}
