/*
 * Assembles the command objects for one sensor, wires each to the property sources it depends on,
 * and bundles them into a SensorCommandsImpl. Every command except the AMR parametrization is
 * added as a listener on the mode listenable, so each is told about the sensor's mode. Commands
 * that share device access share one helper: the AME commands share one state machine, the
 * distance and gate-size commands share one GateDefinitionCommands, and the flash and per-flash
 * brightness commands share one CamIlluminationCommands. Construction order matters where one
 * command is built from others, as the uneven gear ratio correction is built from the distance and
 * zero-position commands.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.BrightnessConverter;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfigurationVariant;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorGateInfo;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorLiveImageVariant;
import de.melvelor.register.business.proxy.impl.sensor.api.Variant;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.CommunicationProxy;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.BlockingAccessToCurrentMode;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.CommandCalibration;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.CommandOperational;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.GotoMode;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.StatusOperational;
import de.melvelor.register.business.proxy.impl.sensor.encoderdata.EncoderDataAcquisitionMode;
import de.melvelor.register.business.proxy.impl.sensor.feedback.SensorFeedbackImpl;
import de.melvelor.register.business.proxy.impl.sensor.params.SensorParameterDelegate;
import de.melvelor.register.business.proxy.impl.sensor.processdata.amestatemachine.AmeStateMachine;
import de.melvelor.register.business.proxy.impl.sensor.processdata.amestatemachine.AmeStateMachineFactory;
import de.melvelor.register.business.proxy.impl.sensor.processdata.calibration.CalibrationStateAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.LiveImageFeedbackAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.LiveImageReader;
import de.melvelor.register.machine.functioncontrol.measurement.commands.ScaleLiveImage;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeStateTransition;

import java.util.List;

public class SensorCommandsFactory {

    /**
     * Static wiring with no state of its own: each call builds a fresh set of commands for the
     * given sensor index. The timeout in milliseconds is handed only to the uneven gear ratio
     * correction.
     */
    public static SensorCommandsImpl create(int sensorIndex,
                                            CommunicationProxy communicationProxy,
                                            CommandOperational command,
                                            CommandCalibration commandCalibration,
                                            StatusOperational status,
                                            Listenable<Mode> modeListenable,
                                            GotoMode modeInterface,
                                            BlockingAccessToCurrentMode blockingAccessToCurrentMode,
                                            EncoderDataAcquisitionMode encoderDataAcquistionMode,
                                            Variant variant,
                                            SensorConfigurationVariant sensorVariant,
                                            Listenable<SensorGateInfo> sensorGateInfoListenable,
                                            Listenable<CalibrationStateAdapter.CalibrationState> calibrationStateListenable,
                                            Listenable<SensorLiveImageVariant> liveImageSensorVariantListenable,
                                            LiveImageReader liveImageReader,
                                            LiveImageFeedbackAdapter liveImageFeedback,
                                            SensorParameterDelegate sensorParameterDelegate,
                                            Changeable<AmeStateTransition> ameStateTransitionChangeable,
                                            Listenable<Integer> brightnessFlashOne,
                                            Listenable<Integer> brightnessFlashTwo,
                                            BrightnessConverter brightnessConverter,
                                            DefaultPropertyManager<Integer> flashPropertyManager,
                                            SensorFeedbackImpl sensorFeedbackImpl,
                                            DefaultPropertyManager<ScaleLiveImage.SCALE_FACTOR> scaleFactorPropertyManager,
                                            int unevenGearRatioCorrectionTimeoutMs
    ) {

        // Live-image requests read through the given reader and report via the feedback adapter.
        // Registering it on the mode listenable passes mode changes to it.
        RequestLiveImageImpl requestLiveImage = new RequestLiveImageImpl(sensorIndex,
                liveImageReader, liveImageFeedback
        );
        modeListenable.addListener(requestLiveImage);

        // Only the AMR parametrization is left off the mode listenable; it works straight through
        // the parameter delegate.
        ParametrizeAmrImpl parametrizeAmr = new ParametrizeAmrImpl(sensorIndex, sensorParameterDelegate);
        // One state machine is shared by execute and cancel, so a cancel acts on the same AME run
        // that execute drives. The machine reports transitions through the given changeable and is
        // given the operational status.
        AmeStateMachine ameStateMaschine = AmeStateMachineFactory.createAmeStateMachine(sensorIndex,
                command, ameStateTransitionChangeable, status);
        ExecuteAmeImpl executeAme = new ExecuteAmeImpl(sensorIndex, ameStateMaschine);
        modeListenable.addListener(executeAme);
        CancelAmeImpl cancelAme = new CancelAmeImpl(sensorIndex, ameStateMaschine);
        modeListenable.addListener(cancelAme);

        // Gate definitions are written through the mark-field write proxy. The listener registered
        // next feeds gate info into this shared object, which the distance and gate-size commands
        // both use.
        GateDefinitionCommands gateDefinitionCommands = new GateDefinitionCommands(
                communicationProxy.getMarkFieldWriteProxy(), command, sensorIndex);
        sensorGateInfoListenable.addListener(gateDefinitionCommands.getSensorGateInfoListener());
        SetDistanceImpl setDistance = new SetDistanceImpl(gateDefinitionCommands, sensorIndex);
        modeListenable.addListener(setDistance);

        // Gate size Y also receives the live-image sensor variant listenable in its constructor.
        SetGateSizeYImpl setGateSizeY = new SetGateSizeYImpl(gateDefinitionCommands,
                liveImageSensorVariantListenable);
        modeListenable.addListener(setGateSizeY);

        CenterGateImpl centerGate = new CenterGateImpl(command, sensorIndex);
        modeListenable.addListener(centerGate);

        AutomaticGateTrackingStartImpl automaticGateTrackingStart =
                new AutomaticGateTrackingStartImpl(
                        command, sensorIndex);
        modeListenable.addListener(automaticGateTrackingStart);
        AutomaticGateTrackingStopImpl automaticGateTrackingStop = new AutomaticGateTrackingStopImpl(
                command, sensorIndex);
        modeListenable.addListener(automaticGateTrackingStop);

        SetZeroPositionImpl setZeroPositionImpl = new SetZeroPositionImpl(command, sensorIndex);
        modeListenable.addListener(setZeroPositionImpl);

        // Built from the already created distance and zero-position commands and from the
        // incremental/encoder difference in micrometres taken from the feedback, so it must be
        // created after both.
        UnevenGearRatioCorrectionImpl unevenGearRatioCorrection = new UnevenGearRatioCorrectionImpl(
                sensorIndex,
                setDistance,
                sensorGateInfoListenable,
                setZeroPositionImpl,
                sensorFeedbackImpl.getIncEncDifferenceAdapter().getIncEncDifferenceListenableMicrometer(),
                unevenGearRatioCorrectionTimeoutMs);
        modeListenable.addListener(unevenGearRatioCorrection);

        // The two ZeroToPosX commands use different proxies: this one reads absolute encoder
        // information, while the next one also gets the operational command and writes absolute
        // encoder parameters.
        ZeroToPosXSaveCurrentToRetain saveCurrentToRetain = new ZeroToPosXSaveCurrentToRetain(
                communicationProxy.getReadAbsoluteEncoderInformationProxy(), sensorIndex);
        modeListenable.addListener(saveCurrentToRetain);

        ZeroToPosXSetSavedToRef setSavedToRef = new ZeroToPosXSetSavedToRef(command,
                communicationProxy.getWriteAbsoluteEncoderParameterProxy(), sensorIndex);
        modeListenable.addListener(setSavedToRef);

        //Camera illumination
        CamIlluminationCommands camIlluminationCommands = new CamIlluminationCommands(
                communicationProxy.getCamIlluminationParameterWriter(), command,
                brightnessConverter, sensorIndex
        );

        List<Integer> cameraFlashes = null;
        // The flash list comes from the configured camera setup and is given, together with the
        // flash property manager, to SetFlashImpl.
        cameraFlashes = sensorVariant.getCameraSetup().getFlashList();
        SetFlashImpl setFlash = new SetFlashImpl(camIlluminationCommands, cameraFlashes, flashPropertyManager);
        modeListenable.addListener(setFlash);

        // Automatic brightness start and stop go straight to the operational command, not through
        // the illumination helper.
        BrightnessAutomaticStartImpl brightnessAutomaticStart = new BrightnessAutomaticStartImpl(
                command, sensorIndex);
        modeListenable.addListener(brightnessAutomaticStart);
        BrightnessAutomaticStopImpl brightnessAutomaticStop = new BrightnessAutomaticStopImpl(
                command, sensorIndex);
        modeListenable.addListener(brightnessAutomaticStop);

        // The same converter serves as the BrightnessRange for both per-flash commands and as the
        // illumination helper's converter.
        SetBrightnessFlashOneImpl setBrightnessFlashOne = new SetBrightnessFlashOneImpl(camIlluminationCommands,
                brightnessConverter);
        modeListenable.addListener(setBrightnessFlashOne);

        SetBrightnessFlashTwoImpl setBrightnessFlashTwo = new SetBrightnessFlashTwoImpl(camIlluminationCommands,
                brightnessConverter);
        modeListenable.addListener(setBrightnessFlashTwo);

        // External brightness values for each flash reach the shared illumination helper through
        // its own listeners, separate from the SetBrightness commands.
        brightnessFlashOne.addListener(camIlluminationCommands.getBrightnessFlashOneListener());
        brightnessFlashTwo.addListener(camIlluminationCommands.getBrightnessFlashTwoListener());

        ScaleLiveImageImpl scaleLiveImage = new ScaleLiveImageImpl(sensorIndex, command, scaleFactorPropertyManager);
        modeListenable.addListener(scaleLiveImage);

        // Calibration commands start NOT_ENABLED when the variant supports calibration and
        // NOT_SUPPORTED otherwise. Start and cancel receive the same value.
        EnabledSupported calibrationEnabledSupported;
        if (variant.isSupportsCalibration()) {
            calibrationEnabledSupported = EnabledSupported.NOT_ENABLED;
        } else {
            calibrationEnabledSupported = EnabledSupported.NOT_SUPPORTED;
        }
        StartCalibrateImpl startCalibrate = new StartCalibrateImpl(sensorIndex, commandCalibration, modeInterface,
                blockingAccessToCurrentMode,
                calibrationStateListenable, calibrationEnabledSupported);
        modeListenable.addListener(startCalibrate);
        CancelCalibrateImpl cancelCalibrate = new CancelCalibrateImpl(sensorIndex,
                commandCalibration, calibrationEnabledSupported);
        modeListenable.addListener(cancelCalibrate);

        ParametrizeImpl parametrize = new ParametrizeImpl(sensorIndex);
        modeListenable.addListener(parametrize);

        // Start measuring and go-to-idle share the encoder acquisition mode, the mode switcher and
        // the blocking mode access.
        StartMeasuringImpl startMeasuring = new StartMeasuringImpl(sensorIndex,
                encoderDataAcquistionMode, modeInterface, blockingAccessToCurrentMode);
        modeListenable.addListener(startMeasuring);

        GotoIdleImpl gotoIdle = new GotoIdleImpl(sensorIndex,
                encoderDataAcquistionMode, modeInterface, blockingAccessToCurrentMode);
        modeListenable.addListener(gotoIdle);

        // Unparametrize needs only the sensor feedback.
        UnparametrizeImpl unparametrize = new UnparametrizeImpl(sensorFeedbackImpl);
        modeListenable.addListener(unparametrize);

        // Argument order must match the SensorCommandsImpl constructor. The two per-flash
        // brightness commands have the same parameter type, so swapping them would still compile.
        return new SensorCommandsImpl(requestLiveImage, parametrizeAmr, executeAme, cancelAme,
                setDistance, setGateSizeY, centerGate, automaticGateTrackingStart,
                automaticGateTrackingStop, setZeroPositionImpl, saveCurrentToRetain,
                setSavedToRef, scaleLiveImage, setFlash, brightnessAutomaticStart,
                brightnessAutomaticStop, setBrightnessFlashOne, setBrightnessFlashTwo,
                startCalibrate, cancelCalibrate, parametrize, startMeasuring,
                unevenGearRatioCorrection, gotoIdle, unparametrize
        );

    }

}
