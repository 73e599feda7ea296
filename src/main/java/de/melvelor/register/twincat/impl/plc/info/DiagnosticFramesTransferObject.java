package de.melvelor.register.twincat.impl.plc.info;

/**
 * Layout shared by the current and the maximum frame statistic variables. EtherCatStatusImpl
 * copies each getter into a DiagnosticFramesImpl in this order.
 */
public interface DiagnosticFramesTransferObject {
	
	/** Getter for a structure element on {@link DiagnosticFramesTransferObject}. 
	 *  Forwards the content of the connected field on PLC-side. 
	 */
	public long getLostFrames();
	
	/** Getter for a structure element on {@link DiagnosticFramesTransferObject}. 
	 *  Forwards the content of the connected field on PLC-side. 
	 */
	public long getFramesPerSec();
	
	/** Getter for a structure element on {@link DiagnosticFramesTransferObject}. 
	 *  Forwards the content of the connected field on PLC-side. 
	 */
	public long getLostQueuedFrames();
	
	/** Getter for a structure element on {@link DiagnosticFramesTransferObject}. 
	 *  Forwards the content of the connected field on PLC-side. 
	 */
	public long getQueuedFramesPerSec();
}
