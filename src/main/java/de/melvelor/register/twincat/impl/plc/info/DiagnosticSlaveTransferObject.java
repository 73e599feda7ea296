package de.melvelor.register.twincat.impl.plc.info;

/**
 * Layout of one element of the slave diagnostic variable. EtherCatStatusImpl registers it once per
 * index, from 1 up to the configured slave count. getSlaveAddress supplies the key of the slave
 * map, so two elements reporting the same address overwrite each other there. Device and link
 * state are raw bytes that can only be decoded while a Connected state is present.
 */
public interface DiagnosticSlaveTransferObject {
	
	/** Getter for a structure element on {@link DiagnosticSlaveTransferObject}. 
	 *  Forwards the content of the connected field on PLC-side. 
	 */
	public int getSlaveAddress();

	/** Getter for a structure element on {@link DiagnosticSlaveTransferObject}. 
	 *  Forwards the content of the connected field on PLC-side. 
	 */
	public String getDescription();
	
	/** Getter for a structure element on {@link DiagnosticSlaveTransferObject}. 
	 *  Forwards the content of the connected field on PLC-side. 
	 */
	public String getDeviceName();
	
	/** Getter for a structure element on {@link DiagnosticSlaveTransferObject}. 
	 *  Forwards the content of the connected field on PLC-side. 
	 */
	public String getHardwareVersion();
	
	/** Getter for a structure element on {@link DiagnosticSlaveTransferObject}. 
	 *  Forwards the content of the connected field on PLC-side. 
	 */
	public String getSoftwareVersion();
	
	/** Getter for a structure element on {@link DiagnosticSlaveTransferObject}. 
	 *  Forwards the content of the connected field on PLC-side. 
	 */
	public  long getVendorId();
	
	/** Getter for a structure element on {@link DiagnosticSlaveTransferObject}. 
	 *  Forwards the content of the connected field on PLC-side. 
	 */
	public long getProductCode();
	
	/** Getter for a structure element on {@link DiagnosticSlaveTransferObject}. 
	 *  Forwards the content of the connected field on PLC-side. 
	 */
	public long getRevisionNumber();
	
	/** Getter for a structure element on {@link DiagnosticSlaveTransferObject}. 
	 *  Forwards the content of the connected field on PLC-side. 
	 */
	public long getSerialNumber();
	
	/** Getter for a structure element on {@link DiagnosticSlaveTransferObject}. 
	 *  Forwards the content of the connected field on PLC-side. 
	 */
	public byte getDeviceState();
	
	/** Getter for a structure element on {@link DiagnosticSlaveTransferObject}. 
	 *  Forwards the content of the connected field on PLC-side. 
	 */
	public byte getLinkState();
	
	/** Getter for a structure element on {@link DiagnosticSlaveTransferObject}. 
	 *  Forwards the content of the connected field on PLC-side. 
	 */
	public long getSlaveCrcerrAbc();
	
	/** Getter for a structure element on {@link DiagnosticSlaveTransferObject}. 
	 *  Forwards the content of the connected field on PLC-side. 
	 */
	public long getSlaveCrcerrPorta();
	
	/** Getter for a structure element on {@link DiagnosticSlaveTransferObject}. 
	 *  Forwards the content of the connected field on PLC-side. 
	 */
	public long getSlaveCrcerrPortb();
	
	/** Getter for a structure element on {@link DiagnosticSlaveTransferObject}. 
	 *  Forwards the content of the connected field on PLC-side. 
	 */
	public long getSlaveCrcerrPortc();
}
