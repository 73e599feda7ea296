/*
 * Holds one sensor's measurement commands and hands them out through the MeasurementCommands
 * getters and a few extra ones. Most fields are passed in ready-made and returned unchanged. The
 * exception is a CondensedExternallyEnabledStateController created per instance, which the
 * constructor gives both to the execute-AME-if-success-set-auto command and to a new
 * PrintUnitSocketImpl, so both share one controller. The isOnSuccessfulAmrSetAuto flag, fixed at
 * construction, decides which AME execute command getExecuteAme returns. The RestrictorConnector
 * is not set by the constructor and must be supplied later through setConnector.
 */
package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.machine.processor.api.measurement.commands.MeasurementCommands;
import de.melvelor.register.machine.processor.api.measurement.commands.ScaleLiveImage;
import de.melvelor.register.machine.processor.api.measurement.commands.SetBrightness;
import de.melvelor.register.machine.processor.api.measurement.commands.SetFlash;
import de.melvelor.register.machine.processor.api.measurement.commands.SetScopeScaling;
import de.melvelor.register.machine.processor.api.measurement.commands.SetScopeScalingAuto;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;
import de.melvelor.register.machinestate.impl.connector.RestrictorConnector;

public class ConstrainedSensorCommands implements MeasurementCommands {

  private final NoParameterCommandWithResult<Void> setZeroPosition;
  private final ConstrainedExecuteAmeCommand executeAmeCommand;
  private final ConstrainedCancelAmeCommand cancelAmeCommand;
  private final ExecuteAmeIfSuccessSetAutoCommand executeAmeIfSuccessSetAuto;
  /**
   * Fixed for the object's life; it picks which execute command getExecuteAme hands out.
   */
  private final boolean isOnSuccessfulAmrSetAuto;
  private final ConstrainedCenterGateCommand centerGate;
  private final ConstrainedSetDistanceZeroPositionToFirstMark setDistance;
  /**
   * Filled from the constructor parameter setGateWidth.
   */
  private final ConstrainedSetGateSizeY setGateSizeY;
  private final SetFlash setFlash;
  private final NoParameterCommand brightnessAutomaticStart;
  private final NoParameterCommand brightnessAutomaticStop;
  private final SetBrightness setBrightnessFlashOne;
  private final SetBrightness setBrightnessFlashTwo;
  private final ScaleLiveImage scaleLiveImage;
  private final SetScopeScalingAuto setScopeRangeAutoTrackOne;
  private final SetScopeScaling setScopeRangeTrackOne;
  private final SetScopeScalingAuto setScopeRangeAutoTrackTwo;
  private final SetScopeScaling setScopeRangeTrackTwo;
  /**
   * This and the consumer below are kept only to be handed out through package-private getters;
   * this class never connects them itself.
   */
  private final AutomaticGateTrackingProducer automaticGateTrackingProducer;
  private final AutomaticGateTrackingConsumer automaticGateTrackingConsumer;
  private final UpdateZeroToRefPosXOnSetValueCommand updateZeroToRefPosXOnSetValueCommand;
  private final NoParameterCommand resetCylinderCylinderReference;
  /**
   * Field initialisers run before the constructor body, so this controller already exists when the
   * constructor passes it on.
   */
  private final CondensedExternallyEnabledStateController condensedExternallyEnabledStateController = new CondensedExternallyEnabledStateController();
  /**
   * Built in the constructor; the constructor's index parameter is used only for this object.
   */
  private final PrintUnitSocketImpl printUnitSocket;
  /**
   * The only non-final field: null from construction until setConnector is called.
   */
  private RestrictorConnector connector;

  ConstrainedSensorCommands(int index, ConstrainedExecuteAmeCommand executeAme, ConstrainedCancelAmeCommand cancelAme,
          NoParameterCommandWithResult<Void> setZeroPosition, ConstrainedCenterGateCommand centerGate,
          ConstrainedSetDistanceZeroPositionToFirstMark setDistance, ConstrainedSetGateSizeY setGateWidth,
          SetFlash setFlash, NoParameterCommand brightnessAutomaticStart,
          NoParameterCommand brightnessAutomaticStop, SetBrightness setBrightnessFlashOne,
          SetBrightness setBrightnessFlashTwo, ScaleLiveImage scaleLiveImage,
          SetScopeScalingAuto setScopeRangeAutoTrackOne, SetScopeScaling setScopeRangeTrackOne,
          SetScopeScalingAuto setScopeRangeAutoTrackTwo, SetScopeScaling setScopeRangeTrackTwo,
          NoParameterCommand resetCylinderCylinderReference, AutomaticGateTrackingProducer automaticGateTrackingProducer,
          AutomaticGateTrackingConsumer automaticGateTrackingConsumer,
          UpdateZeroToRefPosXOnSetValueCommand updateZeroToRefPosXOnSetValueCommand,
          ExecuteAmeIfSuccessSetAutoCommand executeAmeIfSuccessSetAuto, boolean isOnSuccessfulAmrSetAuto) {
    this.setZeroPosition = setZeroPosition;
    this.executeAmeCommand = executeAme;
    this.cancelAmeCommand = cancelAme;
    this.executeAmeIfSuccessSetAuto = executeAmeIfSuccessSetAuto;
    // executeAmeIfSuccessSetAuto must not be null because a method is called on it here, and the
    // controller is wired in even when the flag selects the plain command.
    this.executeAmeIfSuccessSetAuto.setCondensedExternallyEnabledStateController(condensedExternallyEnabledStateController);
    this.centerGate = centerGate;
    this.setDistance = setDistance;
    this.setGateSizeY = setGateWidth;
    this.setFlash = setFlash;
    this.brightnessAutomaticStart = brightnessAutomaticStart;
    this.brightnessAutomaticStop = brightnessAutomaticStop;
    this.setBrightnessFlashOne = setBrightnessFlashOne;
    this.setBrightnessFlashTwo = setBrightnessFlashTwo;
    this.scaleLiveImage = scaleLiveImage;
    this.setScopeRangeAutoTrackOne = setScopeRangeAutoTrackOne;
    this.setScopeRangeTrackOne = setScopeRangeTrackOne;
    this.setScopeRangeAutoTrackTwo = setScopeRangeAutoTrackTwo;
    this.setScopeRangeTrackTwo = setScopeRangeTrackTwo;
    this.resetCylinderCylinderReference = resetCylinderCylinderReference;
    this.automaticGateTrackingProducer = automaticGateTrackingProducer;
    this.automaticGateTrackingConsumer = automaticGateTrackingConsumer;
    this.updateZeroToRefPosXOnSetValueCommand = updateZeroToRefPosXOnSetValueCommand;
    this.isOnSuccessfulAmrSetAuto = isOnSuccessfulAmrSetAuto;
    // Receives the same controller instance as the AME command above, giving one shared controller
    // per sensor.
    this.printUnitSocket = new PrintUnitSocketImpl(index, updateZeroToRefPosXOnSetValueCommand,
            condensedExternallyEnabledStateController);
  }

  @Override
  public NoParameterCommandWithResult<Void> getSetZeroPosition() {
    return setZeroPosition;
  }

  @Override
  public ConstrainedCenterGateCommand getCenterGate() {
    return centerGate;
  }

  @Override
  public ConstrainedSetDistanceZeroPositionToFirstMark getSetDistanceZeroPositionToFirstMark() {
    return setDistance;
  }

  @Override
  public ConstrainedSetGateSizeY getSetGateSizeY() {
    return setGateSizeY;
  }

  @Override
  public NoParameterCommandWithResult<AmeStateTransition> getExecuteAme() {
    // Example: with isOnSuccessfulAmrSetAuto true, callers get executeAmeIfSuccessSetAuto; with
    // false, they get the plain constrained execute command. Both are typed as
    // NoParameterCommandWithResult<AmeStateTransition>.
    return isOnSuccessfulAmrSetAuto ? executeAmeIfSuccessSetAuto : executeAmeCommand;
  }

  /**
   * Returns the plain command whatever the flag says, typed as ConstrainedExecuteAmeCommand for
   * callers in this package.
   */
  ConstrainedExecuteAmeCommand getConstrainedExecuteAmeCommand() {
    return executeAmeCommand;
  }

  public SetFlash getSetFlash() {
    return setFlash;
  }

  public NoParameterCommand getBrightnessAutomaticStart() {
    return brightnessAutomaticStart;
  }

  public NoParameterCommand getBrightnessAutomaticStop() {
    return brightnessAutomaticStop;
  }

  public SetBrightness getSetBrightnessFlashOne() {
    return setBrightnessFlashOne;
  }

  public SetBrightness getSetBrightnessFlashTwo() {
    return setBrightnessFlashTwo;
  }

  @Override
  public NoParameterCommandWithResult<AmeStateTransition> getExecuteAmeIfSuccessSetAuto() {
    return executeAmeIfSuccessSetAuto;
  }

  @Override
  public ConstrainedCancelAmeCommand getCancelAme() {
    return cancelAmeCommand;
  }

  public ScaleLiveImage getScaleLiveImage() {
    return scaleLiveImage;
  }

  /**
   * The getters say ScopeScaling where the fields say ScopeRange; each returns the matching
   * track's field unchanged.
   */
  public SetScopeScalingAuto getScopeScalingAutoTrackOne() {
    return setScopeRangeAutoTrackOne;
  }

  public SetScopeScaling getScopeScalingTrackOne() {
    return setScopeRangeTrackOne;
  }

  public SetScopeScalingAuto getSetScopeScalingAutoTrackTwo() {
    return setScopeRangeAutoTrackTwo;
  }

  public SetScopeScaling getSetScopeScalingTrackTwo() {
    return setScopeRangeTrackTwo;
  }

  @Override
  public NoParameterCommand getResetCylinderCylinderReference() {
    return resetCylinderCylinderReference;
  }

  /**
   * Returns null until setConnector has been called.
   */
  public RestrictorConnector getConnector() {
    return connector;
  }

  /**
   * Exposed as PrintUnitSocket; it is the same instance for the object's whole life.
   */
  public PrintUnitSocket getPrintUnitSocket() {
    return printUnitSocket;
  }

  /**
   * The same controller instance that the constructor gave to the AME command and to the print
   * unit socket.
   */
  CondensedExternallyEnabledStateController getCondensedExternallyEnabledStateController() {
    return condensedExternallyEnabledStateController;
  }

  AutomaticGateTrackingProducer getAutomaticGateTrackingProducer() {
    return automaticGateTrackingProducer;
  }

  AutomaticGateTrackingConsumer getAutomaticGateTrackingConsumer() {
    return automaticGateTrackingConsumer;
  }

  UpdateZeroToRefPosXOnSetValueCommand getUpdateZeroToRefPosXOnSetValueCommand() {
    return updateZeroToRefPosXOnSetValueCommand;
  }

  /**
   * A later call replaces any connector set before.
   */
  void setConnector(RestrictorConnector connector) {
    this.connector = connector;
  }
}
