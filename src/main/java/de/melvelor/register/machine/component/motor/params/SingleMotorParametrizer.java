/*
 * Builds and sends the parameters for one motor. The constructor reads the direction,
 * feedback-type and type constants through the read service and, when an EtherCAT box is given,
 * prepares an EL2521 SDO proxy for it. parametrize converts the motor configuration into
 * controller parameters and writes them into the motor's cached transfer object with an
 * acknowledged write. For motor types 3 to 5 with a box, it also sends SDO settings.
 * parametrizeMotorDirection writes only the direction configuration into the same cached object.
 * Both report connectivity failures as MotorException.
 */
package de.melvelor.register.machine.component.motor.params;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.ethercat.EtherCATBox;
import de.melvelor.register.domain.config.BoxId;
import de.melvelor.register.domain.config.MotorConfiguration;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.component.motion.params.constants.DirectionConstants;
import de.melvelor.register.machine.component.motion.params.constants.FeedbackTypeConstants;
import de.melvelor.register.machine.component.motion.params.constants.TypeConstants;
import de.melvelor.register.machine.component.motion.params.sdo.EL2521ParameterSDOWriter;
import de.melvelor.register.machine.component.motion.params.transferobjects.MotorConfigTransferObject;
import de.melvelor.register.machine.component.motion.params.transferobjects.MotorParametersTransferObject;
import de.melvelor.register.machine.component.motion.params.writer.MotorConfigParameter;
import de.melvelor.register.machine.component.motion.params.writer.MotorControllerConfig;
import de.melvelor.register.machine.component.motion.params.writer.MotorControllerParameter;
import de.melvelor.register.machine.component.motion.params.writer.MotorDriverEl2521Parameter;
import de.melvelor.register.machine.component.motion.params.writer.MotorParameters;
import de.melvelor.register.machine.component.motion.params.writer.MotorParametersBin;
import de.melvelor.register.machine.component.motor.MotorException;

import org.apache.log4j.Logger;

class SingleMotorParametrizer {


    private static final Logger logger = Logger.getLogger(SingleMotorParametrizer.class);

    private final EtherCATBox etherCATBox;
    private final WriteService writeService;
    private final int motorIndex;
    private final MotorConfiguration motorConfiguration;
    private final DirectionConstants directionConstants;
    private final FeedbackTypeConstants feedbackTypeConstants;
    private final TypeConstants typeConstants;
    private final MachineUnit machineUnit;
    private final int ekrCanOpenPort;
    private final MotorWriteVariables motorWriteVariables;
    /**
     * Left unset when no box is given, so its getters return null. sendParameter only uses it when
     * etherCATBox is non-null.
     */
    private final MotorEL2521SDOWriteProxy motorEL2521WriteProxy;

    SingleMotorParametrizer(EtherCATBox etherCATBox, ReadService readService, WriteService writeService, int motorIndex, MotorConfiguration motorConfiguration,
            MotorWriteVariables motorWriteVariables, MachineUnit machineUnit, int ekrCanOpenPort) throws MotorException {
        this.etherCATBox = etherCATBox;
        this.writeService = writeService;
        this.motorIndex = motorIndex;
        this.motorConfiguration = motorConfiguration;
        this.motorWriteVariables = motorWriteVariables;
        this.machineUnit = machineUnit;
        this.ekrCanOpenPort = ekrCanOpenPort;
        motorEL2521WriteProxy = new MotorEL2521SDOWriteProxy();

        // The constants are read once here, so a read failure aborts construction with
        // MotorException and no parametrization of this motor takes place.
        try {
            directionConstants = new DirectionConstants(readService);
            feedbackTypeConstants = new FeedbackTypeConstants(readService);
            typeConstants = new TypeConstants(readService);
            if (etherCATBox != null) {
                motorEL2521WriteProxy.set(etherCATBox);
            }
        } catch (ConnectivityException e) {
            throw new MotorException(e);
        }
    }


    /**
     * The direction is flipped relative to the configuration only when the unit's reverting value
     * reads TRUE and invert-if-reverse-printing is not FALSE. A null or false reverting value
     * keeps the configured direction. Example: configured invert true, reverting TRUE and
     * invert-if-reverse TRUE give false; the same with invert-if-reverse FALSE gives true.
     */
    private MotorConfigParameter createMotorConfigParameter() {
        boolean invertMotorDirection;
        if (!Boolean.TRUE.equals(machineUnit.getRevertingListenable().readAdmitNullValue())) {
            invertMotorDirection = motorConfiguration.isInvertMotorDirection();
        } else {
            // Only this flag decides whether reverse printing flips the configured direction.
            if (motorConfiguration.isInvertMotorDirectionIfReversePrinting().equals(Boolean.FALSE))
                invertMotorDirection = motorConfiguration.isInvertMotorDirection();
            else
                invertMotorDirection = !motorConfiguration.isInvertMotorDirection();
        }
        boolean limitSwitchesEnable = motorConfiguration.isLimitSwitchesEnabled();
        boolean limitSwitchesLevel = motorConfiguration.isLimitSwitchesLevel();
        boolean referenceSwitchEnable = motorConfiguration.isReferenceSwitchEnabled();
        boolean referenceSwitchLevel = motorConfiguration.isReferenceSwitchLevel();
        int referenceDirection = motorConfiguration.getReferenceDirection();

        return new MotorConfigParameter(invertMotorDirection, limitSwitchesEnable, limitSwitchesLevel, referenceSwitchEnable, referenceSwitchLevel, referenceDirection);
    }

    /**
     * The cached transfer object is shared with sendParameter, so only its motor-config part is
     * rewritten here. The whole object, including values a previous full run left in it, is then
     * sent with an acknowledged write.
     */
    private void sendMotorDirectionParameter() throws ConnectivityException {
        MotorParametersTransferObject motorParameters = motorWriteVariables.getMotorParametersTransferObject(motorIndex);
        MotorConfigTransferObject motorConfigTransferObject = motorParameters.getConfig().getMotorConfig();

        MotorConfigParameter motorConfigParameter = createMotorConfigParameter();

        MotorControllerConfig.writeTransferObject(directionConstants, motorConfigParameter, motorConfigTransferObject);

        writeService.doAcknowledgedWrite(motorParameters);
    }

    /**
     * Synchronized on this parametrizer, so a direction run and a full run on the same instance
     * cannot interleave their filling and sending of the transfer object.
     */
    synchronized void parametrizeMotorDirection() throws MotorException {
        try {
            sendMotorDirectionParameter();
            logger.debug("Parametrizing motor direction " + motorIndex + " successful");
        } catch (ConnectivityException e) {
            throw new MotorException(e);
        }
    }

    /**
     * For motor type 2, the reverse-direction delay is added to the timeout: a timeout of 100 and
     * a delay of 20 give 120. Both values are narrowed to short, so a sum above 32767 wraps to a
     * negative value.
     */
    private MotorControllerParameter createMotorControllerParameter() {
        int motorType = motorConfiguration.getMotorType();
        short reverseDirectionTimeout = (short) motorConfiguration.getReverseDirectionTimeout().getValue();
        if (motorType == 2) {
            reverseDirectionTimeout = (short) (reverseDirectionTimeout + motorConfiguration.getReverseDirectionDelay().getValue());
        }
        short reverseDirectionDelay = (short) motorConfiguration.getReverseDirectionDelay().getValue();
        // The target window and range enable are fixed rather than configured. The position range
        // is symmetric around zero: a compensator range of 50 gives -50 to 50.
        int targetWindow = 1;
        boolean rangeEnable = false;
        int minPosition = -motorConfiguration.getCompensatorRangeTo();
        int maxPosition = motorConfiguration.getCompensatorRangeTo();
        int referenceSwitchPosition = motorConfiguration.getReferenceSwitchPositionMm();
        BoxId boxId = motorConfiguration.getMotorOutputDigitalBoxId();

        // Start/stop frequency and acceleration are sent as 0 whenever the ramp function is off,
        // whatever values are configured.
        MotorDriverEl2521Parameter motorDriverEl2521Parameter = new MotorDriverEl2521Parameter(
                (int) motorConfiguration.getBaseSpeed().getValue(), (short) motorConfiguration.getMotorBaseFrequency(), (short) motorConfiguration.getControlFactorFast().getValue(),
                (short) motorConfiguration.getControlFactorSlow().getValue(), (short) motorConfiguration.getPresetFactorFast().getValue(), (short) motorConfiguration.getPresetFactorSlow().getValue(),
                motorConfiguration.isOperateInNegativeLogicModeEL2521(), motorConfiguration.isActivateRampFunction(),
                (int) (motorConfiguration.isActivateRampFunction() ? motorConfiguration.getStartStopFrequency().getValue() : 0),
                (short) (motorConfiguration.isActivateRampFunction() ? motorConfiguration.getAccDeceleration().getValue() : 0));
        MotorControllerParameter motorControllerParameter = new MotorControllerParameter(motorType, reverseDirectionTimeout, reverseDirectionDelay, targetWindow, rangeEnable, minPosition,
                maxPosition, referenceSwitchPosition, boxId, motorDriverEl2521Parameter);
        return motorControllerParameter;
    }

    /**
     * The transfer object is written and acknowledged first, so SDO settings are sent only if that
     * write succeeded.
     */
    private void sendParameter() throws ConnectivityException {
        MotorParametersTransferObject motorParameters = motorWriteVariables.getMotorParametersTransferObject(motorIndex);
        MotorControllerParameter motorControllerParameter = createMotorControllerParameter();

        // The feedback type travels beside the controller parameters and is mapped through
        // feedbackTypeConstants when the transfer object is filled.
        MotorParametersBin motorParametersBin = new MotorParametersBin(motorControllerParameter, motorConfiguration.getFeedbackType());

        MotorParameters.writeTransferObject(typeConstants, feedbackTypeConstants, ekrCanOpenPort, motorParametersBin, motorParameters);
        writeService.doAcknowledgedWrite(motorParameters);

        // The type is taken from the built parameters, which carry the configured motor type
        // unchanged.
        int motorType = motorControllerParameter.getMotorType();
        // EL2521 motor types additionally get their settings via SDO
        if (etherCATBox != null && (motorType == 3 || motorType == 4 || motorType == 5)) {
            // The two SDO objects are filled from the same controller parameters just sent through
            // the transfer object.
            EL2521ParameterSDOWriter.writeTransferObjects(motorEL2521WriteProxy.getFeatureBitsTransferObject(), motorEL2521WriteProxy.getUserSettingsTransferObject(),
                    motorControllerParameter);
            // The proxy's MotorException is rewrapped as ConnectivityException so that parametrize
            // handles both failure paths in one catch. There it is wrapped again in a
            // MotorException.
            try {
                motorEL2521WriteProxy.write();
            } catch (MotorException e) {
                throw new ConnectivityException(e);
            }
        }
    }

    /**
     * Same locking as parametrizeMotorDirection. A failure is logged by the calling worker, and
     * this method logs only success.
     */
    synchronized void parametrize() throws MotorException {
        try {
            sendParameter();
            logger.debug("Parametrizing motor " + motorIndex + " successful");
        } catch (ConnectivityException e) {
            throw new MotorException(e);
        }
    }
}
