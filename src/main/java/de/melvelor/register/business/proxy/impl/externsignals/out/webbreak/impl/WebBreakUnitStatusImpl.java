package de.melvelor.register.business.proxy.impl.externsignals.out.webbreak.impl;

import de.melvelor.register.business.proxy.impl.externsignals.out.webbreak.api.WebBreakUnitStatus;

/**
 * Class handles translation the webbreak status.
 */
public class WebBreakUnitStatusImpl implements WebBreakUnitStatus {

	/**
	 * Print unit to monitor.
	 */
	private final int printUnit;
	
	/**
	 * Flag for webbreak detected.
	 */
	private final boolean detected;
	
	/**
	 * Sequence value for webbreak.
	 */
	private final short sequence;
	
	/**
	 * Constructor of WebBreakUnitStatusImpl.
	 * @param printUnit print unit value to listen to
	 * @param detected  flag for webbreak detected
	 * @param sequence  sequence number
	 */
	WebBreakUnitStatusImpl(int printUnit, boolean detected, short sequence) {
		// All fields are final and have no setters. printUnit is the zero-based key passed in by
		// the handler.
		this.printUnit = printUnit;
		this.detected = detected;
		this.sequence = sequence;
	}
	
	@Override
	public int getPrintUnit() {
		return printUnit;
	}

	@Override
	public boolean getDetected() {
		return detected;
	}

	@Override
	public short getSequence() {
		return sequence;
	}

}
