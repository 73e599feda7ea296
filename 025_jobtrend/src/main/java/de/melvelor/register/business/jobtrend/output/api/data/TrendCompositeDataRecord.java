/*
 * Holds one recording as parallel per-index arrays of mark deviations and automatic flags, plus a
 * splice flag.
 */
package de.melvelor.register.business.jobtrend.output.api.data;

/** TrendCompositeDataRecord is recording for one firing event. */
public final class TrendCompositeDataRecord {

	private final short[] markDeviations;
	private final boolean[] automatics;
	private final boolean splice;

	/**
	 * The arrays are kept as passed in, so later changes to them by the caller show through the
	 * getters.
	 */
	public TrendCompositeDataRecord(short[] markDeviations, boolean[] automatics, boolean splice) {		
		this.markDeviations = markDeviations;
		this.automatics = automatics;
		this.splice = splice;
	}

	public short[] getMarkDeviations() {
		return markDeviations;
	}

	public boolean[] getAutomatics() {
		return automatics;
	}

	public boolean isSplice() {
		return splice;
	}

}
