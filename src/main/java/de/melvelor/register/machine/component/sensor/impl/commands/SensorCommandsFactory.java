/*
 * Builds the complete command set of one sensor and returns it as a SensorCommandsImpl. Each call
 * builds every command object new from the given proxies, state machines, listenables and property
 * managers. Several helpers are shared: gateDefinitionCommands backs the distance, gate size and
 * gate definition commands, camIlluminationCommands backs the flash and brightness commands, and
 * setDistance and setZeroPosition are reused by the uneven gear ratio correction. The two scope
 * scaling tracks are wired the same way, each pairing an auto command with a min/max command.
 * Construction order matters because later constructors take earlier objects, and the method also
 * registers listeners on the two brightness listenables.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.api.RgbImage;
import de.melvelor.register.machine.component.sensor.api.SensorConfigurationVariant;
import de.melvelor.register.machine.component.sensor.api.SensorGateInfo;
import de.melvelor.register.machine.component.sensor.api.SensorImage;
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
import de.melvelor.register.machine.processor.api.measurement.feedback.Range;
import de.melvelor.register.machine.processor.api.measurement.feedback.RangeImpl;
import de.melvelor.register.machine.processor.api.measurement.feedback.RequestImageProperties;
import de.melvelor.register.machine.processor.api.measurement.feedback.SensorLiveImageVariant;

import java.util.List;
import java.util.function.Function;

/**
 * Factory creating all commands of a single sensor.
 */
public class SensorCommandsFactory {

	/**
	 * sensorIndex goes into most commands, and many of them share one CommandOperational. Each
	 * call registers two new brightness listeners, so a second call for the same listenables adds
	 * a second pair.
	 */
	@SuppressWarnings("PMD.ExcessiveParameterList")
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
			DefaultPropertyManager<ScaleLiveImage.ScaleFactor> scaleFactorPropertyManager, ScopeScalingBroker scopeRangeBrockerTrackOne,
			ScopeScalingBroker scopeRangeBrockerTrackTwo, ScopeScalingWriter scopeScalingWriter,
			Listenable<SensorImage> sensorImageListenable,
			DefaultPropertyManager<Boolean> scopeScalingAutoManagerTrackOne,
			DefaultPropertyManager<Boolean> scopeScalingAutoManagerTrackTwo, int unevenGearRatioCorrectionTimeoutMs,
			boolean enableContrastEnhancement) {

		// The runtime updater is built from the operational command and status and is used here
		// only by setMarkCenterGate.
		RuntimeUpdater runtimeUpdater = RuntimeUpdaterFactory.createRuntimeUpdater(sensorIndex, command, status);

		RequestLiveImageImpl requestLiveImage = new RequestLiveImageImpl(sensorIndex, liveImageReader, liveImageFeedback);

		ParametrizeAmrImpl parametrizeAmr = new ParametrizeAmrImpl(sensorIndex, sensorParameterDelegate);
		ExecuteAmeImpl executeAme = new ExecuteAmeImpl(sensorIndex, ameStateMachine);
		CancelAmeImpl cancelAme = new CancelAmeImpl(sensorIndex, ameStateMachine);
		// The writer is given only the mark-measure part of the sensor parameter SDO proxy.
		MarkCenterGateRuntimeWriter markCenterGateRuntimeWriter =
				MarkCenterGateRuntimeWriterFactory.createMarkCenterGateRuntimeWriter(sensorIndex,
						communicationProxy.getSensorParameterWriteSDOProxy().getMarkMeasure());
		SetMarkCenterGateImpl setMarkCenterGate =
				new SetMarkCenterGateImpl(sensorIndex, runtimeUpdater, markCenterGateRuntimeWriter);
		// One GateDefinitionCommands instance writes through the mark field proxy and is shared by
		// setDistance, setGateSizeY and setGateDefinitions.
		GateDefinitionCommands gateDefinitionCommands = new GateDefinitionCommands(
				communicationProxy.getMarkFieldWriteProxy(), command, sensorIndex);
		SetDistanceImpl setDistance = new SetDistanceImpl(gateDefinitionCommands, sensorIndex);
		SetGateSizeYImpl setGateSizeY = new SetGateSizeYImpl(gateDefinitionCommands, liveImageSensorVariantListenable);

		// setGateDefinitions receives the same setDistance and setGateSizeY instances that are
		// also returned on their own, so both paths use one gate writer.
		SetGateDefinitionsImpl setGateDefinitions =
				new SetGateDefinitionsImpl(sensorIndex, gateDefinitionCommands, setDistance, setGateSizeY);

		// Center gate, gate tracking start/stop and zero position need only the operational
		// command and the sensor index.
		CenterGateImpl centerGate = new CenterGateImpl(command, sensorIndex);
		AutomaticGateTrackingStartImpl automaticGateTrackingStart = new AutomaticGateTrackingStartImpl(command, sensorIndex);
		AutomaticGateTrackingStopImpl automaticGateTrackingStop = new AutomaticGateTrackingStopImpl(command, sensorIndex);
		SetZeroPositionImpl setZeroPosition = new SetZeroPositionImpl(command, sensorIndex);

		// Reuses setDistance and setZeroPosition, reads the sensor gate info and the
		// incremental/encoder difference in micrometers, and is bounded by the given timeout in
		// milliseconds.
		UnevenGearRatioCorrectionImpl unevenGearRatioCorrection =
				new UnevenGearRatioCorrectionImpl(sensorIndex, setDistance, sensorGateInfoListenable, setZeroPosition,
						sensorFeedbackImpl.getIncEncDifferenceAdapter().getIncEncDifferenceListenableMicrometer(),
						unevenGearRatioCorrectionTimeoutMs);

		// The zero-to-position-X pair is split: saving writes through the absolute encoder
		// information proxy, and setting the saved reference writes through the absolute encoder
		// parameter proxy together with the operational command.
		ZeroToPosXSaveCurrentToRetain zeroToPosXSaveCurrentToRetain =
				new ZeroToPosXSaveCurrentToRetain(communicationProxy.getAbsoluteEncoderInformationWriteProxy(),
						sensorIndex);

		ZeroToPosXSetSavedToRef zeroToPosXSetSavedToRef =
				new ZeroToPosXSetSavedToRef(command, communicationProxy.getAbsoluteEncoderParameterWriteProxy(),
						sensorIndex);

		// One CamIlluminationCommands instance is shared by the flash, brightness and combined
		// illumination commands created below.
		CamIlluminationCommands camIlluminationCommands = new CamIlluminationCommands(
				communicationProxy.getCamIlluminationSettingsWriteProxy(), command, brightnessConverter, sensorIndex);

		// The flash list comes from the configuration variant's camera setup and is passed to
		// SetFlashImpl together with the flash property manager.
		List<Integer> cameraFlashes = null;
		cameraFlashes = sensorVariant.getCameraSetup().getFlashList();

		SetFlashImpl setFlash = new SetFlashImpl(camIlluminationCommands, cameraFlashes, flashPropertyManager);
		BrightnessAutomaticStartImpl brightnessAutomaticStart = new BrightnessAutomaticStartImpl(command, sensorIndex);
		BrightnessAutomaticStopImpl brightnessAutomaticStop = new BrightnessAutomaticStopImpl(command, sensorIndex);
		SetBrightnessFlashOneImpl setBrightnessFlashOne = new SetBrightnessFlashOneImpl(camIlluminationCommands, brightnessConverter);
		SetBrightnessFlashTwoImpl setBrightnessFlashTwo = new SetBrightnessFlashTwoImpl(camIlluminationCommands, brightnessConverter);
		// Registers the illumination helper's listeners on the two brightness listenables, so
		// changes to those values are passed to camIlluminationCommands.
		brightnessFlashOne.addListener(camIlluminationCommands.getBrightnessFlashOneListener());
		brightnessFlashTwo.addListener(camIlluminationCommands.getBrightnessFlashTwoListener());
		// Combines the shared illumination helper with the three flash and brightness commands
		// built just before it.
		SetCamIlluminationsImpl setCamIlluminations = new SetCamIlluminationsImpl(sensorIndex, camIlluminationCommands,
				setFlash, setBrightnessFlashOne, setBrightnessFlashTwo);

		// Receives the changeable side of the scale properties manager and the variant's external
		// rotation, along with the scale factor manager.
		ScaleLiveImageImpl scaleLiveImage = new ScaleLiveImageImpl(sensorIndex, command, scaleFactorPropertyManager,
				scalePropertiesManager.getChangeable(), requestImageProperties, sensorVariant.getExternalRotation());

		// A variant that supports calibration starts as NOT_ENABLED, and one that does not is
		// NOT_SUPPORTED. Start and cancel both receive this same value.
		EnabledSupported calibrationEnabledSupported =
				variant.isSupportsCalibration() ? EnabledSupported.NOT_ENABLED : EnabledSupported.NOT_SUPPORTED;
		StartCalibrateImpl startCalibrate = new StartCalibrateImpl(sensorIndex, commandCalibration, gotoMode,
				blockingAccessToCurrentMode, calibrationStateListenable, calibrationEnabledSupported);
		CancelCalibrateImpl cancelCalibrate =
				new CancelCalibrateImpl(sensorIndex, commandCalibration, calibrationEnabledSupported);

		// Resetting the cylinder reference has its own write proxy and no operational command.
		ResetCylinderCylinderReferenceImpl resetCylinderCylinderReference =
				new ResetCylinderCylinderReferenceImpl(
						communicationProxy.getResetCylinderCylinderReferenceWriteProxy(), sensorIndex);

		// The auto callback calls scopeScalingWriter.writeTrackOneAuto. That method fills the
		// transfer object with the current values of both tracks, replaces only the track one auto
		// byte (true gives 0, false gives 1), writes it and then updates the scope data scale.
		SetScopeScalingAutoImpl scopeScalingAutoTrackOne =
				new SetScopeScalingAutoImpl(enableContrastEnhancement, (autoValue) -> scopeScalingWriter.writeTrackOneAuto(autoValue), scopeScalingAutoManagerTrackOne, sensorImageListenable);
		// When the image has no track 1, the reader returns the range 0..0. ScopeScalingWriter
		// instead falls back to 0..Short.MAX_VALUE in that case.
		Function<RgbImage, Range<Integer>> trackOneLimitsReader =
				(rgbImage) -> (rgbImage.getTrack1() == null ? new RangeImpl<>(0, 0) : rgbImage.getTrack1().getRangeOfValues());
		// Takes its auto listenable from scopeScalingAutoTrackOne, so the auto command must be
		// built first. The broker for track one performs the min/max writes.
		SetScopeScalingImpl scopeScalingTrackOne = new SetScopeScalingImpl(
				enableContrastEnhancement,
				trackOneLimitsReader,
				scopeScalingAutoTrackOne.getAutoListenable(),
				scopeRangeBrockerTrackOne, sensorImageListenable);
		// Pairs the track one min/max command with its auto command under the label "track1".
		SetScopeScalingCircular scopeScalingCircularTrackOne =
				new SetScopeScalingCircular("track1", scopeScalingTrackOne, scopeScalingAutoTrackOne);

		// Same wiring as track one, but the callback writes the track two auto byte through
		// writeTrackTwoAuto.
		SetScopeScalingAutoImpl scopeRangeAutoTrackTwo =
				new SetScopeScalingAutoImpl(enableContrastEnhancement, (autoValue) -> scopeScalingWriter.writeTrackTwoAuto(autoValue), scopeScalingAutoManagerTrackTwo, sensorImageListenable);
		// A missing track 2 yields the range 0..0 here as well.
		Function<RgbImage, Range<Integer>> trackTwoLimitsReader =
				(rgbImage) -> (rgbImage.getTrack2() == null ? new RangeImpl<>(0, 0) : rgbImage.getTrack2().getRangeOfValues());
		// Depends on scopeRangeAutoTrackTwo's listenable and on the track two broker, in the same
		// way as the track one command.
		SetScopeScalingImpl scopeScalingTrackTwo = new SetScopeScalingImpl(
				enableContrastEnhancement,
				trackTwoLimitsReader,
				scopeRangeAutoTrackTwo.getAutoListenable(),
				scopeRangeBrockerTrackTwo, sensorImageListenable);
		// Pairs the track two min/max command with its auto command under the label "track2".
		SetScopeScalingCircular scopeRangeCircularTrackTwo =
				new SetScopeScalingCircular("track2", scopeScalingTrackTwo, scopeRangeAutoTrackTwo);

		ParametrizeImpl parametrize = new ParametrizeImpl(sensorIndex);
		// Start measuring and go to idle share the encoder acquisition mode, the goto mode and
		// blocking access to the current mode.
		StartMeasuringImpl startMeasuring = new StartMeasuringImpl(sensorIndex, encoderDataAcquisitionMode, gotoMode, blockingAccessToCurrentMode);
		GotoIdleImpl gotoIdle = new GotoIdleImpl(sensorIndex, encoderDataAcquisitionMode, gotoMode, blockingAccessToCurrentMode);
		// Unparametrize uses only the sensor feedback implementation.
		UnparametrizeImpl unparametrize = new UnparametrizeImpl(sensorFeedbackImpl);

		// Arguments are positional and must follow the SensorCommandsImpl constructor order. Each
		// track passes its auto command first, then its circular scope scaling command, with track
		// one before track two.
		return new SensorCommandsImpl(setMarkCenterGate, requestLiveImage, parametrizeAmr, executeAme, cancelAme,
				setDistance, setGateSizeY, setGateDefinitions, centerGate, automaticGateTrackingStart,
				automaticGateTrackingStop, setZeroPosition, zeroToPosXSaveCurrentToRetain, zeroToPosXSetSavedToRef,
				scaleLiveImage, setFlash, brightnessAutomaticStart, brightnessAutomaticStop, setBrightnessFlashOne,
				setBrightnessFlashTwo, setCamIlluminations, startCalibrate, cancelCalibrate, parametrize,
				startMeasuring, unevenGearRatioCorrection, resetCylinderCylinderReference, gotoIdle,
				scopeScalingAutoTrackOne, scopeScalingCircularTrackOne, scopeRangeAutoTrackTwo,
				scopeRangeCircularTrackTwo, unparametrize);
	}

}
