package de.melvelor.register.machine.component.ekr.impl.connectivity;

/**
 * Read-only view of one status update from an EKR60: node state, limit switches, mode flags, edge
 * flags and positions as shorts. Each feedback adapter derives one property from it.
 */
public interface EKR60StatusTransferObject {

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
}
