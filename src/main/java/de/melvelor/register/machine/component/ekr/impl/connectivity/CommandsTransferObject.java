/*
 * Seven boolean command flags of the PLC command variable, created by the write service and
 * written as one object.
 */
package de.melvelor.register.machine.component.ekr.impl.connectivity;

public interface CommandsTransferObject {

	void setManualMode(boolean mode);

	void setAutomaticMode(boolean mode);

	void setScMode(boolean mode);

	void setEdge1(boolean mode);

	void setEdge2(boolean mode);

	void setEdge3(boolean mode);

	void setMiddle12(boolean mode);
}
