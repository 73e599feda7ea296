/*
 * Builds one MotionControl for each installed machine unit's length motor and one for its side
 * motor, and keeps them in a map sorted by motor index. parametrize tears down the previous setup
 * by unregistering feedback and disposing the old controls, then rebuilds the map from the motor
 * configurations. switchOn registers each control's two feedback handlers with the read service on
 * the process-data and feedback channels at the motor's controller index, and switchOff removes
 * them again. isMotorFeedbackRegistered makes each switch method return early when it is already
 * in the requested state. Every control is created with the single MotionFeedbackBuilderImpl made
 * in the constructor.
 */
package de.melvelor.register.machine.component.motor.motioncontrol;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.domain.config.MotorConfiguration;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.PrintUnitToMotor;
import de.melvelor.register.machine.api.PrintUnitToMotor.Direction;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.MachineUnitFilter;
import de.melvelor.register.machine.api.units.directions.ConfiguredDirections;
import de.melvelor.register.machine.api.units.motion.MotionConfiguration.PositionFeedbackType;
import de.melvelor.register.machine.component.motion.MotionControlFactory;
import de.melvelor.register.machine.component.motion.MotionControlImpl;
import de.melvelor.register.machine.component.motion.MotionFeedbackBuilder;
import de.melvelor.register.machine.component.motion.MotorToMotorPlc;
import de.melvelor.register.machine.component.motor.MotorException;
import de.melvelor.register.machine.processor.api.motion.MotionControl;

import java.util.Map.Entry;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;

public class MotionDelegate {

  /**
   * Channel variables are indexed by the controller motor index that MotorToMotorPlc derives from
   * the motor index.
   */
  private static final String CHANNEL_MOTOR_PROCESS_DATA_VAR_NAME = ".OUT_CHANNEL_MOTOR_PROCESS_DATA";
  private static final String CHANNEL_MOTOR_FEEDBACK_FEEDBACK_VAR_NAME = ".OUT_CHANNEL_MOTOR_FEEDBACK";
  /**
   * Passed to every control as the variable through which it sends motor commands.
   */
  private static final String COMMANDS_VAR_NAME = ".COMMAND_MOTOR_HMI";

  /**
   * Sorted by motor index, so switchOn and switchOff visit motors in ascending index order; a
   * second control for the same index replaces the first.
   */
  private final SortedMap<Integer, MotionControl> motionControlMap = new TreeMap<Integer, MotionControl>();

  private final ReadService readService;
  private final WriteService writeService;
  private final Machine machine;
  private final ExecutorService executorService;
  private final int placeCommandsTriggerTimeDelayMs;
  private final MotionFeedbackBuilder motionFeedbackBuilder;

  /**
   * True only between a switchOn that registered every motor and the next switchOff.
   */
  private boolean isMotorFeedbackRegistered = false;

  public MotionDelegate(final ReadService readService,
      final WriteService writeService,
      final Machine machine,
      final ExecutorService executorService,
      final int placeCommandsTriggerTimeDelayMs) {
    this.writeService = writeService;
    this.readService = readService;
    this.machine = machine;
    this.executorService = executorService;
    this.placeCommandsTriggerTimeDelayMs = placeCommandsTriggerTimeDelayMs;
    this.motionFeedbackBuilder = new MotionFeedbackBuilderImpl();
  }

  public void parametrize(final IMotorConfigurationFacade allMotorConfigurations) throws ConnectivityException {

    try {
      switchOff();
    } catch (final MotorException e) {
      // In switchOff, a MotorException is created only around a caught ConnectivityException, so
      // its cause can be cast back and rethrown.
      throw (ConnectivityException) e.getCause();
    }
    // Must come after switchOff, because switchOff finds the handlers to unregister by walking
    // motionControlMap, which dispose clears.
    dispose();
    MotionControl motionControl;
    final MachineUnitFilter filter = machine.getMachineUnitRepository().getMachineUnitFilters().getInstalledMachineUnits();
    for (final MachineUnit machineUnit : machine.getMachineUnitRepository().getMachineUnits(filter)) {

      final int motorIndexLength = PrintUnitToMotor.getMotorIndex(machineUnit.getIndex(), Direction.LENGTH);
      final MotorConfiguration motorConfigurationLength = allMotorConfigurations
          .getMotorConfigurationLength(machineUnit.getIndex());
      final ConfiguredDirections configuredDirections = machineUnit.getConfiguredDirections();


      // Position feedback is enabled unless the length direction is configured with feedback type
      // NONE. The speed is base speed times the slow preset factor; for example, base 2.0 and
      // factor 0.5 give 1.0.
      motionControl = MotionControlFactory.create(writeService,
          readService,
          motionFeedbackBuilder,
          MotionControlFactory.MotorVelocity.PRESET_SLOW,
          motorIndexLength,
          executorService,
          placeCommandsTriggerTimeDelayMs,
          !configuredDirections.getConfiguredDirectionLength().getMotionConfiguration().getPositionFeedbackType()
              .equals(PositionFeedbackType.NONE),
          motorConfigurationLength.getCompensatorRangeFrom(),
          motorConfigurationLength.getCompensatorRangeTo(),
          motorConfigurationLength.getBaseSpeed().getValue() * motorConfigurationLength.getPresetFactorSlow().getValue(),
          COMMANDS_VAR_NAME);

      // If two units ever produce the same motor index, the later control replaces the earlier one
      // in the map.
      motionControlMap.put(motorIndexLength, motionControl);

      // Same construction as for the length motor, but the side direction's feedback type and the
      // side motor configuration are used.
      final int motorIndexSide = PrintUnitToMotor.getMotorIndex(machineUnit.getIndex(), Direction.SIDE);
      final MotorConfiguration motorConfigurationSide = allMotorConfigurations.getMotorConfigurationSide(machineUnit.getIndex());


      motionControl = MotionControlFactory.create(writeService,
          readService,
          motionFeedbackBuilder,
          MotionControlFactory.MotorVelocity.PRESET_SLOW,
          motorIndexSide,
          executorService,
          placeCommandsTriggerTimeDelayMs,
          !configuredDirections.getConfiguredDirectionSide().getMotionConfiguration().getPositionFeedbackType()
              .equals(PositionFeedbackType.NONE),
          motorConfigurationSide.getCompensatorRangeFrom(),
          motorConfigurationSide.getCompensatorRangeTo(),
          motorConfigurationSide.getBaseSpeed().getValue() * motorConfigurationSide.getPresetFactorSlow().getValue(),
          COMMANDS_VAR_NAME);

      motionControlMap.put(motorIndexSide, motionControl);

    }

    // The rebuilt controls have no registered feedback yet, so switchOn must be called before
    // their feedback updates.
    isMotorFeedbackRegistered = false;
  }

  /**
   * Returns null for an index that has no control, for example before the first parametrize or
   * after dispose.
   */
  public MotionControl getMotionControl(final int motorIndex) {

    return motionControlMap.get(motorIndex);
  }

  /**
   * If a registration fails, the MotorException is thrown with the flag still false, and the
   * motors handled before it keep their handlers.
   */
  public void switchOn() throws MotorException {

    if (isMotorFeedbackRegistered) {
      return;
    }

    for (final Entry<Integer, MotionControl> entry : motionControlMap.entrySet()) {
      final int motorPlcIndex = MotorToMotorPlc.getMotorPlcIndex(entry.getKey());
      try {
        // The cast expects the feedback to be the MotionFeedbackImpl produced by
        // motionFeedbackBuilder; only that class exposes the package-private handler getters.
        final MotionFeedbackImpl motionFeedback = (MotionFeedbackImpl) entry.getValue().getMotionFeedback();
        readService.register(MotorProcessDataTransferObject.class,
            motionFeedback.getProcessDataChangedHandler(),
            CHANNEL_MOTOR_PROCESS_DATA_VAR_NAME,
            new int[] {motorPlcIndex});

        readService.register(MotorFeedbackTransferObject.class,
            motionFeedback.getFeedbackChangedHandler(),
            CHANNEL_MOTOR_FEEDBACK_FEEDBACK_VAR_NAME,
            new int[] {motorPlcIndex});
      } catch (final ConnectivityException e) {
        throw new MotorException("Caught exception when registering motion feedback listener (motorPlcIndex=" + motorPlcIndex + ")", e);
      }
    }
    isMotorFeedbackRegistered = true;
  }

  public void switchOff() throws MotorException {

    if (!isMotorFeedbackRegistered) {
      return;
    }

    for (final Entry<Integer, MotionControl> entry : motionControlMap.entrySet()) {
      final int motorPlcIndex = MotorToMotorPlc.getMotorPlcIndex(entry.getKey());
      try {
        final MotionFeedbackImpl motionFeedback = (MotionFeedbackImpl) entry.getValue().getMotionFeedback();
        // Unregisters with the same type, handler, variable name and index that switchOn used, so
        // each call matches its registration.
        readService.unregister(MotorProcessDataTransferObject.class,
            motionFeedback.getProcessDataChangedHandler(),
            CHANNEL_MOTOR_PROCESS_DATA_VAR_NAME,
            new int[] {motorPlcIndex});

        readService.unregister(MotorFeedbackTransferObject.class,
            motionFeedback.getFeedbackChangedHandler(),
            CHANNEL_MOTOR_FEEDBACK_FEEDBACK_VAR_NAME,
            new int[] {motorPlcIndex});
      } catch (final ConnectivityException e) {
        throw new MotorException("Caught exception when unregistering motion feedback listener (motorPlcIndex=" + motorPlcIndex + ")", e);
      }
    }
    isMotorFeedbackRegistered = false;
  }

  /**
   * Disposes only controls that are MotionControlImpl, but clears every entry. It neither
   * unregisters feedback nor resets isMotorFeedbackRegistered, so call switchOff first while
   * feedback is registered.
   */
  public void dispose() {
    for (final MotionControl motionControl : motionControlMap.values()) {
      if (motionControl instanceof MotionControlImpl) {
        ((MotionControlImpl) motionControl).dispose();
      }
    }
    motionControlMap.clear();
  }
}
