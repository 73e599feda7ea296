package de.melvelor.register.business.proxy.impl.externsignals.out.webbreak.api;

/**
 * Wrapper for webbreak signals.
 */
public interface WebBreakUnitStatus {

	/**
	 * Get the print unit.
	 * @return print unit value
	 */
	public int getPrintUnit();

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
