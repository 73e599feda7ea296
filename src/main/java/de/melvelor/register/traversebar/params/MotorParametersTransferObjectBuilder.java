/*
 * Builds the parameter transfer object for the motor of one traversebar, doing all the work in the
 * constructor. It derives a config parameter from the rotation, the direction inversion and the
 * motor driver's switch settings. It derives a controller parameter from the driver's type,
 * timeout, window, range, reference position and base speed. Both are combined into a
 * MotorParametersBin. A write variable for the named PLC variable at the traversebar index is then
 * obtained and filled from the bin, using constant objects built from the read service. Once
 * construction succeeds, getTransferObject returns the filled object; a connectivity failure
 * propagates out of the constructor.
 */
package de.melvelor.register.traversebar.params;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.constants.DirectionConstants;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.constants.FeedbackTypeConstants;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.constants.TypeConstants;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.transferobjects.MotorParametersTransferObject;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.writer.MotorConfigParameter;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.writer.MotorControllerParameter;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.writer.MotorDriverEl2521Parameter;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.writer.MotorParameters;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.writer.MotorParametersBin;
import de.melvelor.register.domain.config.BoxId;
import de.melvelor.register.traversebar.parametrize.DirectionInversionMotorOutput;
import de.melvelor.register.traversebar.parametrize.MotorDriver;
import de.melvelor.register.traversebar.parametrize.MotorType;
import de.melvelor.register.traversebar.parametrize.SettingsParameters;

/**
 * Builder for {@link MotorParametersTransferObject}. Translates {@link MotorDriver} into 
 * {@link MotorParametersTransferObject} step by step.
 *
 */
class MotorParametersTransferObjectBuilder {

	/**
	 * Name of the PLC variable automatically filled with the generated transfer object.
	 * Passed to {@link WriteService#newWriteVariable(Class, String, int...)}.
	 */
	private static final String MOTOR_PARAMETERS_VAR_NAME = ".TRAVERSE_MOTOR_PARAMETERS";
	
	/**
	 * Assigned only in createTransferObject, which runs once from the constructor.
	 */
	private MotorParametersTransferObject motorParametersTransferObject;

	private final MotorDriver motorDriver;
	private final ReadService readService;
	private final WriteService writeService;
	private final int traversebarIndex;
	private final SettingsParameters.Rotation rotation;
	private final DirectionInversionMotorOutput directionInversion;

	/**
	 * Construction and filling in data.
	 */
	MotorParametersTransferObjectBuilder(MotorDriver motorDriver, ReadService readService, WriteService writeService, int traversebarIndex, SettingsParameters.Rotation rotation,
			DirectionInversionMotorOutput directionInversion) throws ConnectivityException {
		// Every field is assigned before createTransferObject runs, because the create methods
		// read them.
		this.readService = readService;
		this.writeService = writeService;
		this.traversebarIndex = traversebarIndex;
		this.rotation = rotation;
		this.motorDriver = motorDriver;
		this.directionInversion = directionInversion;
		createTransferObject();
	}
	
	private void createTransferObject() throws ConnectivityException {

		// The constant objects are built from the read service and passed with the bin to
		// writeTransferObject.
		DirectionConstants directionConstants = new DirectionConstants(readService);
		FeedbackTypeConstants feedbackTypeConstants = new FeedbackTypeConstants(readService);
		TypeConstants typeConstants = new TypeConstants(readService);

		/*
		 * Create motorParametersBin, a composite of two parameter instances.
		 */
		MotorConfigParameter motorConfigParameter = createMotorConfigParameter();
		MotorControllerParameter motorControllerParameter = createMotorControllerParameter();
		MotorParametersBin motorParametersBin = new MotorParametersBin(motorConfigParameter, motorControllerParameter, 1); // TODO: check if this is correct
		
		/*
		 * Write to transfer object and return for further processing.
		 */
		motorParametersTransferObject = 
				writeService.newWriteVariable(MotorParametersTransferObject.class, MOTOR_PARAMETERS_VAR_NAME, traversebarIndex);
		
		// Copies the bin into the write variable obtained just above, using the constants.
		MotorParameters.writeTransferObject(typeConstants, feedbackTypeConstants, directionConstants, motorParametersBin, motorParametersTransferObject);
	}
	
	MotorParametersTransferObject getTransferObject() {
		return motorParametersTransferObject;
	}
	
	/**
	 * TODO: Some of the values are still preliminary.
	 */
	private MotorConfigParameter createMotorConfigParameter() {

		
		boolean invertMotorDirection;
		// Equality is tested on the constant, so a null rotation, like any rotation other than
		// FORWARDING, uses the inversion for reverting.
		if (SettingsParameters.Rotation.FORWARDING.equals(rotation)) {
			invertMotorDirection = directionInversion.isInvertWhenForwarding();
		} else {
			invertMotorDirection = directionInversion.isInvertWhenReverting();
		}
		
		
		boolean limitSwitchesEnable;
		/*
		 * TODO: Use real value for limitSwitchesEnable.
		 */
		limitSwitchesEnable = false;
				
		// True only for NORMALLY_OPEN; any other level gives false.
		boolean isLimitSwitchesNormallyOpen = 
				motorDriver.getLimitSwitchesLevel().equals(MotorDriver.LimitSwitchesLevel.NORMALLY_OPEN);
		
		boolean referenceSwitchEnable = false; // TODO: unmodelled!
		boolean referenceSwitchLevel = false;  // TODO: unmodelled!
		
		// Converted by getReferenceDirectionFromEnum below.
		int referenceDirection = getReferenceDirectionFromEnum(motorDriver.getReferenceDirection());
	
		return new MotorConfigParameter(
				invertMotorDirection, 
				limitSwitchesEnable, 
				isLimitSwitchesNormallyOpen, 
				referenceSwitchEnable, 
				referenceSwitchLevel, 
				referenceDirection);
	}
	
	/**
	 * BACKWARD maps to 1 and FORWARD maps to 0. Any other value also maps to 0, so it cannot be
	 * told apart from FORWARD.
	 */
	private int getReferenceDirectionFromEnum(MotorDriver.ReferenceDirection referenceDirectionEnum) {
		int referenceDirection;
		switch (referenceDirectionEnum) {
		case BACKWARD:
			referenceDirection = 1;
			break;
		case FORWARD:
			referenceDirection = 0;
			break;
		default:
			referenceDirection = 0;
			break;
		}
		return referenceDirection;
	}
	
	
	/*
	 * TODO: The mapping from {@link MotorType} to motorType is interpreted. Find out if correct.
	 */
	private MotorControllerParameter createMotorControllerParameter() {
		
		int motorType = 
				getMotorTypeFromEnum(motorDriver.getMotorType());
		
		/*
		 * Note that time is read in milliseconds.
		 */
		short reverseDirectionTimeout = (short) motorDriver.getReverseDirectionTimeoutMs(); 
		// The timeout above was cast to short, so a value over 32767 ms wraps to a negative
		// number.
		int targetWindow = motorDriver.getTargetWindow();
		
		boolean rangeEnable = motorDriver.getRange().isRangeEnabled();
		// The minimum and maximum positions are passed on in millimetres, as the range delivers
		// them.
		int minPosition = motorDriver.getRange().getMinPositionMm();
		int maxPosition = motorDriver.getRange().getMaxPositionMm();
		
		int referenceSwitchPosition = motorDriver.getReferenceSwitchPositionMm();
		
		/* Static
		 * Zero AmsNetId with value 0.
		 */
		BoxId boxId = new BoxId(new AmsNetId((short) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0), 0);

		/*
		 * Motor driver parameters with hard-coded values apart from the base speed.
		 */
		MotorDriverEl2521Parameter motorDriverEl2521Parameter = 
				new MotorDriverEl2521Parameter(
						motorDriver.getMotorBaseSpeedMicrometerPerSec(),
						(short) 1000,
						(short) 1,
						(short) 1,
						(short) 1,
						(short) 1,
						false,
						false,
						0,
						(short) 0
				);

		// The argument order has to match the MotorControllerParameter constructor. Most values
		// are plain ints, so a swap would not be caught at compile time.
		return new MotorControllerParameter(
				motorType, 
				reverseDirectionTimeout, 
				targetWindow,
				rangeEnable,
				minPosition,
				maxPosition,
				referenceSwitchPosition,
				boxId, 
				motorDriverEl2521Parameter
		);
	}
	
	/**
	 * ELR maps to 0, STATIC to 1, QUADRATUR to 3 and STEPS to 4. No type maps to 2, and any other
	 * value gives -1.
	 */
	private int getMotorTypeFromEnum(MotorType motorTypeEnum) {
		int motorTypeInteger;
		switch (motorTypeEnum) {
		case ELR:
			motorTypeInteger = 0;
			break;
		case QUADRATUR:
			motorTypeInteger = 3;
			break;
		case STATIC:
			motorTypeInteger = 1;
			break;
		case STEPS:
			motorTypeInteger = 4;
			break;
		default:
			motorTypeInteger = -1;
			break;
		}
		return motorTypeInteger;
	}
}
