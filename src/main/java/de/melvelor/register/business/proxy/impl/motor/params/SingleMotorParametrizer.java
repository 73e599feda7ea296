/*
 * Builds one motor's parameter transfer object from its configuration and the machine unit's
 * reverting state, writes it to the controller, and then starts parameter-mode box communication.
 * The constructor keeps the services and configuration and reads the direction, feedback type and
 * type constant tables up front. parametrize calls sendParameter, which assembles a config part
 * (direction, limit and reference switches) and a controller part (type, timeout, position range,
 * EL2521 driver values). It packs them with the feedback type into a MotorParametersBin and
 * encodes that, with the three tables, into the variable element at the motor index. parametrize
 * is synchronized, so calls on one instance never overlap.
 */
package de.melvelor.register.business.proxy.impl.motor.params;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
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
import de.melvelor.register.business.proxy.impl.util.box.BoxCommunicationException;
import de.melvelor.register.domain.config.BoxId;
import de.melvelor.register.domain.config.MotorConfiguration;
import de.melvelor.register.machine.api.units.MachineUnit;

import org.apache.log4j.Logger;

/**
 * Writes the configured parameters of one motor, then runs the box communication in parameter
 * mode.
 */
class SingleMotorParametrizer {

    private static final Logger log = Logger.getLogger(SingleMotorParametrizer.class);

    /**
     * The same variable name MotorParameterDelegate initializes per motor index; both must stay
     * equal.
     */
    private String VAR_NAME = ".MOTOR_PARAMETERS";

    private final WriteService writeService;
    /**
     * Index of the VAR_NAME element this instance writes; it is used only for addressing and for
     * the log message.
     */
    private final int motorIndex;
    private final MotorConfiguration motorConfiguration;
    private final DirectionConstants directionConstants;
    private final FeedbackTypeConstants feedbackTypeConstants;
    private final TypeConstants typeConstants;
    /**
     * Read on every parametrize call, so a change in the reverting state between calls changes the
     * direction that is sent.
     */
    private final MachineUnit machineUnit;
    private final MotorBoxCommunication motorCommunication;


    /**
     * Apart from the three table reads, the constructor does no I/O; nothing is written to the
     * controller until parametrize runs.
     */
    SingleMotorParametrizer(ReadService readService, WriteService writeService, int motorIndex,
            MotorConfiguration motorConfiguration, MachineUnit machineUnit, MotorBoxCommunication motorCommunication) throws MotorException {
        super();
        this.writeService = writeService;
        this.motorIndex = motorIndex;
        this.motorConfiguration = motorConfiguration;
        this.machineUnit = machineUnit;
        this.motorCommunication = motorCommunication;
        
        // The constant tables are read at construction on the caller's thread, so connectivity
        // failures here surface before any worker thread starts.
        try {
            // If a later table read fails, the tables already read are dropped with the unfinished
            // instance, and the cause is wrapped in MotorException.
            this.directionConstants = new DirectionConstants(readService);
            this.feedbackTypeConstants = new FeedbackTypeConstants(readService);
            this.typeConstants = new TypeConstants(readService);
        } catch (ConnectivityException e) {
            throw new MotorException(e);
        }
    }

    /**
     * The parameter box communication starts only after the acknowledged write has returned
     * without an exception. Both failure types are rethrown as MotorException.
     */
    synchronized void parametrize() throws MotorException {
        try {
            sendParameter();
            motorCommunication.doCommunication(MotorBoxCommunication.MotorMode.PARAMETER);
            log.debug("Parametrizing motor " + this.motorIndex + " successful");
        } catch (final ConnectivityException e) {
            throw new MotorException(e);
        } catch (BoxCommunicationException e) {
            throw new MotorException(e);
        }
    }

    /**
     * The configuration getters are called anew on each call; no parameter values are cached
     * between calls.
     */
    private void sendParameter() throws ConnectivityException {
        // Addressed by this motor's index, the same index the delegate initialized.
        MotorParametersTransferObject motorParameters = this.writeService.newWriteVariable(MotorParametersTransferObject.class, VAR_NAME,
                new int[]{this.motorIndex});

        // The config part is built first; it is where the machine unit's reverting state is read.
        MotorConfigParameter motorConfigParameter = createMotorConfigParameter();
        MotorControllerParameter motorControllerParameter = createMotorControllerParameter();
        
        // The feedback type goes into the bin on its own, next to the two parameter parts.
        MotorParametersBin motorParametersBin = new MotorParametersBin(motorConfigParameter, motorControllerParameter, this.motorConfiguration.getFeedbackType());
        // The three constant tables read in the constructor are handed to the encoder together
        // with the bin.
        MotorParameters.writeTransferObject(this.typeConstants, this.feedbackTypeConstants, this.directionConstants, motorParametersBin,
                motorParameters);

        this.writeService.doAcknowledgedWrite(motorParameters);
    }

    /**
     * Configuration values are cast to the widths the driver parameter takes: base speed and
     * start/stop frequency to int, and the base frequency, factors and acceleration to short.
     */
    private MotorControllerParameter createMotorControllerParameter() {
        final int motorType = motorConfiguration.getMotorType();
        // Each (short) cast keeps only the low 16 bits, so values outside -32768..32767 wrap
        // around.
        final short reverseDirectionTimeout = (short) motorConfiguration.getTimeout().getValue();
        // The target window is fixed at 1 and the range check is switched off for every motor;
        // neither value comes from the configuration.
        final int targetWindow = 1;
        final boolean rangeEnable = false;
        // The range is symmetric around zero: a compensator range of 200 gives positions
        // -200..200.
        final int minPosition = -motorConfiguration.getCompensatorRangeTo();
        final int maxPosition = motorConfiguration.getCompensatorRangeTo();
        final int referenceSwitchPosition = motorConfiguration.getReferenceSwitchPositionMm();
        // The box id is taken from the configuration's digital motor output setting and passed on
        // as is.
        final BoxId boxId = this.motorConfiguration.getMotorOutputDigitalBoxId();
        // Start/stop frequency and acceleration are sent as 0 when the ramp function is off,
        // whatever the configuration holds.
        MotorDriverEl2521Parameter motorDriverEl2521Parameter = new MotorDriverEl2521Parameter(
                (int) this.motorConfiguration.getBaseSpeed().getValue(),
                (short) this.motorConfiguration.getMotorBaseFrequency(),
                (short) this.motorConfiguration.getControlFactorFast().getValue(),
                (short) this.motorConfiguration.getControlFactorSlow().getValue(), 
                (short) this.motorConfiguration.getPresetFactorFast().getValue(), 
                (short) this.motorConfiguration.getPresetFactorSlow().getValue(), 
                this.motorConfiguration.isOperateInNegativeLogicModeEL2521(), 
                this.motorConfiguration.isActivateRampFunction(),
                (int) (this.motorConfiguration.isActivateRampFunction() ? this.motorConfiguration.getStartStopFrequency().getValue() : 0),
                (short) (this.motorConfiguration.isActivateRampFunction() ? this.motorConfiguration.getAccDeceleration().getValue() : 0));

        // The driver parameters are nested inside the controller parameter rather than being
        // passed to the bin directly.
        MotorControllerParameter motorControllerParameter = new MotorControllerParameter(motorType, 
                reverseDirectionTimeout, 
                targetWindow, 
                rangeEnable, 
                minPosition, 
                maxPosition, 
                referenceSwitchPosition, 
                boxId, 
                motorDriverEl2521Parameter);
        return motorControllerParameter;
    }

    /**
     * Only the direction is derived here; the four switch settings and the reference direction are
     * copied from the configuration as they are.
     */
    private MotorConfigParameter createMotorConfigParameter() {
        final boolean invertMotorDirection;
        // The configured direction is flipped only when the unit's reverting value is TRUE
        // and the invert-if-reverse-printing flag is not FALSE. Example: with invert true,
        // reverting true and invert-if-reverse-printing true, the result is false. With reverting
        // false, it stays true.
        if (!Boolean.TRUE.equals(this.machineUnit.getRevertingListenable().readAdmitNullValue())) {
            // Boolean.TRUE.equals treats a null reverting value the same as FALSE, so an unset
            // value leaves the configured direction unchanged.
            invertMotorDirection = this.motorConfiguration.isInvertMotorDirection();
        } else {
            // Reached only when reverting is TRUE; a null invert-if-reverse-printing value would
            // throw NullPointerException from equals here.
            if (this.motorConfiguration.isInvertMotorDirectionIfReversePrinting().equals(Boolean.FALSE)) {
                invertMotorDirection = this.motorConfiguration.isInvertMotorDirection();
            } else {
                invertMotorDirection = !this.motorConfiguration.isInvertMotorDirection();
            }
        }

        final boolean limitSwitchesEnable = motorConfiguration.isLimitSwitchesEnabled();
        final boolean limitSwitchesLevel = motorConfiguration.isLimitSwitchesLevel();
        final boolean referenceSwitchEnable = motorConfiguration.isReferenceSwitchEnabled();
        final boolean referenceSwitchLevel = motorConfiguration.isReferenceSwitchLevel();
        // The reference direction is passed on as the raw configured int, with no check of its
        // range.
        final int referenceDirection = motorConfiguration.getReferenceDirection();
        MotorConfigParameter motorConfigParameter = new MotorConfigParameter(invertMotorDirection, 
                limitSwitchesEnable, 
                limitSwitchesLevel, 
                referenceSwitchEnable, 
                referenceSwitchLevel, referenceDirection);
        return motorConfigParameter;
    }

}
