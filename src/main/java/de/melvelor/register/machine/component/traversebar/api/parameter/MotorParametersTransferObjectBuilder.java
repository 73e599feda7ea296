/*
 * Builds, at construction time, the motor parameter transfer object for one traversebar from the
 * motor driver settings, the rotation and the direction inversion. It reads the type,
 * feedback-type and direction constants through the read service and creates the write variable
 * for the traversebar. It then fills the controller parameters first and the motor config part
 * second. Two switch helpers map enum settings to integer codes, and several switch and driver
 * fields are written as fixed values. Callers only fetch the finished object.
 */
package de.melvelor.register.machine.component.traversebar.api.parameter;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.register.domain.config.BoxId;
import de.melvelor.register.machine.component.motion.params.constants.DirectionConstants;
import de.melvelor.register.machine.component.motion.params.constants.FeedbackTypeConstants;
import de.melvelor.register.machine.component.motion.params.constants.TypeConstants;
import de.melvelor.register.machine.component.motion.params.transferobjects.MotorParametersTransferObject;
import de.melvelor.register.machine.component.motion.params.writer.MotorConfigParameter;
import de.melvelor.register.machine.component.motion.params.writer.MotorControllerConfig;
import de.melvelor.register.machine.component.motion.params.writer.MotorControllerParameter;
import de.melvelor.register.machine.component.motion.params.writer.MotorDriverEl2521Parameter;
import de.melvelor.register.machine.component.motion.params.writer.MotorParameters;
import de.melvelor.register.machine.component.motion.params.writer.MotorParametersBin;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.DirectionInversionMotorOutput;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.MotorDriver;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.MotorType;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.SettingsParameters;

class MotorParametersTransferObjectBuilder {

	private static final String MOTOR_PARAMETERS_VAR_NAME = ".TRAVERSE_MOTOR_PARAMETERS";

	/**
	 * Not final because createTransferObject assigns it. It is set once during construction and
	 * only returned afterwards.
	 */
	private MotorParametersTransferObject motorParametersTransferObject;
	private final MotorDriver motorDriver;
	private final ReadService readService;
	private final WriteService writeService;
	private final int traversebarIndex;
	private final SettingsParameters.Rotation rotation;
	private final DirectionInversionMotorOutput directionInversion;

	MotorParametersTransferObjectBuilder(MotorDriver motorDriver, ReadService readService, WriteService writeService,
	                                     int traversebarIndex, SettingsParameters.Rotation rotation, DirectionInversionMotorOutput directionInversion)
	      throws ConnectivityException {
		this.readService = readService;
		this.writeService = writeService;
		this.traversebarIndex = traversebarIndex;
		this.rotation = rotation;
		this.motorDriver = motorDriver;
		this.directionInversion = directionInversion;
		// Must run last, after every field it reads has been assigned. A ConnectivityException
		// from reading constants or creating the variable aborts construction.
		createTransferObject();
	}

	private void createTransferObject() throws ConnectivityException {

		final var directionConstants = new DirectionConstants(readService);
		final var feedbackTypeConstants = new FeedbackTypeConstants(readService);
		final var typeConstants = new TypeConstants(readService);

		// The variable is addressed by its name plus an index array holding only the traversebar
		// index.
		motorParametersTransferObject = writeService.newWriteVariable(
				MotorParametersTransferObject.class,
				MOTOR_PARAMETERS_VAR_NAME,
				new int[]{traversebarIndex});

		final MotorControllerParameter motorControllerParameter = createMotorControllerParameter();
		final var motorParametersBin = new MotorParametersBin(motorControllerParameter, 1);

		MotorParameters.writeTransferObject(typeConstants, feedbackTypeConstants, 0,
				motorParametersBin, motorParametersTransferObject);

		final var motorConfigParameter = createMotorConfigParameter();
		// The config step writes into the motor-config part of the same object that was just
		// filled with the controller parameters.
		MotorControllerConfig.writeTransferObject(directionConstants, motorConfigParameter, motorParametersTransferObject.getConfig().getMotorConfig());
	}

	MotorParametersTransferObject getTransferObject() {
		return motorParametersTransferObject;
	}

	private MotorConfigParameter createMotorConfigParameter() {
		boolean invertMotorDirection;
		// Any rotation other than FORWARDING, null included, takes the reverting flag, because
		// FORWARDING.equals(...) is false for it.
		if (SettingsParameters.Rotation.FORWARDING.equals(rotation)) {
			invertMotorDirection = directionInversion.isInvertWhenForwarding();
		} else {
			invertMotorDirection = directionInversion.isInvertWhenReverting();
		}
		// Limit and reference switches are written as disabled, and the reference level as false.
		// The limit switch level is still taken from the driver and is true only for
		// NORMALLY_OPEN.
		boolean limitSwitchesEnable = false;
		final boolean isLimitSwitchesNormallyOpen = motorDriver.getLimitSwitchesLevel()
				.equals(MotorDriver.LimitSwitchesLevel.NORMALLY_OPEN);
		final boolean referenceSwitchEnable = false;
		final boolean referenceSwitchLevel = false;

		final int referenceDirection = getReferenceDirectionFromEnum(motorDriver.getReferenceDirection());

		return new MotorConfigParameter(invertMotorDirection, limitSwitchesEnable, isLimitSwitchesNormallyOpen,
				referenceSwitchEnable, referenceSwitchLevel, referenceDirection);

	}

	/**
	 * BACKWARD maps to 1, while FORWARD and any other value map to 0. A null argument throws
	 * NullPointerException at the switch.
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

	private MotorControllerParameter createMotorControllerParameter() {

		final int motorType = getMotorTypeFromEnum(motorDriver.getMotorType());
		// The cast keeps the low 16 bits, so timeouts above 32767 ms wrap around. For example,
		// 40000 becomes -25536.
		final short reverseDirectionTimeout = (short) motorDriver.getReverseDirectionTimeoutMs();
		final int targetWindow = motorDriver.getTargetWindow();
		// The range object is fetched from the driver once for each of these three fields.
		final boolean rangeEnable = motorDriver.getRange().isRangeEnabled();
		final int minPosition = motorDriver.getRange().getMinPositionMm();
		final int maxPosition = motorDriver.getRange().getMaxPositionMm();
		final int referenceSwitchPosition = motorDriver.getReferenceSwitchPositionMm();

		// placeholder box id with an all-zero net id
		final var boxId = new BoxId(new AmsNetId((short) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0), 0);

		// Only the base speed comes from the driver settings. All other driver arguments are
		// constants.
		final var motorDriverEl2521Parameter = new MotorDriverEl2521Parameter(motorDriver.getMotorBaseSpeedMicrometerPerSec(),
				(short) 1000, (short) 1, (short) 1, (short) 1, (short) 1, false, false, 0, (short) 0);

		// The traversebar motor driver has no enable delay, so none is written.
		return new MotorControllerParameter(motorType, reverseDirectionTimeout, (short) 0, targetWindow,
				rangeEnable, minPosition, maxPosition, referenceSwitchPosition,
				boxId, motorDriverEl2521Parameter);
	}

	/**
	 * Maps ELR to 0, STATIC to 1, QUADRATUR to 3 and STEPS to 4. Any other type yields -1, which
	 * goes into the controller parameters unchanged. A null type throws NullPointerException.
	 */
	private int getMotorTypeFromEnum(MotorType motorTypeEnum) {
		switch (motorTypeEnum) {
			case ELR:
				return 0;
			case QUADRATUR:
				return 3;
			case STATIC:
				return 1;
			case STEPS:
				return 4;
			default:
				return -1;
		}
	}

}
