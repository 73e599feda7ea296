/*
 * Fixes the common status value object to Short positions and node state, so ProComConnectivity
 * can build it straight from the status transfer object's short and boolean getters. It adds no
 * state or behaviour of its own.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrprocom.connectivity;

import de.melvelor.register.machine.component.ekr.impl.common.connectivity.CommonStatusValueObject;

/**
 * Convenience class for a value object for a proCom.
 */
public class ProComStatusValueObject extends CommonStatusValueObject<Short> {
  /**
   * Arguments pass to the superclass purely by position, so swapping two booleans or two positions
   * still compiles but mislabels the status. ProComConnectivity supplies the edge and middle
   * positions to the Percent parameters exactly as the PLC reports them.
   */
  public ProComStatusValueObject(final short nodeState,
                                 final boolean limitSwitchLeft,
                                 final boolean limitSwitchRight,
                                 final boolean manualMode,
                                 final boolean automaticMode,
                                 final boolean scMode,
                                 final boolean edge1,
                                 final boolean edge2,
                                 final boolean edge3,
                                 final boolean middle12,
                                 final short edge1PositionPercent,
                                 final short edge2PositionPercent,
                                 final short edge3PositionPercent,
                                 final short middle12PositionPercent,
                                 final short motorScPositionPercent,
                                 final boolean positionLineReached) {
    super(
      nodeState,
      limitSwitchLeft,
      limitSwitchRight,
      manualMode,
      automaticMode,
      scMode,
      edge1,
      edge2,
      edge3,
      middle12,
      edge1PositionPercent,
      edge2PositionPercent,
      edge3PositionPercent,
      middle12PositionPercent,
      motorScPositionPercent,
      positionLineReached);
  }
}
