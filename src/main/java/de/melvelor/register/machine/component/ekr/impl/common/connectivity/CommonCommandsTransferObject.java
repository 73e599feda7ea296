/*
 * Setters for the seven command flags. CommonCommandWriterDelegate clears all of them and then
 * sets one before each write.
 */
package de.melvelor.register.machine.component.ekr.impl.common.connectivity;

public interface CommonCommandsTransferObject {

	void setManualMode(boolean manualMode);

	void setAutomaticMode(boolean automaticMode);

	void setScMode(boolean scMode);

	void setEdge1(boolean edge1);

	void setEdge2(boolean edge2);

	void setEdge3(boolean edge3);

	void setMiddle12(boolean middle12);

}
