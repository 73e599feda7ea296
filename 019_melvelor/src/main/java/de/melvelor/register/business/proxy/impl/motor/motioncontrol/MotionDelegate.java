/*
 * Keeps one MotionControl per motor, keyed by motor index, with a length motor and a side motor
 * for each installed machine unit. It also registers and unregisters each control's feedback
 * object as a listener on the controller's motor feedback variable. parametrize releases the
 * previous controls, rebuilds the map from the motor configurations and the unit's configured
 * directions, and clears the registration flag. switchOn registers the feedback of every control
 * in the map at its PLC index, and switchOff unregisters it. The flag makes a repeated switchOn or
 * switchOff return without doing anything, and switchOn only registers controls that the last
 * parametrize put in the map.
 */
package de.melvelor.register.business.proxy.impl.motor.motioncontrol;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.proxy.impl.machine.api.units.directions.ConfiguredDirections;
import de.melvelor.register.business.proxy.impl.machine.api.units.motion.MotionConfiguration;
import de.melvelor.register.business.proxy.impl.motioncontrol.MotionControlFactory;
import de.melvelor.register.business.proxy.impl.motioncontrol.MotionControlImpl;
import de.melvelor.register.business.proxy.impl.motioncontrol.MotionFeedbackImpl;
import de.melvelor.register.business.proxy.impl.motioncontrol.MotorFeedbackTransferObject;
import de.melvelor.register.business.proxy.impl.motor.MotorException;
import de.melvelor.register.business.proxy.impl.motor.MotorToMotorPlc;
import de.melvelor.register.business.service.IMotorConfigurationFacade;
import de.melvelor.register.business.service.MotorConfiguration;
import de.melvelor.register.machine.functioncontrol.motion.MotionControl;
import de.melvelor.register.machine.impl.PrintUnitToMotor;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;

public class MotionDelegate {

    private static final String FEEDBACK_VAR_NAME = ".OUT_MOTOR_PROCESS_DATA";
    private static final String COMMANDS_VAR_NAME = ".COMMAND_MOTOR_HMI";

    /**
     * A TreeMap keeps the motor indices in ascending order, so the switchOn and switchOff loops
     * visit the motors in index order.
     */
    private final SortedMap<Integer, MotionControl> motionControlMap;
    private final ReadService readService;
    private final WriteService writeService;
    private final MachineUnitRepository machineUnitRepository;
    /**
     * This flag becomes true only after switchOn has registered every entry, and false after a
     * full switchOff or a parametrize.
     */
    private boolean isMotorFeedbackRegistered;
    private final ExecutorService executorService;
    /**
     * This value is passed unchanged to every MotionControlFactory.create call.
     */
    private final int placeCommandsTriggerTimeDelayMs;

    public MotionDelegate(ReadService rs,
                          WriteService ws,
                          MachineUnitRepository mur,
                          ExecutorService executorService,
                          int placeCommandsTriggerTimeDelayMs) {
        motionControlMap = new TreeMap<>();

        writeService = ws;
        readService = rs;
        machineUnitRepository = mur;
        isMotorFeedbackRegistered = false;
        this.executorService = executorService;
        this.placeCommandsTriggerTimeDelayMs = placeCommandsTriggerTimeDelayMs;
    }

    public void parametrize(IMotorConfigurationFacade allMotorConfigurations) throws ConnectivityException {
        // Controls from an earlier call are disposed and the map is emptied first, so only the
        // currently installed units end up with entries.
        dispose();

        // The installed unit count is read from the repository again each time the loop condition
        // is checked.
        for (int i = 0;
             i < machineUnitRepository.getInstalledMachineUnitsListenable().readAdmitNullValue();
             i++) {
            int lengthMotorIndex = PrintUnitToMotor.getMotorIndex(i, PrintUnitToMotor.Direction.LENGTH);
            MotorConfiguration configLength = allMotorConfigurations.getMotorConfigurationLength(i);

            ConfiguredDirections directions = machineUnitRepository.getMachineUnit(i).getConfiguredDirections();

            // The feedback argument is true when the length direction's position feedback type is
            // anything other than NONE. The speed argument is the base speed times the slow preset
            // factor, so a base of 50 with a factor of 2 gives 100.
            motionControlMap.put(lengthMotorIndex,
                    MotionControlFactory.create(writeService,
                            readService,
                            MotionControlFactory.MotorVelocity.PRESET_SLOW,
                            lengthMotorIndex,
                            executorService,
                            placeCommandsTriggerTimeDelayMs,
                            ! directions.getConfiguredDirectionLength().getMotionConfiguration().getPositionFeedbackType()
                                    .equals(MotionConfiguration.PositionFeedbackType.NONE),
                            configLength.getCompensatorRangeFrom(),
                            configLength.getCompensatorRangeTo(),
                            configLength.getBaseSpeed().getValue() *
                                    configLength.getPresetFactorSlow().getValue(),
                            COMMANDS_VAR_NAME));

            // The side motor is built the same way, from the side configuration and the side
            // direction's feedback type.
            int sideMotorIndex = PrintUnitToMotor.getMotorIndex(i, PrintUnitToMotor.Direction.SIDE);
            MotorConfiguration configSide = allMotorConfigurations.getMotorConfigurationSide(i);
            motionControlMap.put(sideMotorIndex,
                    MotionControlFactory.create(writeService,
                            readService,
                            MotionControlFactory.MotorVelocity.PRESET_SLOW,
                            sideMotorIndex,
                            executorService,
                            placeCommandsTriggerTimeDelayMs,
                            ! directions.getConfiguredDirectionSide().getMotionConfiguration().getPositionFeedbackType()
                                    .equals(MotionConfiguration.PositionFeedbackType.NONE),
                            configSide.getCompensatorRangeFrom(),
                            configSide.getCompensatorRangeTo(),
                            configSide.getBaseSpeed().getValue() *
                                    configSide.getPresetFactorSlow().getValue(),
                            COMMANDS_VAR_NAME));
        }
        // The controls just created have not been registered yet, so the flag is cleared and the
        // next switchOn will register them.
        isMotorFeedbackRegistered = false;
    }

    /**
     * Returns null for any index that the last parametrize did not put in the map.
     */
    public MotionControl getMotionControl(int motorIndex) {
        return motionControlMap.get(motorIndex);
    }

    public void switchOn() throws MotorException {
        // Returning early here keeps a second switchOn from registering the same listeners twice.
        if (isMotorFeedbackRegistered) {
            return;
        }
        for (Map.Entry<Integer, MotionControl> e : motionControlMap.entrySet()) {
            // Registration uses the motor's PLC index, which is mapped from the map key, not the
            // key itself.
            int motorPlcIndex = MotorToMotorPlc.getMotorPlcIndex(e.getKey());
            try {
                // The feedback is cast to MotionFeedbackImpl, so a feedback object of any other
                // type throws ClassCastException.
                readService.register(MotorFeedbackTransferObject.class,
                        (MotionFeedbackImpl) e.getValue().getMotionFeedback(),
                        FEEDBACK_VAR_NAME,
                        motorPlcIndex);
            } catch (ConnectivityException connectivityException) {
                // The first failure ends the loop. Motors registered before it stay registered and
                // the flag stays false, so a later switchOn registers those motors again.
                throw new MotorException("Caught exception when registering motion feedback listener (motorPlcIndex=" + motorPlcIndex + ")",
                        connectivityException);
            }
        }
        isMotorFeedbackRegistered = true;
    }

    public void switchOff() throws MotorException {
        // Returning early here skips unregistering when switchOn never completed or switchOff has
        // already run.
        if (!isMotorFeedbackRegistered) {
            return;
        }
        for (Map.Entry<Integer, MotionControl> e : motionControlMap.entrySet()) {
            int motorPlcIndex = MotorToMotorPlc.getMotorPlcIndex(e.getKey());
            try {
                readService.unregister(MotorFeedbackTransferObject.class,
                        (MotionFeedbackImpl) e.getValue().getMotionFeedback(),
                        FEEDBACK_VAR_NAME,
                        motorPlcIndex);
            } catch (ConnectivityException connectivityException) {
                // As in switchOn, a failure leaves the remaining motors registered and the flag
                // unchanged, so it stays true.
                throw new MotorException("Caught exception when unregistering motion feedback listener (motorPlcIndex=" + motorPlcIndex + ")",
                        connectivityException);
            }
        }
        isMotorFeedbackRegistered = false;
    }

    public void dispose() {
        for (MotionControl control : motionControlMap.values()) {
            // Only MotionControlImpl instances get a dispose call. Any other MotionControl is
            // simply dropped when the map is cleared.
            if (control instanceof MotionControlImpl) {
                ((MotionControlImpl) control).dispose();
            }
        }
        motionControlMap.clear();
    }
}
