/*
 * Converts raw parameter integers into the parametrize objects that describe one traverse bar. The
 * constructor scales units: m/min becomes mm/s, and hundredths of a millimetre are multiplied by
 * 10. It then groups the event, controller, inversion and motor settings. The result is immutable,
 * and its getters return the built objects and the two port numbers.
 */
package de.melvelor.register.configadmin.traversebar;

import de.melvelor.register.traversebar.parametrize.Acceleration;
import de.melvelor.register.traversebar.parametrize.DirectionInversionManualCommand;
import de.melvelor.register.traversebar.parametrize.DirectionInversionMotorOutput;
import de.melvelor.register.traversebar.parametrize.DisableOnEvent;
import de.melvelor.register.traversebar.parametrize.EventDefinitions;
import de.melvelor.register.traversebar.parametrize.LowSpeed;
import de.melvelor.register.traversebar.parametrize.MeasurandOutlier;
import de.melvelor.register.traversebar.parametrize.MotorDriver;
import de.melvelor.register.traversebar.parametrize.MotorDriver.LimitSwitchesLevel;
import de.melvelor.register.traversebar.parametrize.MotorDriver.ReferenceDirection;
import de.melvelor.register.traversebar.parametrize.MotorType;
import de.melvelor.register.traversebar.parametrize.PositionController;
import de.melvelor.register.traversebar.parametrize.Range;

public class TraversebarConfiguration {

	private final int motorTerminalPortNumber;
	private final int limitSwitchesTerminalPortNumber;
	private final PositionController positionController;
	private final DirectionInversionMotorOutput directionInversionMotorOutput;
	private final DirectionInversionManualCommand directionInversionManualCommand;
	private final EventDefinitions eventDefinitions;
	private final MotorDriver motorDriver;

	TraversebarConfiguration(
			int motorTerminalPortNumber,
			int limitSwitchesTerminalPortNumber,
			int motorType,
			int motorReverseDirectionTimeoutMs,
			int targetWindowMm,
			boolean isRangeEnabled,
			int minPositionMm,
			int maxPositionMm,
			int motorBaseSpeedMicrometerPerSec,
			int limitSwitchesLevel,
			boolean isInvertMotorDirectionWhenForwarding,
			boolean isInvertMotorDirectionWhenReverting,

			// Event definitions
			int eventAccelPosSpeedUpperLimitMPerMin,
			int eventAccelPosMinimumDeltaSpeedMPerMin,
			int eventAccelPosMinimumDeltaTimeSec,
			int eventAccelNegSpeedUpperLimitMPerMin,
			int eventAccelNegMinimumDeltaSpeedMPerMin,
			int eventAccelNegMinimumDeltaTimeSec,
			int eventAccelPosDisableControllerFormats, 
			int eventAccelNegDisableControllerFormats,
			int eventLowSpeedThresholdMPerMin,
			int eventLowSpeedHysteresisMmPerSec,
			int eventLowSpeedDisableControllerFormats,
			int eventSpliceDisableControllerFormats, 
			int eventMeasurandOutlierThresholdHundredthMm,
			int eventMeasurandOutlierDisableControllerFormats,
			int eventManualMotorCommandDisableControllerFormats, 
			int eventExternalDisabledDisableControllerFormats,
			int eventExternalSignalDisableControllerFormats,

			// Control Parameters
			int controlParameterDeadBandHundredthMm,
			int controlParameterFeedbackConstMs,
			int controlParameterFeedbackGain,
			int controlParameterHysteresisHundredthMm,

			boolean isInvertDirectionManualCommandsWhenForwarding,
			boolean isInvertDirectionManualCommandsWhenReverting,
			int controlParameterMarkAlarmDampingFormats

			) {
		this.motorTerminalPortNumber = motorTerminalPortNumber;
		this.limitSwitchesTerminalPortNumber = limitSwitchesTerminalPortNumber;
		// The threshold is multiplied by 10, turning hundredths of a millimetre into micrometres,
		// so 25 becomes 250.
		MeasurandOutlier measurandOutlier = new MeasurandOutlier(eventMeasurandOutlierDisableControllerFormats, eventMeasurandOutlierThresholdHundredthMm*10);
		// m/min is converted to mm/s with int truncation, so 10 m/min gives 10000/60 = 166. Speeds
		// above about 2,147,483 m/min overflow in the multiplication. The hysteresis is already in
		// mm/s and is passed unchanged.
		LowSpeed lowSpeed = new LowSpeed(eventLowSpeedThresholdMPerMin*1000/60, eventLowSpeedHysteresisMmPerSec, eventLowSpeedDisableControllerFormats);
		// The speed delta is scaled to mm/s first and then divided by the time delta, so it
		// truncates only once. For example 5 m/min over 2 s gives 41 mm/s per second. A time
		// delta of zero throws ArithmeticException.
		Acceleration accelerationPositive = new Acceleration(eventAccelPosSpeedUpperLimitMPerMin*1000/60, eventAccelPosMinimumDeltaSpeedMPerMin*1000/(60*eventAccelPosMinimumDeltaTimeSec), eventAccelPosDisableControllerFormats);
		// The speed delta is negated before dividing, and Java truncates toward zero. So 5 m/min
		// over 2 s gives -5000/120 = -41.
		Acceleration accelerationNegative = new Acceleration(eventAccelNegSpeedUpperLimitMPerMin*1000/60, -eventAccelNegMinimumDeltaSpeedMPerMin*1000/(60*eventAccelNegMinimumDeltaTimeSec), eventAccelNegDisableControllerFormats);
		eventDefinitions = new EventDefinitions(
				accelerationPositive, 
				accelerationNegative,
				lowSpeed, 
				new DisableOnEvent(eventSpliceDisableControllerFormats),
				new DisableOnEvent(eventManualMotorCommandDisableControllerFormats),
				new DisableOnEvent(eventExternalDisabledDisableControllerFormats),
				new DisableOnEvent(eventExternalSignalDisableControllerFormats),
				measurandOutlier
		);
		// The dead band and hysteresis are scaled from hundredths of a millimetre by 10. The time
		// constant, gain and alarm damping are passed unchanged.
		positionController = new PositionController(controlParameterDeadBandHundredthMm*10, controlParameterFeedbackConstMs,
				controlParameterFeedbackGain, controlParameterHysteresisHundredthMm*10, controlParameterMarkAlarmDampingFormats);
		directionInversionManualCommand = new DirectionInversionManualCommand(isInvertDirectionManualCommandsWhenForwarding, isInvertDirectionManualCommandsWhenReverting);
		directionInversionMotorOutput = new DirectionInversionMotorOutput(isInvertMotorDirectionWhenForwarding, isInvertMotorDirectionWhenReverting);
		Range range = new Range(isRangeEnabled, minPositionMm, maxPositionMm);
		// A limit switch level of 0 means normally closed, and any other value means normally
		// open. The reference direction is fixed at BACKWARD. The reference position is the range
		// minimum whether or not the range is enabled.
		motorDriver = new MotorDriver(
				range,
				MotorType.getFromConst(motorType), 
				limitSwitchesLevel == 0 ? LimitSwitchesLevel.NORMALLY_CLOSED : LimitSwitchesLevel.NORMALLY_OPEN, 
				ReferenceDirection.BACKWARD, 
				motorReverseDirectionTimeoutMs, 
				range.getMinPositionMm(), 
				targetWindowMm, 
				motorBaseSpeedMicrometerPerSec
		);
	}

	public boolean isExists() {
		// Returns false if either terminal port number is 0.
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

	public int getLimitSwitchesTerminalPortNumber() {
		return limitSwitchesTerminalPortNumber;
	}

	public int getMotorTerminalPortNumber() {
		return motorTerminalPortNumber;
	}

}
