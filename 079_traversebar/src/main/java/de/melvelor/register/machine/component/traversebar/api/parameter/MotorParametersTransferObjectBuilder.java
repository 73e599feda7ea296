/*
 * Builds the motor parameter transfer object for one traverse bar. All of the work happens in the
 * constructor. It reads direction, feedback-type and type constant tables through the read service
 * and creates the write variable for this bar's index. It then converts the MotorDriver settings
 * into a controller parameter and a config parameter and writes both into that object.
 * getTransferObject only hands back the finished object.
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

/**
 * Each instance is bound to one traverse bar index and one rotation, and fills its transfer object
 * exactly once.
 */
class MotorParametersTransferObjectBuilder {

    /**
     * Passed together with the traverse bar index as the only element of the index array, so each
     * bar gets its own element of this variable.
     */
    private static final String MOTOR_PARAMETERS_VAR_NAME = ".TRAVERSE_MOTOR_PARAMETERS";
    /**
     * Not final because it is set inside createTransferObject rather than directly in the
     * constructor; after construction it is never null.
     */
    private MotorParametersTransferObject motorParametersTransferObject;
    private final MotorDriver motorDriver;
    private final ReadService readService;
    private final WriteService writeService;
    private final int traversebarIndex;
    private final SettingsParameters.Rotation rotation;
    private final DirectionInversionMotorOutput directionInversion;

    MotorParametersTransferObjectBuilder(MotorDriver motorDriver, ReadService readService, WriteService writeService,
                                         int traversebarIndex, SettingsParameters.Rotation rotation, DirectionInversionMotorOutput directionInversion) throws ConnectivityException {
        this.readService = readService;
        this.writeService = writeService;
        this.traversebarIndex = traversebarIndex;
        this.rotation = rotation;
        this.motorDriver = motorDriver;
        this.directionInversion = directionInversion;

        // Runs last so every field it reads is already set; a ConnectivityException from it
        // escapes the constructor, so no builder exists without a transfer object.
        this.createTransferObject();
    }


    /**
     * The constant tables are created before the controller and config parts are written because
     * both writers need them. The config write goes into getConfig().getMotorConfig() of the
     * object created here, so newWriteVariable must come first.
     */
    private void createTransferObject() throws ConnectivityException {
        DirectionConstants directionConstants = new DirectionConstants(this.readService);
        FeedbackTypeConstants feedbackTypeConstants = new FeedbackTypeConstants(this.readService);
        TypeConstants typeConstants = new TypeConstants(this.readService);
        this.motorParametersTransferObject = this.writeService.newWriteVariable(MotorParametersTransferObject.class, MOTOR_PARAMETERS_VAR_NAME, new int[]{this.traversebarIndex});

        MotorControllerParameter motorControllerParameter = createMotorControllerParameter();

        // The bin value 1 and the slot 0 below are fixed here; nothing in this class varies them.
        MotorParametersBin motorParametersBin = new MotorParametersBin(motorControllerParameter, 1);
        MotorParameters.writeTransferObject(typeConstants, feedbackTypeConstants, 0, motorParametersBin, this.motorParametersTransferObject);

        MotorConfigParameter motorConfigParameter = createMotorConfigParameter();
        MotorControllerConfig.writeTransferObject(directionConstants, motorConfigParameter, this.motorParametersTransferObject.getConfig().getMotorConfig());
    }

    MotorParametersTransferObject  getTransferObject(){
        return this.motorParametersTransferObject;
    }

    /**
     * Only the direction inversion and the limit switch level come from settings. Limit switches
     * and the reference switch are always passed as disabled. Any rotation other than FORWARDING,
     * including null, uses the reverting flag; for example, REVERTING with isInvertWhenReverting
     * true gives invertMotorDirection true.
     */
    private MotorConfigParameter createMotorConfigParameter() {
        boolean invertMotorDirection;
        if (SettingsParameters.Rotation.FORWARDING.equals(this.rotation)) {
            invertMotorDirection = this.directionInversion.isInvertWhenForwarding();
        } else {
            invertMotorDirection = this.directionInversion.isInvertWhenReverting();
        }
        boolean limitSwitchesEnable = false;
        // A null limit switch level throws NullPointerException here, because equals is called on
        // it.
        boolean isLimitSwitchesNormallyOpen = this.motorDriver.getLimitSwitchesLevel().equals(MotorDriver.LimitSwitchesLevel.NORMALLY_OPEN);
        boolean referenceSwitchEnable = false;
        boolean referenceSwitchLevel = false;
        int referenceDirection = getReferenceDirectionFromEnum(this.motorDriver.getReferenceDirection());
        return new MotorConfigParameter(invertMotorDirection, limitSwitchesEnable, isLimitSwitchesNormallyOpen, referenceSwitchEnable, referenceSwitchLevel, referenceDirection);
    }

    /**
     * Maps BACKWARD to 1 and every other value to 0. A null argument throws NullPointerException
     * at the switch.
     */
    private int getReferenceDirectionFromEnum(final MotorDriver.ReferenceDirection referenceDirectionEnum) {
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

    /**
     * Speed, window, range and positions are copied from the driver. The box id, the third short
     * argument and all EL2521 values except base speed are fixed constants.
     */
    private MotorControllerParameter createMotorControllerParameter() {

        int motorType = this.getMotorTypeFromEnum(this.motorDriver.getMotorType());
        // The cast keeps only the low 16 bits, so a timeout of 70000 ms becomes 4464.
        short reverseDirectionTimeout = (short) this.motorDriver.getReverseDirectionTimeoutMs();
        int targetWindow = this.motorDriver.getTargetWindow();
        boolean rangeEnable = this.motorDriver.getRange().isRangeEnabled();
        int minPosition = this.motorDriver.getRange().getMinPositionMm();
        int maxPosition = this.motorDriver.getRange().getMaxPositionMm();
        int referenceSwitchPosition = this.motorDriver.getReferenceSwitchPositionMm();
        BoxId boxId = new BoxId(new AmsNetId((short) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0),0);
        MotorDriverEl2521Parameter motorDriverEl2521Parameter = new MotorDriverEl2521Parameter(this.motorDriver.getMotorBaseSpeedMicrometerPerSec(),
                (short) 1000, (short) 1, (short) 1, (short) 1, (short) 1, false, false, 0, (short) 0);
        return new MotorControllerParameter(motorType, reverseDirectionTimeout, (short) 0, targetWindow, rangeEnable, minPosition, maxPosition, referenceSwitchPosition, boxId, motorDriverEl2521Parameter);
    }

    /**
     * The mapping is ELR to 0, STATIC to 1, QUADRATUR to 3 and STEPS to 4; 2 is never produced.
     * Any other constant gives -1, and null throws NullPointerException.
     */
    private int getMotorTypeFromEnum(final MotorType motorTypeEnum) {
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
