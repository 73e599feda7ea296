/*
 * Holds the command instances of one sensor and hands them out through the SensorCommands getters.
 * Each getter returns the same stored instance, mostly typed as a narrower command interface. The
 * only behaviour is parametrize, which derives each command's enablement from the sensor's
 * parametrization flags. Commands it does not touch, such as live image, AMR parametrization,
 * scale live image, automatic brightness, calibration, measuring, idle and unparametrize, are left
 * unchanged by it.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.business.proxy.impl.sensor.api.AutomaticGateTracking;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorCommands;
import de.melvelor.register.business.proxy.impl.sensor.api.StartCalibrate;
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

public class SensorCommandsImpl implements SensorCommands {

	private final ParametrizeAmrImpl parametrizeAmr;
	private final ExecuteAmeImpl executeAme;
	private final CancelAmeImpl cancelAme;
	private final RequestLiveImageImpl requestLiveImage;
	private final SetDistanceImpl setDistance;
	private final SetGateSizeYImpl setGateSizeY;
	private final SetZeroPositionImpl setZeroPosition;
	private final CenterGateImpl centerGate;
	private final AutomaticGateTrackingStartImpl automaticGateTrackingStart;
	private final AutomaticGateTrackingStopImpl automaticGateTrackingStop;
	private final ZeroToPosXSaveCurrentToRetain saveCurrentToRetain;
	private final ZeroToPosXSetSavedToRef setSavedToRef;
	/**
	 * Kept as the interface type, unlike the other fields, and parametrize never addresses it.
	 */
	private final ScaleLiveImage scaleLiveImage;
	private final SetFlashImpl setFlash;
	private final BrightnessAutomaticStartImpl brightnessAutomaticStart;
	private final BrightnessAutomaticStopImpl brightnessAutomaticStop;
	/**
	 * Both flash fields share the base type SetBrightnessImpl, so which flash each drives depends
	 * only on the object passed in.
	 */
	private final SetBrightnessImpl setBrightnessFlashOne;
	private final SetBrightnessImpl setBrightnessFlashTwo;
	private final StartCalibrateImpl startCalibrate;
	private final CancelCalibrateImpl cancelCalibrate;
	private final ParametrizeImpl parametrize;
	private final StartMeasuringImpl startMeasuring;
	private final UnevenGearRatioCorrectionImpl unevenGearRatioCorrection;
	private final GotoIdleImpl gotoIdle;
	private final UnparametrizeImpl unparametrizeImpl;

	/**
	 * Package-private, so only code in this package, such as SensorCommandsFactory, can build it.
	 * The startAme argument is stored as executeAme.
	 */
	SensorCommandsImpl(RequestLiveImageImpl requestLiveImage,
					   ParametrizeAmrImpl parametrizeAmr, ExecuteAmeImpl startAme, CancelAmeImpl cancelAme,
					   SetDistanceImpl setDistance, SetGateSizeYImpl setGateSizeY, CenterGateImpl centerGate,
					   AutomaticGateTrackingStartImpl automaticGateTrackingStart,
					   AutomaticGateTrackingStopImpl automaticGateTrackingStop,
					   SetZeroPositionImpl setZeroPosition, ZeroToPosXSaveCurrentToRetain saveCurrentToRetain,
					   ZeroToPosXSetSavedToRef setSavedToRef, ScaleLiveImage scaleLiveImage, SetFlashImpl setFlash,
					   BrightnessAutomaticStartImpl brightnessAutomaticStart,
					   BrightnessAutomaticStopImpl brightnessAutomaticStop,
					   SetBrightnessImpl setBrightnessFlashOne,
					   SetBrightnessImpl setBrightnessFlashTwo,
					   StartCalibrateImpl startCalibrate, CancelCalibrateImpl cancelCalibrate,
					   ParametrizeImpl parametrize, StartMeasuringImpl startMeasuring,
					   UnevenGearRatioCorrectionImpl unevenGearRatioCorrection, GotoIdleImpl gotoIdle,
					   UnparametrizeImpl unparametrizeImpl) {
		this.requestLiveImage = requestLiveImage;
		this.setDistance = setDistance;
		this.setGateSizeY = setGateSizeY;
		this.centerGate = centerGate;
		this.automaticGateTrackingStart = automaticGateTrackingStart;
		this.automaticGateTrackingStop = automaticGateTrackingStop;
		this.parametrizeAmr = parametrizeAmr;
		this.executeAme = startAme;
		this.cancelAme = cancelAme;
		this.setZeroPosition = setZeroPosition;
		this.saveCurrentToRetain = saveCurrentToRetain;
		this.setSavedToRef = setSavedToRef;
		this.scaleLiveImage = scaleLiveImage;
		this.setFlash = setFlash;
		this.brightnessAutomaticStart = brightnessAutomaticStart;
		this.brightnessAutomaticStop = brightnessAutomaticStop;
		this.setBrightnessFlashOne = setBrightnessFlashOne;
		this.setBrightnessFlashTwo = setBrightnessFlashTwo;
		this.startCalibrate = startCalibrate;
		this.cancelCalibrate = cancelCalibrate;
		this.parametrize = parametrize;
		this.startMeasuring = startMeasuring;
		this.unevenGearRatioCorrection = unevenGearRatioCorrection;
		this.gotoIdle = gotoIdle;
		this.unparametrizeImpl = unparametrizeImpl;
	}

	@Override
	public RequestLiveImage getRequestLiveImage() {
		return requestLiveImage;
	}

	@Override
	public SetGateSizeY getSetGateSizeY() {
		return setGateSizeY;
	}

	@Override
	public NoParameterCommand getUnevenGearRatioCorrection() {
		return unevenGearRatioCorrection;
	}

	@Override
	public SetDistanceZeroPositionToFirstMark getSetDistanceZeroPositionToFirstMark() {
		return setDistance;
	}

	@Override
	public ParametrizeAmr getParametrizeAmr() {
		return parametrizeAmr;
	}

	@Override
	public NoParameterCommandWithResult<AmeStateTransition> getExecuteAme() {
		return executeAme;
	}

	@Override
	public NoParameterCommandWithResult<Void> getCancelAme() {
		return cancelAme;
	}

	@Override
	public NoParameterCommand getCenterGate() {
		// Returns the same instance as getCenterGateImpl, which exposes the concrete type to
		// callers that need it.
		return getCenterGateImpl();
	}

	public CenterGateImpl getCenterGateImpl() {
		return centerGate;
	}

	@Override
	public NoParameterCommandWithResult<Void> getSetZeroPosition() {
		return setZeroPosition;
	}

	@Override
	public NoParameterCommand getZeroToPosXSaveCurrentToRetain() {
		return saveCurrentToRetain;
	}

	@Override
	public NoParameterCommand getZeroToPosXSetSavedToRef() {
		return setSavedToRef;
	}

	@Override
	public ScaleLiveImage getScaleLiveImage() {
		return scaleLiveImage;
	}

	@Override
	public SetFlash getSetFlash() {
		return setFlash;
	}

	@Override
	public NoParameterCommand getBrightnessAutomaticStart() {
		return brightnessAutomaticStart;
	}

	@Override
	public NoParameterCommand getBrightnessAutomaticStop() {
		return brightnessAutomaticStop;
	}

	@Override
	public SetBrightness getSetBrightnessFlashOne() {
		return setBrightnessFlashOne;
	}

	@Override
	public SetBrightness getSetBrightnessFlashTwo() {
		return setBrightnessFlashTwo;
	}

	@Override
	public NoParameterCommand getAutomaticGateTrackingStart() {
		return automaticGateTrackingStart;
	}

	@Override
	public NoParameterCommand getAutomaticGateTrackingStop() {
		return automaticGateTrackingStop;
	}

	@Override
	public StartCalibrate getStartCalibrate() {
		return startCalibrate;
	}

	@Override
	public NoParameterCommand getCancelCalibrate() {
		return cancelCalibrate;
	}

	/**
	 * Returns the concrete type rather than a command interface, as an overriding method may.
	 */
	@Override
	public ParametrizeImpl getParametrize() {
		return parametrize;
	}

	@Override
	public NoParameterCommand getStartMeasuring() {
		return startMeasuring;
	}

	@Override
	public NoParameterCommand getGotoIdle() {
		return gotoIdle;
	}

	@Override
	public NoParameterCommand getUnparametrize() {
		return unparametrizeImpl;
	}

	/**
	 * The gate-moving commands (distance, AME execute and cancel, center gate) need both isEnabled
	 * and isCanChangeGatePositionEnabled. Gate tracking needs isEnabled and tracking ON, and the
	 * ZeroToPosX pair depends on its support flag alone. Example: isEnabled=true, tracking OFF,
	 * canChange=false and zeroToPosX=true turn ZeroToPosX on and tracking off. They also turn the
	 * distance, AME and center commands off, and turn gate size Y, zero position, flash, uneven
	 * gear ratio correction and both brightness commands on.
	 */
	public void parametrize(boolean isEnabled,
							DoubleRange formatRangeMm,
							AutomaticGateTracking automaticGateTracking,
							boolean areZeroToPosXCommandsSupported,
							double distanceZeroPositionToFirstMarkOffsetMm,
							boolean isCanChangeGatePositionEnabled) {
		// Independent of isEnabled, so these two stay enabled with isEnabled=false as long as the
		// sensor supports them.
		saveCurrentToRetain.setEnabled(areZeroToPosXCommandsSupported);
		setSavedToRef.setEnabled(areZeroToPosXCommandsSupported);
		// Calling equals on the constant makes a null tracking setting count as not ON instead of
		// throwing.
		automaticGateTrackingStart.setEnabled(isEnabled && AutomaticGateTracking.ON.equals(automaticGateTracking));
		automaticGateTrackingStop.setEnabled(isEnabled && AutomaticGateTracking.ON.equals(automaticGateTracking));
		// Besides the enable flag, the distance command receives the offset in millimetres and the
		// format range.
		setDistance.parametrize(isEnabled && isCanChangeGatePositionEnabled, distanceZeroPositionToFirstMarkOffsetMm, formatRangeMm);
		setGateSizeY.parametrize(isEnabled);
		executeAme.setEnabled(isEnabled && isCanChangeGatePositionEnabled);
		cancelAme.setEnabled(isEnabled && isCanChangeGatePositionEnabled);
		centerGate.setEnabled(isEnabled && isCanChangeGatePositionEnabled);
		setZeroPosition.setEnabled(isEnabled);
		setFlash.parametrize(isEnabled);
		// The correction also receives the format range, but only isEnabled gates it, not the
		// gate-position flag.
		unevenGearRatioCorrection.parametrize(isEnabled, formatRangeMm);
		setBrightnessFlashOne.parametrize(isEnabled);
		setBrightnessFlashTwo.parametrize(isEnabled);
	}

}
