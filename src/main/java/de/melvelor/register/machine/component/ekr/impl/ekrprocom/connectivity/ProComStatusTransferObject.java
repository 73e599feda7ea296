/*
 * A read-side view of one ekr's guiding status as the PLC delivers it; ProComConnectivity
 * registers it by variable name and copies every getter into a ProComStatusValueObject on each
 * change.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrprocom.connectivity;

import de.melvelor.register.machine.component.ekr.impl.common.connectivity.CommonStatusTransferObject;

public interface ProComStatusTransferObject extends CommonStatusTransferObject<Short> {
  short getNodeState();

  boolean getLimitSwitchLeft();

  boolean getLimitSwitchRight();

  boolean getManualMode();

  boolean getAutomaticMode();

  boolean getScMode();

  boolean getEdge1();

  boolean getEdge2();

  boolean getEdge3();

  boolean getMiddle12();

  short getEdge1Position();

  short getEdge2Position();

  short getEdge3Position();

  short getMiddle12Position();

  short getMotorScPosition();

  boolean getPositionLineReached();
}
