/*
 * Bundles the sensor's command objects, all created elsewhere and passed into the constructor, and
 * returns each one through the SensorCommands getters. A few extra getters return the concrete
 * types for code in this package. The constructor also collects most of the commands into one list
 * of AbstractModeCommand in a fixed order. parametrize pushes one sensor configuration into the
 * commands in a single call: the enable flag, the format range, the tracking and ZeroToPosX
 * support flags, the measuring method and the mounted rotation, each routed only to the commands
 * that take it. Beyond these references the holder keeps no state of its own.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.machine.component.sensor.api.AutomaticGateTracking;
import de.melvelor.register.machine.component.sensor.api.MountedRotation;
import de.melvelor.register.machine.component.sensor.api.SensorCommands;
import de.melvelor.register.machine.component.sensor.api.SetCamIlluminations;
import de.melvelor.register.machine.component.sensor.api.SetGateDefinitions;
import de.melvelor.register.machine.component.sensor.api.StartCalibrate;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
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

import java.util.ArrayList;
import java.util.List;

public class SensorCommandsImpl implements SensorCommands {
  /**
   * Filled once by the constructor and never changed afterwards by this class; it holds 31 entries
   * for the 33 commands passed in.
   */
  private final List<AbstractModeCommand> modeCommandList = new ArrayList<>();
  private final SetMarkCenterGateImpl setMarkCenterGate;
  private final ParametrizeAmrImpl parametrizeAmr;
  private final ExecuteAmeImpl executeAme;
  private final CancelAmeImpl cancelAme;
  private final RequestLiveImageImpl requestLiveImage;
  private final SetDistanceImpl setDistance;
  private final SetGateSizeYImpl setGateSizeY;
  private final SetZeroPositionImpl setZeroPosition;
  private final SetGateDefinitionsImpl setGateDefinitions;
  private final CenterGateImpl centerGate;
  private final AutomaticGateTrackingStartImpl automaticGateTrackingStart;
  private final AutomaticGateTrackingStopImpl automaticGateTrackingStop;
  private final ZeroToPosXSaveCurrentToRetain saveCurrentToRetain;
  private final ZeroToPosXSetSavedToRef setSavedToRef;
  private final ScaleLiveImageImpl scaleLiveImage;
  private final SetFlashImpl setFlash;
  private final BrightnessAutomaticStartImpl brightnessAutomaticStart;
  private final BrightnessAutomaticStopImpl brightnessAutomaticStop;
  /**
   * Two separate instances of the same type, one for each flash; the getters and parametrize keep
   * them apart by field.
   */
  private final SetBrightnessImpl setBrightnessFlashOne;
  private final SetBrightnessImpl setBrightnessFlashTwo;
  private final SetCamIlluminationsImpl setCamIlluninationsImpl;
  private final StartCalibrateImpl startCalibrate;
  private final CancelCalibrateImpl cancelCalibrate;
  private final ParametrizeImpl parametrize;
  private final StartMeasuringImpl startMeasuring;
  private final UnevenGearRatioCorrectionImpl unevenGearRatioCorrection;
  private final ResetCylinderCylinderReferenceImpl resetCylinderCylinderReferenceImpl;
  private final GotoIdleImpl gotoIdle;
  /**
   * Each track has an automatic switch and a manual scaling command; only the automatic one is
   * itself a mode command, while the manual one enters the list through its delegate.
   */
  private final SetScopeScalingAutoImpl scopeScalingAutoTrackOne;
  private final SetScopeScalingCircular scopeScalingTrackOne;
  private final SetScopeScalingAutoImpl scopeScalingAutoTrackTwo;
  private final SetScopeScalingCircular scopeScalingTrackTwo;
  private final UnparametrizeImpl unparametrizeImpl;

  /**
   * The suppression silences an analyzer rule on parameter count, which this 33-argument
   * constructor exceeds.
   */
  @SuppressWarnings("squid:S00107")
  SensorCommandsImpl(SetMarkCenterGateImpl setMarkCenterGate,
      RequestLiveImageImpl requestLiveImage,
      ParametrizeAmrImpl parametrizeAmr,
      ExecuteAmeImpl startAme,
      CancelAmeImpl cancelAme,
      SetDistanceImpl setDistance,
      SetGateSizeYImpl setGateSizeY,
      SetGateDefinitionsImpl setGateDefinitions,
      CenterGateImpl centerGate,
      AutomaticGateTrackingStartImpl automaticGateTrackingStart,
      AutomaticGateTrackingStopImpl automaticGateTrackingStop,
      SetZeroPositionImpl setZeroPosition,
      ZeroToPosXSaveCurrentToRetain saveCurrentToRetain,
      ZeroToPosXSetSavedToRef setSavedToRef,
      ScaleLiveImageImpl scaleLiveImage,
      SetFlashImpl setFlash,
      BrightnessAutomaticStartImpl brightnessAutomaticStart,
      BrightnessAutomaticStopImpl brightnessAutomaticStop,
      SetBrightnessImpl setBrightnessFlashOne,
      SetBrightnessImpl setBrightnessFlashTwo,
      SetCamIlluminationsImpl setCamIlluninationsImpl,
      StartCalibrateImpl startCalibrate,
      CancelCalibrateImpl cancelCalibrate,
      ParametrizeImpl parametrize,
      StartMeasuringImpl startMeasuring,
      UnevenGearRatioCorrectionImpl unevenGearRatioCorrection,
      ResetCylinderCylinderReferenceImpl resetCylinderCylinderReferenceImpl,
      GotoIdleImpl gotoIdle,
      SetScopeScalingAutoImpl scopeScalingAutoTrackOne,
      SetScopeScalingCircular scopeScalingTrackOne,
      SetScopeScalingAutoImpl scopeScalingAutoTrackTwo,
      SetScopeScalingCircular scopeScalingTrackTwo,
      UnparametrizeImpl unparametrizeImpl) {
    this.setMarkCenterGate = setMarkCenterGate;
    // Each command is stored and then appended, so list order follows these statements, not the
    // parameter order. For example, parametrizeAmr is the third parameter but the eighth list
    // entry, and setDistance is the sixth parameter but the third entry.
    modeCommandList.add(setMarkCenterGate);
    this.requestLiveImage = requestLiveImage;
    modeCommandList.add(requestLiveImage);
    this.setDistance = setDistance;
    modeCommandList.add(setDistance);
    this.setGateSizeY = setGateSizeY;
    modeCommandList.add(setGateSizeY);
    // setGateDefinitions is stored but not appended, so it is not part of getModeCommandList; the
    // same holds for setCamIlluninationsImpl further down.
    this.setGateDefinitions = setGateDefinitions;
    this.centerGate = centerGate;
    modeCommandList.add(centerGate);
    this.automaticGateTrackingStart = automaticGateTrackingStart;
    modeCommandList.add(automaticGateTrackingStart);
    this.automaticGateTrackingStop = automaticGateTrackingStop;
    modeCommandList.add(automaticGateTrackingStop);
    this.parametrizeAmr = parametrizeAmr;
    modeCommandList.add(parametrizeAmr);
    // The parameter is named startAme; the field is assigned first, so the list receives that same
    // argument.
    this.executeAme = startAme;
    modeCommandList.add(executeAme);
    this.cancelAme = cancelAme;
    modeCommandList.add(cancelAme);
    this.setZeroPosition = setZeroPosition;
    modeCommandList.add(setZeroPosition);
    this.saveCurrentToRetain = saveCurrentToRetain;
    modeCommandList.add(saveCurrentToRetain);
    this.setSavedToRef = setSavedToRef;
    modeCommandList.add(setSavedToRef);
    this.scaleLiveImage = scaleLiveImage;
    modeCommandList.add(scaleLiveImage);
    this.setFlash = setFlash;
    modeCommandList.add(setFlash);
    this.brightnessAutomaticStart = brightnessAutomaticStart;
    modeCommandList.add(brightnessAutomaticStart);
    this.brightnessAutomaticStop = brightnessAutomaticStop;
    modeCommandList.add(brightnessAutomaticStop);
    this.setBrightnessFlashOne = setBrightnessFlashOne;
    modeCommandList.add(setBrightnessFlashOne);
    this.setBrightnessFlashTwo = setBrightnessFlashTwo;
    modeCommandList.add(setBrightnessFlashTwo);
    this.setCamIlluninationsImpl = setCamIlluninationsImpl;
    this.startCalibrate = startCalibrate;
    modeCommandList.add(startCalibrate);
    this.cancelCalibrate = cancelCalibrate;
    modeCommandList.add(cancelCalibrate);
    this.parametrize = parametrize;
    modeCommandList.add(parametrize);
    this.startMeasuring = startMeasuring;
    modeCommandList.add(startMeasuring);
    this.unevenGearRatioCorrection = unevenGearRatioCorrection;
    modeCommandList.add(unevenGearRatioCorrection);
    this.resetCylinderCylinderReferenceImpl = resetCylinderCylinderReferenceImpl;
    modeCommandList.add(resetCylinderCylinderReferenceImpl);
    this.gotoIdle = gotoIdle;
    modeCommandList.add(gotoIdle);
    this.scopeScalingAutoTrackOne = scopeScalingAutoTrackOne;
    modeCommandList.add(scopeScalingAutoTrackOne);
    this.scopeScalingTrackOne = scopeScalingTrackOne;
    // The list stores the delegate returned by getDelegate rather than the SetScopeScalingCircular
    // wrapper, while the field and getSetScopeScalingTrackOne keep the wrapper; track two below
    // works the same way.
    modeCommandList.add(scopeScalingTrackOne.getDelegate());
    this.scopeScalingAutoTrackTwo = scopeScalingAutoTrackTwo;
    modeCommandList.add(scopeScalingAutoTrackTwo);
    this.scopeScalingTrackTwo = scopeScalingTrackTwo;
    modeCommandList.add(scopeScalingTrackTwo.getDelegate());
    this.unparametrizeImpl = unparametrizeImpl;
    modeCommandList.add(unparametrizeImpl);
  }

  /**
   * Returns the internal ArrayList itself, not a copy, so anything a caller adds or removes
   * changes this object's list.
   */
  public List<AbstractModeCommand> getModeCommandList() {
    return modeCommandList;
  }

  @Override
  public SetMarkCenterGate getSetMarkCenterGate() {
    return setMarkCenterGate;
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
  public SetGateDefinitions getSetGateDefinitions() {
    return setGateDefinitions;
  }

  /**
   * Same object as getSetGateDefinitions, but typed as the implementation so package code can
   * reach members the interface does not declare.
   */
  public SetGateDefinitionsImpl getSetGateDefinitionsImpl() {
    return setGateDefinitions;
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
    // Routed through getCenterGateImpl, so both getters always return the same instance.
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
  public SetCamIlluminations getSetCamIlluminations() {
    return setCamIlluninationsImpl;
  }

  public SetCamIlluminationsImpl getSetCamIlluminationsImpl() {
    return setCamIlluninationsImpl;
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
   * Declares the concrete ParametrizeImpl as its return type instead of an interface type.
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
  public SetScopeScalingAuto getSetScopeScalingAutoTrackOne() {
    return scopeScalingAutoTrackOne;
  }

  @Override
  public SetScopeScaling getSetScopeScalingTrackOne() {
    return scopeScalingTrackOne;
  }

  @Override
  public SetScopeScaling getSetScopeScalingTrackTwo() {
    return scopeScalingTrackTwo;
  }

  @Override
  public SetScopeScalingAuto getSetScopeScalingAutoTrackTwo() {
    return scopeScalingAutoTrackTwo;
  }

  @Override
  public NoParameterCommand getUnparametrize() {
    return unparametrizeImpl;
  }

  @Override
  public NoParameterCommand getResetCylinderCylinderReference() {
    return resetCylinderCylinderReferenceImpl;
  }

  /**
   * Can be called again with a new configuration; each call overwrites the previous settings of
   * the commands it touches. It leaves parametrizeAmr, setGateDefinitions, the automatic
   * brightness pair, setCamIlluninationsImpl, the calibrate pair, parametrize, startMeasuring,
   * gotoIdle and unparametrizeImpl unchanged.
   */
  public void parametrize(boolean isEnabled, DoubleRange formatRangeMm, AutomaticGateTracking automaticGateTracking,
      boolean areZeroToPosXCommandsSupported, SensorMeasuringMethod measuringMethod,
      MountedRotation mountedRotation) {
    // The live image receives the range and the measuring method but not isEnabled, so it does not
    // follow the general enable flag.
    requestLiveImage.parametrize(formatRangeMm, measuringMethod);
    // The ZeroToPosX pair depends only on the support flag. With areZeroToPosXCommandsSupported
    // true and isEnabled false, both stay enabled while most other commands are turned off.
    saveCurrentToRetain.setEnabled(areZeroToPosXCommandsSupported);
    setSavedToRef.setEnabled(areZeroToPosXCommandsSupported);
    // Start and stop are enabled together only when isEnabled is true and tracking is ON. With
    // isEnabled true and tracking OFF, both are disabled. Calling equals on the constant also
    // turns a null tracking value into false.
    automaticGateTrackingStart.setEnabled(isEnabled && AutomaticGateTracking.ON.equals(automaticGateTracking));
    automaticGateTrackingStop.setEnabled(isEnabled && AutomaticGateTracking.ON.equals(automaticGateTracking));
    // setDistance and the gear-ratio correction below are the commands here that receive the
    // format range together with the enable flag.
    setDistance.parametrize(isEnabled, formatRangeMm);
    setGateSizeY.parametrize(isEnabled);
    executeAme.setEnabled(isEnabled);
    cancelAme.setEnabled(isEnabled);
    centerGate.setEnabled(isEnabled);
    setMarkCenterGate.parametrize(isEnabled);
    setZeroPosition.setEnabled(isEnabled);
    setFlash.parametrize(isEnabled);
    unevenGearRatioCorrection.parametrize(isEnabled, formatRangeMm);
    resetCylinderCylinderReferenceImpl.setEnabled(isEnabled);
    setBrightnessFlashOne.parametrize(isEnabled);
    setBrightnessFlashTwo.parametrize(isEnabled);
    // Only the mounted rotation reaches the live-image scaling; it gets neither the enable flag
    // nor the range.
    scaleLiveImage.parametrize(mountedRotation);
    // As SetScopeScalingAutoImpl.parametrize shows, this call also resets the first-image flag
    // and, when the command is supported, writes auto = true. A failed write is only logged, so
    // this method never throws because of it.
    scopeScalingAutoTrackOne.parametrize(isEnabled);
    scopeScalingTrackOne.parametrize(isEnabled);
    scopeScalingAutoTrackTwo.parametrize(isEnabled);
    scopeScalingTrackTwo.parametrize(isEnabled);
  }

}
