package de.melvelor.register.twincat.impl.plc.info;

/**
 * Both getters return raw byte codes, which EtherCatStatusImpl decodes through the current
 * Connected state.
 */
public interface DiagnosticMasterTransferObject {
	
	/** Getter for a structure element on {@link DiagnosticMasterTransferObject}. 
	 *  Forwards the content of the connected field on PLC-side. 
	 */
	public byte getDeviceState();

	/** Getter for a structure element on {@link DiagnosticMasterTransferObject}. 
	 *  Forwards the content of the connected field on PLC-side. 
	 */
	public byte getSlavesStates();
}
