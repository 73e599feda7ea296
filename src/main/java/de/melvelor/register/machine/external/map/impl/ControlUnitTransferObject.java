/*
 * Setter contract for one control unit's entry in the MAP client data, filled by
 * ControlUnitWriter.
 */
package de.melvelor.register.machine.external.map.impl;

public interface ControlUnitTransferObject {

	void setSecondFormatUsed(boolean secondFormatUsed);

	void setParametersetNumberLength(short key);

	void setParametersetNumberSide(short key);

	void setInsetterFormatLength(short formLength);

}
