/*
 * Builds the parameter block for one motor, writes it to the controller and then runs the motor
 * box communication in parameter mode. The constructor reads the direction, feedback type and type
 * constants through the read service and gets a box communication for the motor index. A
 * ConnectivityException there becomes a MotorException, so no parametrizer exists for that motor.
 * The block is built from two parts: a config part covering direction and switches, and a
 * controller part covering type, timeout, positions and EL2521 driver values. These are merged
 * with the configured feedback type before the acknowledged write.
 */
package de.melvelor.register.business.proxy.impl.motor.params;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnit;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.constants.DirectionConstants;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.constants.FeedbackTypeConstants;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.constants.TypeConstants;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.transferobjects.MotorParametersTransferObject;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.writer.MotorConfigParameter;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.writer.MotorControllerParameter;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.writer.MotorDriverEl2521Parameter;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.writer.MotorParameters;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.writer.MotorParametersBin;
import de.melvelor.register.business.proxy.impl.motor.MotorException;
import de.melvelor.register.business.proxy.impl.motor.communication.MotorBoxCommunication;
import de.melvelor.register.business.proxy.impl.motor.communication.MotorBoxCommunicationFactory;
import de.melvelor.register.business.proxy.impl.util.box.BoxCommunicationException;
import de.melvelor.register.business.service.BoxId;
import de.melvelor.register.business.service.MotorConfiguration;

import org.apache.log4j.Logger;

/**
 * Parametrizer for a single motor.
 */
class SingleMotorParametrizer {
    private static final Logger log = Logger.getLogger(SingleMotorParametrizer.class);
    /**
     * Same variable name that MotorParameterDelegate uses when it initializes the per-motor
     * objects, so both address the same element for a given motor index.
     */
    private String VAR_NAME = ".MOTOR_PARAMETERS";

    private final WriteService writeService;
    private final int motorIndex;
    private final MotorConfiguration motorConfiguration;
    private final DirectionConstants directionConstants;
    private final FeedbackTypeConstants feedbackTypeConstants;
    private final TypeConstants typeConstants;
    private final MachineUnit machineUnit;
    private final MotorBoxCommunication motorCommunication;

    /**
     * Constructor.
     *
     * @param readService        The reader to get initialisation parameters (ADS Read access).
     * @param writeService       The writer for parameter transfer (ADS Read/Write access).
     * @param motorIndex         The motor index used for IO address calculation.
     * @param motorConfiguration The motor configuration for the motor of the specified index.
     * @param machineUnit        The machine unit the motor belongs to.
     */
    SingleMotorParametrizer(ReadService readService, WriteService writeService, int motorIndex,
                            MotorConfiguration motorConfiguration, MachineUnit machineUnit) throws MotorException {
        this.writeService = writeService;
        this.motorIndex = motorIndex;
        this.motorConfiguration = motorConfiguration;
        this.machineUnit = machineUnit;

        try {
            // The constants are read once here, so every later parametrize() call on this instance
            // uses the values seen at construction.
            this.directionConstants = new DirectionConstants(readService);
            this.feedbackTypeConstants = new FeedbackTypeConstants(readService);
            this.typeConstants = new TypeConstants(readService);
            MotorBoxCommunicationFactory motorBoxCommunicationFactory = new MotorBoxCommunicationFactory(readService, writeService);
            // The box communication is bound to this motor index and is later driven in PARAMETER
            // mode once the block has been written.
            this.motorCommunication = motorBoxCommunicationFactory.create(motorIndex);
        } catch (ConnectivityException e) {
            throw new MotorException(e);
        }
    }

    /**
     * In MotorParameterDelegate each instance is created for one thread, and this lock serializes
     * any calls on the same instance. Both connectivity and box failures are wrapped in
     * MotorException, so the calling thread records one exception type per motor index.
     */
    synchronized void parametrize() throws MotorException {
        try {
            sendParameter();
            motorCommunication.doCommunication(MotorBoxCommunication.MotorMode.PARAMETER);
            log.debug("Parametrizing motor " + motorIndex + " successful");
        } catch (ConnectivityException e) {
            throw new MotorException(e);
        } catch (BoxCommunicationException e) {
            throw new MotorException(e);
        }
    }

    private void sendParameter() throws ConnectivityException {
        // The index array {motorIndex} selects this motor's element of the variable. The returned
        // object is filled in place and then written.
        MotorParametersTransferObject motorParameters = (MotorParametersTransferObject) writeService.newWriteVariable(MotorParametersTransferObject.class, VAR_NAME, new int[]{motorIndex});

        MotorConfigParameter motorConfigParameter = createMotorConfigParameter();
        MotorControllerParameter motorControllerParameter = createMotorControllerParameter();

        MotorParametersBin motorParametersBin = new MotorParametersBin(motorConfigParameter, motorControllerParameter,
                motorConfiguration.getFeedbackType());

        // MotorParameters maps the binary parameter set onto the transfer object, using the
        // constants read in the constructor.
        MotorParameters.writeTransferObject(typeConstants, feedbackTypeConstants, directionConstants,
                motorParametersBin, motorParameters);

        // The calls run in sequence, so this write returns before the box communication in
        // parametrize() starts.
        writeService.doAcknowledgedWrite(motorParameters);
    }

    private MotorControllerParameter createMotorControllerParameter() {
        int motorType = motorConfiguration.getMotorType();

        // The narrowing cast keeps only the low 16 bits; for example, a timeout of 40000 becomes
        // -25536.
        short reverseDirectionTimeout = (short) motorConfiguration.getTimeout().getValue();
        int targetWindow = 1; // TODO discuss
        boolean rangeEnable = false; // TODO discuss
        // The position window is symmetric around zero: a compensator range of 5 gives minPosition
        // -5 and maxPosition 5, while rangeEnable stays false.
        int minPosition = -motorConfiguration.getCompensatorRangeTo(); // TODO discuss
        int maxPosition = motorConfiguration.getCompensatorRangeTo(); // TODO discuss
        int referenceSwitchPosition = motorConfiguration.getReferenceSwitchPositionMm();

        // only necessary for stepper motor control with EL2521
        BoxId boxId = motorConfiguration.getMotorOutputDigitalBoxId();

        // When the ramp function is off, the start/stop frequency and acc/deceleration are sent as
        // 0 whatever is configured. For example, with the ramp off and a configured frequency of
        // 200, the driver receives 0. The short casts truncate values outside the short range.
        MotorDriverEl2521Parameter motorDriverEl2521Parameter = new MotorDriverEl2521Parameter(
                (int) motorConfiguration.getBaseSpeed().getValue(), (short)motorConfiguration.getMotorBaseFrequency(),
                (short) motorConfiguration.getControlFactorFast().getValue(),
                (short) motorConfiguration.getControlFactorSlow().getValue(),
                (short) motorConfiguration.getPresetFactorFast().getValue(),
                (short) motorConfiguration.getPresetFactorSlow().getValue(),
                motorConfiguration.isOperateInNegativeLogicModeEL2521(),
                motorConfiguration.isActivateRampFunction(),
                (int) ((motorConfiguration.isActivateRampFunction()) ? motorConfiguration.getStartStopFrequency().getValue() : 0),
                (short) ((motorConfiguration.isActivateRampFunction()) ? motorConfiguration.getAccDeceleration().getValue() : 0));

        return new MotorControllerParameter(motorType, reverseDirectionTimeout, targetWindow,
                rangeEnable, minPosition, maxPosition,
                referenceSwitchPosition, boxId, motorDriverEl2521Parameter);
    }

    private MotorConfigParameter createMotorConfigParameter() {
        boolean invertMotorDirection;
        // A null reverting reading counts as not reverting, because Boolean.TRUE.equals(null) is
        // false.
        if (!Boolean.TRUE.equals((Boolean) machineUnit.getRevertingListenable().readAdmitNullValue())) {
            invertMotorDirection = motorConfiguration.isInvertMotorDirection();
        } else { // reverting
            // While reverting, the configured direction is kept unless reverse printing demands
            // inversion. For example, a configured invert of true with the reverse flag TRUE
            // yields false.
            if (motorConfiguration.isInvertMotorDirectionIfReversePrinting().equals(Boolean.FALSE)) {
                invertMotorDirection = motorConfiguration.isInvertMotorDirection();
            } else { // invert again when reverse printing requires it
                invertMotorDirection = !(motorConfiguration.isInvertMotorDirection());
            }
        }

        boolean limitSwitchesEnable = motorConfiguration.isLimitSwitchesEnabled();
        boolean limitSwitchesLevel = motorConfiguration.isLimitSwitchesLevel();
        boolean referenceSwitchEnable = motorConfiguration.isReferenceSwitchEnabled();
        boolean referenceSwitchLevel = motorConfiguration.isReferenceSwitchLevel();
        int referenceDirection = motorConfiguration.getReferenceDirection();

        // The switch and reference settings pass through unchanged; only the motor direction
        // depends on the machine unit's reverting state.
        return new MotorConfigParameter(invertMotorDirection, limitSwitchesEnable, limitSwitchesLevel,
                referenceSwitchEnable, referenceSwitchLevel, referenceDirection);
    }
}
