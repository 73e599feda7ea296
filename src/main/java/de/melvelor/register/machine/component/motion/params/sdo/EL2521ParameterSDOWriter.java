/*
 * Fills the two EL2521 SDO transfer objects, feature bits and user settings, for one motor
 * controller. Most values are fixed constants of this class. Only the operation mode (derived from
 * the motor type), the negative-logic flag and the frequency factor come from the
 * MotorControllerParameter. The method sets fields only and sends nothing; writing the objects to
 * the terminal is left to the caller.
 */
package de.melvelor.register.machine.component.motion.params.sdo;

import de.melvelor.register.machine.component.motion.params.writer.MotorControllerParameter;
import de.melvelor.register.twincat.api.canopen.sdo.motion.EL2521FeatureBitsSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.motion.EL2521UserSettingsSDOTransferObject;

import org.apache.log4j.Logger;

public class EL2521ParameterSDOWriter {
	
	private static final Logger log = Logger.getLogger(EL2521ParameterSDOWriter.class);
	
	private static final boolean EMERGENCY_RAMP_ACTIVE = true;
	private static final boolean WATCHDOG_TIMER_DEACTIVE = false;
	private static final boolean SIGN_AMOUNT_REPRESENTATION = false;
	private static final boolean RISING_EDGE_CLEARS_SETS_COUNTER = true;
	private static final boolean RAMP_FUNCTION_Active = false;
	private static final boolean RAMP_BASE_FREQUENCY = false;
	private static final boolean DIRECT_INPUT_MODE = true;
	private static final boolean USERS_SWITCH_ON_VALUE_ON_WDT = true;
	private static final boolean TRAVEL_DISTANCE_CONTROL_ACTIVE = false;
	private static final boolean RISING_EDGE_SETS_COUNTER = false;
	/**
	 * Operation mode codes set into the feature bits; determineOperationMode picks one of these
	 * three.
	 */
	private static final short OP_MODE_FREQUENCY_MODULATION = 0;
	private static final short OP_MODE_PULSE_DIRECTION_CONTROL = 1;
	private static final short OP_MODE_INCREMENTAL_ENCODER = 2;
	
	private static final int USERS_SWITCH_ON_VALUE = 0;
	/**
	 * Two fixed base frequency values written into the user settings; the per-motor value goes
	 * into the frequency factor instead.
	 */
	private static final long BASE_FREQUENCY_1 = 50000;
	private static final long BASE_FREQUENCY_2 = 100000;
	private static final int RAMP_TIME_CONSTANT_RISING = 1000;
	private static final int RAMP_TIME_CONSTANT_FALLING = 1000;
	private static final int SLOWING_DOWN_FREQUENCY = 50;
	private static final int RAMP_TIME_CONSTANT_EMERGENCY = 1000;

	/**
	 * Both objects are changed in place. If the motor type is not supported, the exception is
	 * thrown after the first ten feature-bit setters have run. That leaves the feature bits partly
	 * filled and the user settings untouched.
	 */
	public static void writeTransferObjects(EL2521FeatureBitsSDOTransferObject featureBitsSDOTransferObject,
			EL2521UserSettingsSDOTransferObject userSettingsSDOTransferObject,
			MotorControllerParameter motorControllerParameter) {
		featureBitsSDOTransferObject.setEmergencyRampActive(EMERGENCY_RAMP_ACTIVE);
		featureBitsSDOTransferObject.setWatchdogTimerDeactive(WATCHDOG_TIMER_DEACTIVE);
		featureBitsSDOTransferObject.setSignAmountRepresentation(SIGN_AMOUNT_REPRESENTATION);
		featureBitsSDOTransferObject.setRisingEdgeClearsSetsCounter(RISING_EDGE_CLEARS_SETS_COUNTER);
		featureBitsSDOTransferObject.setRampFunctionActive(RAMP_FUNCTION_Active);
		featureBitsSDOTransferObject.setRampBaseFrequency(RAMP_BASE_FREQUENCY);
		featureBitsSDOTransferObject.setDirectInputMode(DIRECT_INPUT_MODE);
		featureBitsSDOTransferObject.setUsersSwitchOnValueOnWdt(USERS_SWITCH_ON_VALUE_ON_WDT);
		featureBitsSDOTransferObject.setTravelDistanceControlActive(TRAVEL_DISTANCE_CONTROL_ACTIVE);
		featureBitsSDOTransferObject.setRisingEdgeSetsCounter(RISING_EDGE_SETS_COUNTER);
		featureBitsSDOTransferObject.setOperationMode(determineOperationMode(motorControllerParameter));
		// Negative logic here and the frequency factor below both call
		// getMotorDriverEl2521Parameter, so it must return a non-null value.
		featureBitsSDOTransferObject.setNegativeLogicMode(motorControllerParameter.getMotorDriverEl2521Parameter().isOperateInNegativeLogicMode());
		
		userSettingsSDOTransferObject.setUsersSwitchOnValue(USERS_SWITCH_ON_VALUE);
		userSettingsSDOTransferObject.setBaseFrequency1(BASE_FREQUENCY_1);
		userSettingsSDOTransferObject.setBaseFrequency2(BASE_FREQUENCY_2);
		userSettingsSDOTransferObject.setRampTimeConstantRising(RAMP_TIME_CONSTANT_RISING);
		userSettingsSDOTransferObject.setRampTimeConstantFalling(RAMP_TIME_CONSTANT_FALLING);
		userSettingsSDOTransferObject.setFrequencyFactor(motorControllerParameter.getMotorDriverEl2521Parameter().getMotorBaseFrequency());
		userSettingsSDOTransferObject.setSlowingDownFrequency(SLOWING_DOWN_FREQUENCY);
		userSettingsSDOTransferObject.setRampTimeConstantEmergency(RAMP_TIME_CONSTANT_EMERGENCY);
	}

	// maps the numeric motor type code to the EL2521 operation mode
	private static short determineOperationMode(MotorControllerParameter motorControllerParameter) {
		// Example: motor type 5 returns OP_MODE_PULSE_DIRECTION_CONTROL, so the feature bits get
		// operation mode 1; type 3 gives 2 and type 4 gives 0.
		switch (motorControllerParameter.getMotorType()) {
		case 3:
			return OP_MODE_INCREMENTAL_ENCODER;
		case 4:
			return OP_MODE_FREQUENCY_MODULATION;
		case 5:
			return OP_MODE_PULSE_DIRECTION_CONTROL;
		// Any other type, for example 0 or 6, is logged at fatal level and rejected with
		// IllegalArgumentException rather than falling back to a default mode.
		default:
			String errMsg = "EL 2521 don't support motor type: "+motorControllerParameter.getMotorType();
			log.fatal(errMsg);
			throw new IllegalArgumentException(errMsg);
		}
	}
	
}
