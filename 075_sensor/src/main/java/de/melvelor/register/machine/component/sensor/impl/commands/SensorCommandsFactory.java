/*
 * Builds the complete command set for one sensor: each command object is constructed from the
 * collaborators passed in, and the results are handed in a fixed positional order to one
 * SensorCommandsImpl. Several collaborators are shared so that related commands act on the same
 * state: gateDefinitionCommands backs the distance, gate-size and gate-definition commands,
 * camIlluminationCommands backs the flash and brightness commands, and ameStateMachine backs both
 * AME commands. Construction order matters where one command is an argument of another; for
 * example, setDistance and setGateSizeY must exist before SetGateDefinitionsImpl. Besides
 * constructing objects, create registers two brightness listeners as a side effect.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.api.SensorConfigurationVariant;
import de.melvelor.register.machine.component.sensor.api.SensorGateInfo;
import de.melvelor.register.machine.component.sensor.api.Variant;
import de.melvelor.register.machine.component.sensor.impl.BrightnessConverter;
import de.melvelor.register.machine.component.sensor.impl.commands.runtime.MarkCenterGateRuntimeWriter;
import de.melvelor.register.machine.component.sensor.impl.commands.runtime.MarkCenterGateRuntimeWriterFactory;
import de.melvelor.register.machine.component.sensor.impl.connectivity.CommunicationProxy;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.BlockingAccessToCurrentMode;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.CommandCalibration;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.CommandOperational;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.GotoMode;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.StatusOperational;
import de.melvelor.register.machine.component.sensor.impl.encoderdata.EncoderDataAcquisitionMode;
import de.melvelor.register.machine.component.sensor.impl.feedback.SensorFeedbackImpl;
import de.melvelor.register.machine.component.sensor.impl.params.SensorParameterDelegate;
import de.melvelor.register.machine.component.sensor.impl.processdata.amestatemachine.AmeStateMachine;
import de.melvelor.register.machine.component.sensor.impl.processdata.calibration.CalibrationStateAdapter;
import de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.LiveImageFeedbackAdapter;
import de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.LiveImageReader;
import de.melvelor.register.machine.component.sensor.impl.runtime.RuntimeUpdater;
import de.melvelor.register.machine.component.sensor.impl.runtime.RuntimeUpdaterFactory;
import de.melvelor.register.machine.processor.api.measurement.commands.ScaleLiveImage;
import de.melvelor.register.machine.processor.api.measurement.feedback.RequestImageProperties;
import de.melvelor.register.machine.processor.api.measurement.feedback.SensorLiveImageVariant;

import java.util.List;

public class SensorCommandsFactory {

    /**
     * Each sensor-specific command receives sensorIndex, and each call produces a new set of
     * objects. Each call also adds a listener to brightnessFlashOne and one to brightnessFlashTwo,
     * so calling it twice with the same listenables leaves two listeners on each.
     * unevenGearRatioCorrectionTimeoutMs is passed through unchanged to
     * UnevenGearRatioCorrectionImpl.
     */
    public static SensorCommandsImpl create(int sensorIndex, CommunicationProxy communicationProxy,
            CommandOperational command, CommandCalibration commandCalibration, StatusOperational status,
            GotoMode gotoMode, BlockingAccessToCurrentMode blockingAccessToCurrentMode,
            EncoderDataAcquisitionMode encoderDataAcquisitionMode, AmeStateMachine ameStateMachine, Variant variant,
            SensorConfigurationVariant sensorVariant, Listenable<SensorGateInfo> sensorGateInfoListenable,
            Listenable<CalibrationStateAdapter.CalibrationState> calibrationStateListenable,
            Listenable<SensorLiveImageVariant> liveImageSensorVariantListenable, LiveImageReader liveImageReader,
            LiveImageFeedbackAdapter liveImageFeedback, SensorParameterDelegate sensorParameterDelegate,
            Listenable<Integer> brightnessFlashOne, Listenable<Integer> brightnessFlashTwo,
            BrightnessConverter brightnessConverter, DefaultPropertyManager<Integer> flashPropertyManager,
            SensorFeedbackImpl sensorFeedbackImpl, RequestImageProperties requestImageProperties,
            DefaultPropertyManager<ScaleProperties> scalePropertiesManager,
            DefaultPropertyManager<ScaleLiveImage.ScaleFactor> scaleFactorPropertyManager,
            int unevenGearRatioCorrectionTimeoutMs) {
        // The runtime updater is built from the operational command and status and is consumed by
        // SetMarkCenterGateImpl below, so it has to be created before that command.
        RuntimeUpdater runtimeUpdater = RuntimeUpdaterFactory.createRuntimeUpdater(sensorIndex, command, status);
        RequestLiveImageImpl requestLiveImage = new RequestLiveImageImpl(sensorIndex, liveImageReader,
                liveImageFeedback);
        ParametrizeAmrImpl parametrizeAmr = new ParametrizeAmrImpl(sensorIndex, sensorParameterDelegate);
        ExecuteAmeImpl executeAme = new ExecuteAmeImpl(sensorIndex, ameStateMachine);
        CancelAmeImpl cancelAme = new CancelAmeImpl(sensorIndex, ameStateMachine);
        // The mark-center writer targets the mark-measure part of the sensor parameter SDO write
        // proxy; together with runtimeUpdater it feeds SetMarkCenterGateImpl.
        MarkCenterGateRuntimeWriter markCenterGateRuntimeWriter = MarkCenterGateRuntimeWriterFactory
                .createMarkCenterGateRuntimeWriter(sensorIndex,
                        communicationProxy.getSensorParameterWriteSDOProxy().getMarkMeasure());
        SetMarkCenterGateImpl setMarkCenterGateImpl = new SetMarkCenterGateImpl(sensorIndex, runtimeUpdater,
                markCenterGateRuntimeWriter);
        // One GateDefinitionCommands instance is shared by the distance, gate-size-Y and
        // gate-definition commands, so all three write through the same mark-field write proxy and
        // operational command.
        GateDefinitionCommands gateDefinitionCommands = new GateDefinitionCommands(
                communicationProxy.getMarkFieldWriteProxy(), command, sensorIndex);
        SetDistanceImpl setDistance = new SetDistanceImpl(gateDefinitionCommands, sensorIndex);
        SetGateSizeYImpl setGateSizeY = new SetGateSizeYImpl(gateDefinitionCommands, liveImageSensorVariantListenable);
        // The aggregate gate-definition command receives the same setDistance and setGateSizeY
        // instances that are also exposed on their own.
        SetGateDefinitionsImpl setGateDefinitionsImpl = new SetGateDefinitionsImpl(sensorIndex, gateDefinitionCommands,
                setDistance, setGateSizeY);
        CenterGateImpl centerGate = new CenterGateImpl(command, sensorIndex);
        AutomaticGateTrackingStartImpl automaticGateTrackingStart = new AutomaticGateTrackingStartImpl(command,
                sensorIndex);
        AutomaticGateTrackingStopImpl automaticGateTrackingStop = new AutomaticGateTrackingStopImpl(command,
                sensorIndex);
        SetZeroPositionImpl setZeroPositionImpl = new SetZeroPositionImpl(command, sensorIndex);
        // Gear-ratio correction reuses setDistance and setZeroPositionImpl, so those two must be
        // built before it; it also receives the gate info listenable, the micrometre encoder
        // difference taken from the feedback object, and the configured timeout.
        UnevenGearRatioCorrectionImpl unevenGearRatioCorrection = new UnevenGearRatioCorrectionImpl(sensorIndex,
                setDistance, sensorGateInfoListenable, setZeroPositionImpl,
                sensorFeedbackImpl.getIncEncDifferenceAdapter().getIncEncDifferenceListenableMicrometer(),
                unevenGearRatioCorrectionTimeoutMs);
        // The two zero-to-position-X commands use different write proxies: one writes absolute
        // encoder information, the other absolute encoder parameters together with the operational
        // command.
        ZeroToPosXSaveCurrentToRetain saveCurrentToRetain = new ZeroToPosXSaveCurrentToRetain(
                communicationProxy.getAbsoluteEncoderInformationWriteProxy(), sensorIndex);
        ZeroToPosXSetSavedToRef setSavedToRef = new ZeroToPosXSetSavedToRef(command,
                communicationProxy.getAbsoluteEncoderParameterWriteProxy(), sensorIndex);
        // CamIllumination...
        CamIlluminationCommands camIlluminationCommands = new CamIlluminationCommands(
                communicationProxy.getCamIlluminationSettingsWriteProxy(), command, brightnessConverter, sensorIndex);
        List<Integer> cameraFlashes = null;
        // The flash list comes from the camera setup of the configuration variant; SetFlashImpl
        // uses it together with flashPropertyManager.
        cameraFlashes = sensorVariant.getCameraSetup().getFlashList();
        SetFlashImpl setFlash = new SetFlashImpl(camIlluminationCommands, cameraFlashes, flashPropertyManager);
        BrightnessAutomaticStartImpl brightnessAutomaticStart = new BrightnessAutomaticStartImpl(command, sensorIndex);
        BrightnessAutomaticStopImpl brightnessAutomaticStop = new BrightnessAutomaticStopImpl(command, sensorIndex);
        SetBrightnessFlashOneImpl setBrightnessFlashOne = new SetBrightnessFlashOneImpl(camIlluminationCommands,
                brightnessConverter);
        SetBrightnessFlashTwoImpl setBrightnessFlashTwo = new SetBrightnessFlashTwoImpl(camIlluminationCommands,
                brightnessConverter);
        // Forwards later changes of the two brightness listenables into camIlluminationCommands.
        // These are the two registrations that outlive the call on objects passed in.
        brightnessFlashOne.addListener(camIlluminationCommands.getBrightnessFlashOneListener());
        brightnessFlashTwo.addListener(camIlluminationCommands.getBrightnessFlashTwoListener());
        // The aggregate illumination command bundles the same flash and brightness instances that
        // are exposed individually, all sharing one camIlluminationCommands.
        SetCamIlluminationsImpl setCamIlluminations = new SetCamIlluminationsImpl(sensorIndex, camIlluminationCommands,
                setFlash, setBrightnessFlashOne, setBrightnessFlashTwo);
        // ...end CamIllumination
        ScaleLiveImageImpl scaleLiveImage = new ScaleLiveImageImpl(sensorIndex, command, scaleFactorPropertyManager,
                scalePropertiesManager.getChangeable(), requestImageProperties, sensorVariant.getExternalRotation());
        // Calibration starts out NOT_ENABLED when the variant supports it and NOT_SUPPORTED
        // otherwise. The same value is given to both start and cancel, so the two commands start
        // in the same state. The live-image scaling built just above gets the scale-factor manager
        // but only the changeable side of the scale-properties manager.
        final EnabledSupported calibrationEnabledSupported = variant.isSupportsCalibration()
                ? EnabledSupported.NOT_ENABLED
                : EnabledSupported.NOT_SUPPORTED;
        StartCalibrateImpl startCalibrate = new StartCalibrateImpl(sensorIndex, commandCalibration, gotoMode,
                blockingAccessToCurrentMode, calibrationStateListenable, calibrationEnabledSupported);
        CancelCalibrateImpl cancelCalibrate = new CancelCalibrateImpl(sensorIndex, commandCalibration,
                calibrationEnabledSupported);
        ResetCylinderCylinderReferenceImpl resetCylinderCylinderReference = new ResetCylinderCylinderReferenceImpl(
                communicationProxy.getResetCylinderCylinderReferenceWriteProxy(), sensorIndex);
        ParametrizeImpl parametrize = new ParametrizeImpl(sensorIndex);
        // Starting measurement, going idle and starting calibration all receive the same gotoMode
        // and blockingAccessToCurrentMode, so mode changes requested by any of them go through the
        // same objects.
        StartMeasuringImpl startMeasuring = new StartMeasuringImpl(sensorIndex, encoderDataAcquisitionMode, gotoMode,
                blockingAccessToCurrentMode);
        GotoIdleImpl gotoIdle = new GotoIdleImpl(sensorIndex, encoderDataAcquisitionMode, gotoMode,
                blockingAccessToCurrentMode);
        // Unparametrize needs only the feedback object and gets no sensor index.
        UnparametrizeImpl unparametrize = new UnparametrizeImpl(sensorFeedbackImpl);

        // Arguments are matched by position, and many have similar types, so any change to this
        // list must follow SensorCommandsImpl's parameter order exactly.
        return new SensorCommandsImpl(setMarkCenterGateImpl, requestLiveImage, parametrizeAmr, executeAme, cancelAme,
                setDistance, setGateSizeY, setGateDefinitionsImpl, centerGate, automaticGateTrackingStart,
                automaticGateTrackingStop, setZeroPositionImpl, saveCurrentToRetain, setSavedToRef, scaleLiveImage,
                setFlash, brightnessAutomaticStart, brightnessAutomaticStop, setBrightnessFlashOne,
                setBrightnessFlashTwo, setCamIlluminations, startCalibrate, cancelCalibrate, parametrize,
                startMeasuring, unevenGearRatioCorrection, resetCylinderCylinderReference, gotoIdle, unparametrize);
    }

}
