/*
 * Read view of one EKR's guiding-status variable, which the read service delivers to
 * Con600Connectivity. Con600Connectivity copies every getter into a Con600StatusValueObject. The
 * edge 3 and motor Sc positions are shorts, while the edge 1, edge 2 and middle positions are
 * ints.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrcon.connectivity;

import de.melvelor.register.machine.component.ekr.impl.common.connectivity.CommonStatusTransferObject;

public interface Con600StatusTransferObject extends
		CommonStatusTransferObject<Integer> {
	short getNodeState();

	boolean getLimitSwitchLeft();

	boolean getLimitSwitchRight();

	boolean getBlockAutoMode();

	boolean getManualMode();

	boolean getAutomaticMode();

	boolean getScMode();

	boolean getSensor1Connected();

	boolean getSensor2Connected();

	boolean getSensor3Connected();

	boolean getEdge1();

	boolean getEdge2();

	boolean getEdge3();

	boolean getMiddle12();

	int getEdge1Position();

	int getEdge2Position();

	short getEdge3Position();

	int getMiddle12Position();

	short getMotorScPosition();

	boolean getPositionLineReached();
}
