/*
 * Exposes a relative motion command that forwards range queries and move triggers unchanged to a
 * delegate, while its base class, built with a motor direction, carries the restrictor role.
 */
package de.melvelor.register.machine.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.motion.commands.IntRange;
import de.melvelor.register.machine.functioncontrol.motion.commands.RelativeMotion;
import de.melvelor.register.machine.impl.PrintUnitToMotor;

/**
 * Relative motion command restrictor.
 */
class RelativeMotionRestrictor extends AbstractCommandRestrictor implements RelativeMotion {
  private final RelativeMotion commandDelegate;

  RelativeMotionRestrictor(
      final PrintUnitToMotor.Direction direction,
      final RelativeMotion commandDelegate) {
    super(direction);
    this.commandDelegate = commandDelegate;
  }

  @Override
  public Listenable<IntRange> getIntRange() {
    return commandDelegate.getIntRange();
  }

  /**
   * Forwards the distance in mm as given, with no check here; a MachineException from the delegate
   * propagates to the caller.
   */
  @Override
  public void triggerMoveRelative(final int relativeDistanceMm) throws MachineException {
    commandDelegate.triggerMoveRelative(relativeDistanceMm);
  }
}
