/*
 * Read-only view of one EKR status update. The mode, motor position, node state and position
 * threshold adapters receive it through their listeners, each reading only the fields it
 * publishes.
 */
package de.melvelor.register.machine.component.ekr.impl.connectivity;

public interface StatusTransferObject {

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
