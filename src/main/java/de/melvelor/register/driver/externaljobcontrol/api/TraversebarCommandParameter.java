/*
 * Immutable pair of a traversebar direction and move state, the argument of a traversebar command.
 * toString renders it as, for example, TraversebarCommandParameter[DRIVESIDE, ACTIVE].
 */
package de.melvelor.register.driver.externaljobcontrol.api;

public final class TraversebarCommandParameter {

  public enum TraversebarDirection {
    DRIVESIDE, OPERATORSIDE
  }

  public enum TraversebarMoveState {
    ACTIVE, INACTIVE
  }

  private final TraversebarDirection direction;

  private final TraversebarMoveState moveState;

  /**
   * Neither argument is checked, so either can be null, and toString then shows null.
   */
  public TraversebarCommandParameter(final TraversebarDirection direction, final TraversebarMoveState moveState) {
    this.direction = direction;
    this.moveState = moveState;
  }

  public TraversebarDirection getDirection() {
    return direction;
  }

  public TraversebarMoveState getMoveState() {
    return moveState;
  }

  @Override
  public String toString() {
    return TraversebarCommandParameter.class.getSimpleName() + "[" + getDirection() + ", " + getMoveState() + "]";
  }

}
