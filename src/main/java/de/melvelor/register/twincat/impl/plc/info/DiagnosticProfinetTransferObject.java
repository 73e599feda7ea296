package de.melvelor.register.twincat.impl.plc.info;

/**
 * Raw Profinet state code and error flag as read from the PLC, matching the int and boolean that
 * DiagnosticProfinetImpl takes.
 */
public interface DiagnosticProfinetTransferObject
{
	/** Getter for a structure element on {@link DiagnosticProfinetTransferObject}.
	 *  Forwards the content of the connected field on PLC-side.
	 */
	public int getPnState();

	/** Getter for a structure element on {@link DiagnosticProfinetTransferObject}.
	 *  Forwards the content of the connected field on PLC-side.
	 */
	public boolean getPnError();
}
