/*
 * Builds the full set of command objects for one sensor and hands them to a new
 * SensorCommandsImpl. The caller supplies the shared collaborators: the operational and
 * calibration commands, the mode helpers, the listenables and the communication proxy. From the
 * proxy the factory takes the specific write proxies each command needs. Three helper objects are
 * built first and shared: a runtime updater, the gate definition helper and the illumination
 * helper. Single commands are built next, and the aggregate commands last, because each aggregate
 * takes already built single commands as arguments. The factory keeps no state of its own, so each
 * call returns a separate object graph.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.BrightnessConverter;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfigurationVariant;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorGateInfo;
import de.melvelor.register.business.proxy.impl.sensor.api.Variant;
import de.melvelor.register.business.proxy.impl.sensor.commands.runtime.MarkCenterGateRuntimeWriter;
import de.melvelor.register.business.proxy.impl.sensor.commands.runtime.MarkCenterGateRuntimeWriterFactory;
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
import de.melvelor.register.business.proxy.impl.sensor.processdata.calibration.CalibrationStateAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.LiveImageFeedbackAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.LiveImageReader;
import de.melvelor.register.business.proxy.impl.sensor.runtime.RuntimeUpdater;
import de.melvelor.register.business.proxy.impl.sensor.runtime.RuntimeUpdaterFactory;
import de.melvelor.register.machine.processor.api.measurement.commands.ScaleLiveImage;
import de.melvelor.register.machine.processor.api.measurement.feedback.SensorLiveImageVariant;

import java.util.List;

/**
 * Wires every command object of one sensor into a single SensorCommandsImpl. Several commands
 * share one helper instance, so the build order below follows these dependencies.
 */
public class SensorCommandsFactory {

        /**
         * The caller keeps ownership of every argument. The same command, gotoMode and
         * blockingAccessToCurrentMode instances end up inside several commands, so any state those
         * objects hold is shared between them. Some inputs have a single consumer here: the
         * timeout goes only to the uneven gear ratio correction, flashPropertyManager only to
         * SetFlashImpl, and scaleFactorPropertyManager only to ScaleLiveImageImpl.
         * sensorFeedbackImpl is used twice, once as the source of the encoder difference
         * listenable and once for UnparametrizeImpl.
         */
        public static SensorCommandsImpl create(int sensorIndex, CommunicationProxy communicationProxy,
                        CommandOperational command,
                        CommandCalibration commandCalibration,
                        StatusOperational status,
                        GotoMode gotoMode,
                        BlockingAccessToCurrentMode blockingAccessToCurrentMode,
                        EncoderDataAcquisitionMode encoderDataAcquisitionMode,
                        AmeStateMachine ameStateMachine,
                        Variant variant,
                        SensorConfigurationVariant sensorVariant,
                        Listenable<SensorGateInfo> sensorGateInfoListenable,
                        Listenable<CalibrationStateAdapter.CalibrationState> calibrationStateListenable,
                        Listenable<SensorLiveImageVariant> liveImageSensorVariantListenable,
                        LiveImageReader liveImageReader,
                        LiveImageFeedbackAdapter liveImageFeedback,
                        SensorParameterDelegate sensorParameterDelegate,
                        Listenable<Integer> brightnessFlashOne, Listenable<Integer> brightnessFlashTwo,
                        BrightnessConverter brightnessConverter,
                        DefaultPropertyManager<Integer> flashPropertyManager,
                        SensorFeedbackImpl sensorFeedbackImpl,
                        DefaultPropertyManager<ScaleLiveImage.ScaleFactor> scaleFactorPropertyManager,
                        int unevenGearRatioCorrectionTimeoutMs) {

                // Used here only by SetMarkCenterGateImpl.
                RuntimeUpdater runtimeUpdater = RuntimeUpdaterFactory.createRuntimeUpdater(sensorIndex, command,
                                status);

                // Built only from the reader and feedback adapter that the caller passes in. It
                // depends on no other command, so its place in the build order does not matter.
                RequestLiveImageImpl requestLiveImage = new RequestLiveImageImpl(sensorIndex, liveImageReader,
                                liveImageFeedback);

                // Receives the sensor parameter delegate, which no other command in this method
                // gets.
                ParametrizeAmrImpl parametrizeAmr = new ParametrizeAmrImpl(sensorIndex, sensorParameterDelegate);
                // Execute and cancel are given the same AmeStateMachine instance, so both commands
                // work on one state machine object rather than on separate copies.
                ExecuteAmeImpl executeAme = new ExecuteAmeImpl(sensorIndex, ameStateMachine);
                CancelAmeImpl cancelAme = new CancelAmeImpl(sensorIndex, ameStateMachine);

                // The writer works through the mark-measure part of the sensor parameter SDO write
                // proxy.
                MarkCenterGateRuntimeWriter markCenterGateRuntimeWriter = MarkCenterGateRuntimeWriterFactory
                                .createMarkCenterGateRuntimeWriter(sensorIndex,
                                                communicationProxy.getSensorParameterWriteSDOProxy().getMarkMeasure());

                // Combines the runtime updater and the writer built above, so both must exist
                // before this line runs.
                SetMarkCenterGateImpl setMarkCenterGateImpl = new SetMarkCenterGateImpl(sensorIndex, runtimeUpdater,
                                markCenterGateRuntimeWriter);

                // One instance serves setDistance, setGateSizeY and setGateDefinitionsImpl, so all
                // gate writes go through the same mark field write proxy.
                GateDefinitionCommands gateDefinitionCommands = new GateDefinitionCommands(
                                communicationProxy.getMarkFieldWriteProxy(),
                                command, sensorIndex);

                // This setDistance instance is passed later to both SetGateDefinitionsImpl and
                // UnevenGearRatioCorrectionImpl. Distance changes made through any of these paths
                // therefore use the same object.
                SetDistanceImpl setDistance = new SetDistanceImpl(gateDefinitionCommands, sensorIndex);

                // Unlike most commands here, this one gets no sensorIndex. Its second input is the
                // live image sensor variant listenable.
                SetGateSizeYImpl setGateSizeY = new SetGateSizeYImpl(gateDefinitionCommands,
                                liveImageSensorVariantListenable);

                // The aggregate takes the already built setDistance and setGateSizeY, so they must
                // be created first.
                SetGateDefinitionsImpl setGateDefinitionsImpl = new SetGateDefinitionsImpl(sensorIndex,
                                gateDefinitionCommands,
                                setDistance, setGateSizeY);

                // Centering, both gate tracking commands and the zero position command each need
                // only the operational command and the index. Note that they take command first
                // and sensorIndex second.
                CenterGateImpl centerGate = new CenterGateImpl(command, sensorIndex);
                AutomaticGateTrackingStartImpl automaticGateTrackingStart = new AutomaticGateTrackingStartImpl(command,
                                sensorIndex);
                AutomaticGateTrackingStopImpl automaticGateTrackingStop = new AutomaticGateTrackingStopImpl(command,
                                sensorIndex);
                // Created before the uneven gear ratio correction because that command takes this
                // instance as an argument.
                SetZeroPositionImpl setZeroPositionImpl = new SetZeroPositionImpl(command, sensorIndex);

                // Needs setDistance and setZeroPositionImpl, so it must follow both. The timeout
                // is passed through unchanged and is in milliseconds.
                UnevenGearRatioCorrectionImpl unevenGearRatioCorrection = new UnevenGearRatioCorrectionImpl(sensorIndex,
                                setDistance,
                                sensorGateInfoListenable, setZeroPositionImpl,
                                sensorFeedbackImpl.getIncEncDifferenceAdapter()
                                                .getIncEncDifferenceListenableMicrometer(),
                                unevenGearRatioCorrectionTimeoutMs);

                // The two ZeroToPosX commands write through different proxies. Saving to retain
                // uses the absolute encoder information proxy. Setting saved to reference uses the
                // parameter proxy plus the operational command.
                ZeroToPosXSaveCurrentToRetain saveCurrentToRetain = new ZeroToPosXSaveCurrentToRetain(
                                communicationProxy.getAbsoluteEncoderInformationWriteProxy(), sensorIndex);
                // Of the two ZeroToPosX commands, only this one also receives the operational
                // command.
                ZeroToPosXSetSavedToRef setSavedToRef = new ZeroToPosXSetSavedToRef(command,
                                communicationProxy.getAbsoluteEncoderParameterWriteProxy(), sensorIndex);

                // One instance is shared by the flash, both brightness and the combined
                // illumination commands, and by the two brightness listeners registered below.
                CamIlluminationCommands camIlluminationCommands = new CamIlluminationCommands(
                                communicationProxy.getCamIlluminationSettingsWriteProxy(),
                                command, brightnessConverter, sensorIndex);

                // The null is overwritten at once. The flash list always comes from the camera
                // setup of the configuration variant.
                List<Integer> cameraFlashes = null;
                // Reads the flash list through the configuration variant's camera setup.
                cameraFlashes = sensorVariant.getCameraSetup().getFlashList();
                // Receives the flash list exactly as returned by the camera setup, along with the
                // flash property manager that only this command gets.
                SetFlashImpl setFlash = new SetFlashImpl(camIlluminationCommands, cameraFlashes,
                                flashPropertyManager);

                // Brightness automatic start and stop take only the operational command and the
                // index, in the same order as the gate tracking commands.
                BrightnessAutomaticStartImpl brightnessAutomaticStart = new BrightnessAutomaticStartImpl(command,
                                sensorIndex);
                BrightnessAutomaticStopImpl brightnessAutomaticStop = new BrightnessAutomaticStopImpl(command,
                                sensorIndex);

                // Both flash brightness setters get the shared illumination helper and the same
                // converter. That converter is also inside camIlluminationCommands, so one
                // conversion object serves all three.
                SetBrightnessFlashOneImpl setBrightnessFlashOne = new SetBrightnessFlashOneImpl(camIlluminationCommands,
                                brightnessConverter);
                SetBrightnessFlashTwoImpl setBrightnessFlashTwo = new SetBrightnessFlashTwoImpl(camIlluminationCommands,
                                brightnessConverter);
                // These listeners are added and never removed here, so each call to create adds
                // another pair to the same listenables.
                brightnessFlashOne.addListener(camIlluminationCommands.getBrightnessFlashOneListener());
                // Registered right after the flash two setter is built and before the combined
                // illumination command exists. The listeners come from the helper, not from the
                // setter objects.
                brightnessFlashTwo.addListener(camIlluminationCommands.getBrightnessFlashTwoListener());

                // Needs setFlash and both brightness setters as arguments, so it must be built
                // after all three.
                SetCamIlluminationsImpl setCamIlluminations = new SetCamIlluminationsImpl(sensorIndex,
                                camIlluminationCommands,
                                setFlash, setBrightnessFlashOne, setBrightnessFlashTwo);

                // Gets the operational command and the scale factor property manager. It does not
                // use the communication proxy.
                ScaleLiveImageImpl scaleLiveImage = new ScaleLiveImageImpl(sensorIndex, command,
                                scaleFactorPropertyManager);

                // Variants without calibration report NOT_SUPPORTED, and the others start
                // NOT_ENABLED. The same value goes to both start and cancel, so they begin in the
                // same state.
                EnabledSupported calibrationEnabledSupported = variant.isSupportsCalibration()
                                ? EnabledSupported.NOT_ENABLED
                                : EnabledSupported.NOT_SUPPORTED;

                // Example: for a variant where isSupportsCalibration() returns false, this command
                // receives NOT_SUPPORTED. Unlike cancel, it also gets the mode helpers and the
                // calibration state listenable.
                StartCalibrateImpl startCalibrate = new StartCalibrateImpl(sensorIndex, commandCalibration, gotoMode,
                                blockingAccessToCurrentMode, calibrationStateListenable,
                                calibrationEnabledSupported);
                // Needs only the calibration command and the shared enabled state, and none of the
                // mode helpers.
                CancelCalibrateImpl cancelCalibrate = new CancelCalibrateImpl(sensorIndex, commandCalibration,
                                calibrationEnabledSupported);

                // Writes through its own dedicated write proxy taken from the communication proxy.
                ResetCylinderCylinderReferenceImpl resetCylinderCylinderReference = new ResetCylinderCylinderReferenceImpl(
                                communicationProxy.getResetCylinderCylinderReferenceWriteProxy(), sensorIndex);

                // Built from the index alone. It shares no helper with any other command in this
                // method.
                ParametrizeImpl parametrize = new ParametrizeImpl(sensorIndex);
                // Start measuring and go to idle receive the same three objects in the same order:
                // the acquisition mode, gotoMode and the blocking mode access. The calibration
                // start also uses these last two.
                StartMeasuringImpl startMeasuring = new StartMeasuringImpl(sensorIndex, encoderDataAcquisitionMode,
                                gotoMode,
                                blockingAccessToCurrentMode);
                GotoIdleImpl gotoIdle = new GotoIdleImpl(sensorIndex, encoderDataAcquisitionMode, gotoMode,
                                blockingAccessToCurrentMode);
                // Takes only sensorFeedbackImpl and no index. This is the same object whose
                // encoder difference adapter feeds the uneven gear ratio correction above.
                UnparametrizeImpl unparametrize = new UnparametrizeImpl(sensorFeedbackImpl);

                // Arguments are positional, and their order must follow the SensorCommandsImpl
                // constructor exactly.
                return new SensorCommandsImpl(setMarkCenterGateImpl, requestLiveImage, parametrizeAmr, executeAme,
                                cancelAme,
                                setDistance, setGateSizeY, setGateDefinitionsImpl, centerGate,
                                automaticGateTrackingStart,
                                automaticGateTrackingStop, setZeroPositionImpl,
                                saveCurrentToRetain, setSavedToRef, scaleLiveImage, setFlash,
                                brightnessAutomaticStart,
                                brightnessAutomaticStop, setBrightnessFlashOne, setBrightnessFlashTwo,
                                setCamIlluminations,
                                startCalibrate, cancelCalibrate,
                                parametrize, startMeasuring, unevenGearRatioCorrection, resetCylinderCylinderReference,
                                gotoIdle, unparametrize);

        }

}
