/*
 * Turns a flat list of stored integers and flags into the grouped parameter objects used to drive
 * the traversebar motor and controller. The constructor converts units along the way: hundredths
 * of a millimetre become thousandths, and metres per minute become millimetres per second. The
 * instance is immutable once constructed, and the getters return the objects built here. isExists
 * uses the two terminal port numbers to tell whether a traversebar is configured at all.
 */
package de.melvelor.register.machine.component.traversebar.admin;

import de.melvelor.register.machine.component.traversebar.api.parametrizer.Acceleration;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.DirectionInversionManualCommand;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.DirectionInversionMotorOutput;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.DisableOnEvent;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.EventDefinitions;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.LowSpeed;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.MeasurandOutlier;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.MotorDriver;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.MotorType;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.PositionController;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.Range;

public class TraversebarConfiguration {

  /**
   * Zero in either port number means no traversebar is present (see isExists).
   */
  private final int motorTerminalPortNumber;
  private final int limitSwitchesTerminalPortNumber;
  private final PositionController positionController;
  private final DirectionInversionMotorOutput directionInversionMotorOutput;
  private final DirectionInversionManualCommand directionInversionManualCommand;
  private final EventDefinitions eventDefinitions;
  private final MotorDriver motorDriver;


  /**
   * All arguments are positional and most are int, so swapping two of them still compiles but
   * silently misconfigures the device.
   */
  TraversebarConfiguration(int pMotorTerminalPortNumber, int pLimitSwitchesTerminalPortNumber,
      int motorType, int motorReverseDirectionTimeoutMs,
      int targetWindowhMm, boolean isRangeEnabled, int minPositionMm, int maxPositionMm,
      int motorBaseSpeedMicrometerPerSec, int limitSwitchesLevel,
      boolean isInvertMotorDirectionWhenForwarding, boolean isInvertMotorDirectionWhenReverting,

      int eventAccelPosSpeedUpperLimitMPerMin, int eventAccelPosMinimumDeltaSpeedMPerMin,
      int eventAccelPosMinimumDeltaTimeSec, int eventAccelNegSpeedUpperLimitMPerMin,
      int eventAccelNegMinimumDeltaSpeedMPerMin, int eventAccelNegMinimumDeltaTimeSec,
      int eventAccelPosDisableControllerFormats, int eventAccelNegDisableControllerFormats,
      int eventLowSpeedThresholdMPerMin, int eventLowSpeedHysteresisMmPerSec,
      int eventLowSpeedDisableControllerFormats, int eventSpliceDisableControllerFormats,
      int eventMeasurandOutlierThresholdHundredthMm,
      int eventMeasurandOutlierDisableControllerFormats,
      int eventManualMotorCommandDisableControllerFormats,
      int eventExternalDisabledDisableControllerFormats,
      int eventExternalSignalDisableControllerFormats,

      int controlParameterDeadBandHundredthMm, int controlParameterFeedbackConstMs,
      int controlParameterFeedbackGain, int controlParameterHysteresisHundredthMm,
      boolean isInvertDirectionManualCommandsWhenForwarding,
      boolean isInvertDirectionManualCommandsWhenReverting, int controlParameterMarkAlarmDampingFormats) {

    motorTerminalPortNumber = pMotorTerminalPortNumber;
    limitSwitchesTerminalPortNumber = pLimitSwitchesTerminalPortNumber;

    // Threshold goes from hundredths of a millimetre to thousandths, for example 25 becomes 250.
    // Unlike LowSpeed, the formats count is the first argument here.
    final MeasurandOutlier measurandOutlier = new MeasurandOutlier(
        eventMeasurandOutlierDisableControllerFormats, eventMeasurandOutlierThresholdHundredthMm*10);
    // Threshold is converted from m/min to mm/s with integer truncation, for example 12 becomes
    // 12*1000/60 = 200 and 1 becomes 16. The hysteresis is already in mm/s and passes unchanged.
    final LowSpeed lowSpeed = new LowSpeed(eventLowSpeedThresholdMPerMin * 1000 / 60,
        eventLowSpeedHysteresisMmPerSec, eventLowSpeedDisableControllerFormats);
    // The delta speed is scaled before it is divided by the delta time, so integer division
    // truncates only once. For example, 5 m/min over 2 s gives 5*1000/(60*2) = 41. A delta
    // time of 0 throws ArithmeticException.
    final Acceleration accelerationPositive = new Acceleration(eventAccelPosSpeedUpperLimitMPerMin
        * 1000 / 60, eventAccelPosMinimumDeltaSpeedMPerMin * 1000
        / (60 * eventAccelPosMinimumDeltaTimeSec), eventAccelPosDisableControllerFormats);
    // Same scaling as the positive case with the delta speed negated first. Java division
    // truncates toward zero, so 5 m/min over 2 s gives -5000/120 = -41, the mirror of +41.
    final Acceleration accelerationNegative = new Acceleration(eventAccelNegSpeedUpperLimitMPerMin
        * 1000 / 60, -eventAccelNegMinimumDeltaSpeedMPerMin * 1000
        / (60 * eventAccelNegMinimumDeltaTimeSec), eventAccelNegDisableControllerFormats);

    // The four DisableOnEvent objects are positional: splice, manual motor command, external
    // disabled and external signal, in that order.
    eventDefinitions = new EventDefinitions(accelerationPositive, accelerationNegative, lowSpeed,
        new DisableOnEvent(eventSpliceDisableControllerFormats),
        new DisableOnEvent(eventManualMotorCommandDisableControllerFormats),
        new DisableOnEvent(eventExternalDisabledDisableControllerFormats),
        new DisableOnEvent(eventExternalSignalDisableControllerFormats), measurandOutlier);

    // Dead band and hysteresis are scaled by 10 (for example 5 becomes 50). Feedback constant,
    // gain and alarm damping pass through unchanged.
    positionController = new PositionController(controlParameterDeadBandHundredthMm*10,
        controlParameterFeedbackConstMs, controlParameterFeedbackGain,
        controlParameterHysteresisHundredthMm*10, controlParameterMarkAlarmDampingFormats);
    directionInversionManualCommand = new DirectionInversionManualCommand(
        isInvertDirectionManualCommandsWhenForwarding, isInvertDirectionManualCommandsWhenReverting);
    directionInversionMotorOutput = new DirectionInversionMotorOutput(
        isInvertMotorDirectionWhenForwarding, isInvertMotorDirectionWhenReverting);

    // The limits stay in millimetres and are stored even when the range is disabled.
    final Range range = new Range(isRangeEnabled, minPositionMm, maxPositionMm);

    // A limit-switch level of 0 selects NORMALLY_CLOSED, and any other value, negative ones
    // included, selects NORMALLY_OPEN. The reference direction is always BACKWARD. The reference
    // position is the range minimum whether or not the range is enabled, and the target window is
    // passed in millimetres without scaling.
    motorDriver = new MotorDriver(range, MotorType.getFromConst(motorType),
        limitSwitchesLevel==0 ? MotorDriver.LimitSwitchesLevel.NORMALLY_CLOSED : MotorDriver.LimitSwitchesLevel.NORMALLY_OPEN,
            MotorDriver.ReferenceDirection.BACKWARD, motorReverseDirectionTimeoutMs, range.getMinPositionMm(), targetWindowhMm,
        motorBaseSpeedMicrometerPerSec);
  }

  /**
   * Both ports must be non-zero, so motor port 3 with limit-switch port 0 gives false.
   */
  public boolean isExists() {
    return motorTerminalPortNumber != 0 && limitSwitchesTerminalPortNumber != 0;
  }

  public EventDefinitions getEventDefinitions() {
    return eventDefinitions;
  }

  public PositionController getPositionController() {
    return positionController;
  }

  public MotorDriver getMotorDriver() {
    return motorDriver;
  }

  public DirectionInversionManualCommand getDirectionInversionManualCommand() {
    return directionInversionManualCommand;
  }

  public DirectionInversionMotorOutput getDirectionInversionMotorOutput() {
    return directionInversionMotorOutput;
  }

  /**
   * Raw port number as passed in; 0 means not configured.
   */
  public int getLimitSwitchesTerminalPortNumber(){
    return limitSwitchesTerminalPortNumber;
  }

  /**
   * Raw port number as passed in; 0 here alone makes isExists return false.
   */
  public int getMotorTerminalPortNumber() {
    return motorTerminalPortNumber;
  }




}
