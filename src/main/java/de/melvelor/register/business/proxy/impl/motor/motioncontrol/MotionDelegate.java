/*
 * Builds and tracks the motion controls for the motors of every installed machine unit, two per
 * unit, one for the length direction and one for the side direction. parametrize discards the
 * previous controls and creates new ones from the motor configuration and each unit's configured
 * directions. switchOn then registers each control's feedback object for the PLC feedback
 * variable, and switchOff unregisters them. A flag keeps the two from repeating, and dispose
 * releases the controls.
 */
package de.melvelor.register.business.proxy.impl.motor.motioncontrol;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.motioncontrol.MotionControlFactory;
import de.melvelor.register.business.proxy.impl.motioncontrol.MotionControlImpl;
import de.melvelor.register.business.proxy.impl.motioncontrol.MotionFeedbackImpl;
import de.melvelor.register.business.proxy.impl.motioncontrol.MotorFeedbackTransferObject;
import de.melvelor.register.business.proxy.impl.motor.MotorException;
import de.melvelor.register.business.proxy.impl.motor.MotorToMotorPlc;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.domain.config.MotorConfiguration;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.MachineUnitFilter;
import de.melvelor.register.machine.api.units.directions.ConfiguredDirections;
import de.melvelor.register.machine.api.units.motion.MotionConfiguration;
import de.melvelor.register.machinestate.functioncontrol.motion.MotionControl;
import de.melvelor.register.machine.component.common.PrintUnitToMotor;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;

public class MotionDelegate {

    /**
     * Symbolic name of the feedback variable; each control's feedback is registered on it at that
     * motor's PLC index.
     */
    private static final String FEEDBACK_VAR_NAME =
        ".OUT_MOTOR_PROCESS_DATA";

    /**
     * Symbolic name of the command variable, passed to every motion control that parametrize
     * creates.
     */
    private static final String COMMANDS_VAR_NAME =
        ".COMMAND_MOTOR_HMI";

    /**
     * Motion controls keyed by motor index; the tree order makes switchOn and switchOff visit
     * motors in ascending index order.
     */
    private final SortedMap<Integer, MotionControl> motionControlMap =
        new TreeMap<>();

    private final ReadService readService;
    private final WriteService writeService;
    private final Machine machine;
    private final ExecutorService executorService;
    private final int placeCommandsTriggerTimeDelayMs;

    /**
     * True between a completed switchOn and the next switchOff or parametrize; while it holds,
     * switchOn returns at once, and while it is false, switchOff returns at once.
     */
    private boolean isMotorFeedbackRegistered = false;

    public MotionDelegate(ReadService readService, WriteService writeService,
        Machine machine, ExecutorService executorService,
        int placeCommandsTriggerTimeDelayMs) {
        this.writeService = writeService;
        this.readService = readService;
        this.machine = machine;
        this.executorService = executorService;
        this.placeCommandsTriggerTimeDelayMs = placeCommandsTriggerTimeDelayMs;
    }

    public void parametrize(IMotorConfigurationFacade allMotorConfigurations)
        throws ConnectivityException {
        // Disposing first releases the controls of a previous run and empties the map, so only
        // units installed now get entries.
        dispose();

        MachineUnitFilter filter =
            machine.getMachineUnitRepository().getMachineUnitFilters()
                .getInstalledMachineUnits();

        // For each installed unit, two controls are created, each built from the unit's motor
        // configuration for that direction.
        for (MachineUnit machineUnit : machine.getMachineUnitRepository()
            .getMachineUnits(filter)) {

            int motorIndexLength =
                PrintUnitToMotor.getMotorIndex(machineUnit.getIndex(),
                    PrintUnitToMotor.Direction.LENGTH);

            // get configuration for the current motor unit index
            MotorConfiguration motorConfigurationLength =
                allMotorConfigurations
                    .getMotorConfigurationLength(machineUnit.getIndex());

            ConfiguredDirections configuredDirections =
                machineUnit.getConfiguredDirections();

            // The feedback argument is true unless this direction's position feedback type is
            // NONE; the speed is base speed times the slow preset factor, so a base of 50 with
            // factor 2 gives 100.
            motionControlMap.put(motorIndexLength,
                MotionControlFactory.create(writeService, readService,
                    MotionControlFactory.MotorVelocity.PRESET_SLOW, motorIndexLength,
                    executorService, placeCommandsTriggerTimeDelayMs,
                    !(configuredDirections.getConfiguredDirectionLength()
                        .getMotionConfiguration().getPositionFeedbackType().equals(MotionConfiguration.PositionFeedbackType.NONE)),
                    motorConfigurationLength.getCompensatorRangeFrom(),
                    motorConfigurationLength.getCompensatorRangeTo(),
                    motorConfigurationLength.getBaseSpeed().getValue() * motorConfigurationLength
                        .getPresetFactorSlow().getValue(),
                    COMMANDS_VAR_NAME));

            int motorIndexSide =
                PrintUnitToMotor.getMotorIndex(machineUnit.getIndex(),
                    PrintUnitToMotor.Direction.SIDE);

            MotorConfiguration motorConfigurationSide =
                allMotorConfigurations
                    .getMotorConfigurationSide(machineUnit.getIndex());

            motionControlMap.put(motorIndexSide,
                MotionControlFactory.create(writeService, readService,
                    MotionControlFactory.MotorVelocity.PRESET_SLOW, motorIndexSide,
                    executorService, placeCommandsTriggerTimeDelayMs,
                    !(configuredDirections.getConfiguredDirectionSide()
                        .getMotionConfiguration().getPositionFeedbackType().equals(MotionConfiguration.PositionFeedbackType.NONE)),
                    motorConfigurationSide.getCompensatorRangeFrom(),
                    motorConfigurationSide.getCompensatorRangeTo(),
                    motorConfigurationSide.getBaseSpeed().getValue() * motorConfigurationSide
                        .getPresetFactorSlow().getValue(),
                        COMMANDS_VAR_NAME));
        
        }

        // The new controls have no feedback registered yet, so the next switchOn registers all of
        // them.
        isMotorFeedbackRegistered = false;
    }

    /**
     * Returns null for an index with no control, including every index before the first
     * parametrize.
     */
    public MotionControl getMotionControl(int motorIndex) {
        return motionControlMap.get(motorIndex);
    }

    public void switchOn() throws MotorException {
        if (isMotorFeedbackRegistered) {
            return;
        }

        for (Map.Entry<Integer, MotionControl> entry : motionControlMap
            .entrySet()) {
            // The map key is the motor index; MotorToMotorPlc converts it to the index used within
            // the feedback variable.
            int motorPlcIndex =
                MotorToMotorPlc.getMotorPlcIndex(entry.getKey());

            try {
                readService
                    .register(MotorFeedbackTransferObject.class,
                        (MotionFeedbackImpl) entry.getValue()
                            .getMotionFeedback(), FEEDBACK_VAR_NAME,
                        new int[]{motorPlcIndex});
            } catch (ConnectivityException e) {
                // Registrations made before the failing one remain and the flag stays false, so a
                // later switchOn registers every entry again.
                throw new MotorException(
                    "Caught exception when registering motion feedback listener (motorPlcIndex="
                        + motorPlcIndex + ")", e);
            }
        }

        isMotorFeedbackRegistered = true;
    }

    public void switchOff() throws MotorException {
        if (!isMotorFeedbackRegistered) {
            return;
        }

        for (Map.Entry<Integer, MotionControl> entry : motionControlMap
            .entrySet()) {
            int motorPlcIndex =
                MotorToMotorPlc.getMotorPlcIndex(entry.getKey());

            try {
                // Uses the same class, feedback object, variable and index as the registration in
                // switchOn, so each one is matched.
                readService
                    .unregister(MotorFeedbackTransferObject.class,
                        (MotionFeedbackImpl) entry.getValue()
                            .getMotionFeedback(), FEEDBACK_VAR_NAME,
                        new int[]{motorPlcIndex});
            } catch (ConnectivityException e) {
                throw new MotorException(
                    "Caught exception when unregistering motion feedback listener (motorPlcIndex="
                        + motorPlcIndex + ")", e);
            }
        }


        isMotorFeedbackRegistered = false;
    }

    public void dispose() {
        // Only MotionControlImpl instances get dispose called; every entry is removed from the map
        // either way.
        for (MotionControl motionControl : motionControlMap.values()) {
            if (motionControl instanceof MotionControlImpl) {
                ((MotionControlImpl) motionControl).dispose();
            }
        }

        motionControlMap.clear();
    }
}
