package de.melvelor.register.business.proxy.impl.externsignals.out.webbreak.api;

/**
 * Transfer object for the webbreak unit status variable.
 */
public interface WebBreakUnitStatusTransferObject {

	/**
	 * Flag for webbreak detected.
	 * @return webbreak detected
	 */
	public boolean getDetected();

	/**
	 * Get the webbreak sequence number.
	 * @return sequence number
	 */
	public short getSequence();

}
