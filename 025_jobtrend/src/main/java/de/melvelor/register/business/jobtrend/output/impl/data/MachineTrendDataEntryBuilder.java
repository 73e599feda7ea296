/*
 * Creates machine samples and copies both input arrays first, so later changes the caller makes do
 * not reach the stored sample.
 */
package de.melvelor.register.business.jobtrend.output.impl.data;

import java.util.Arrays;

public class MachineTrendDataEntryBuilder {

	/**
	 * Null arrays throw NullPointerException when length is read.
	 */
	public MachineTrendDataEntry createMachineTrendDataEntry(int speedMmPerSec, boolean splice, short[] markDeviationsArray, boolean[] automaticsArray) {
		short[] localMarkDeviationsArray = Arrays.copyOf(markDeviationsArray, markDeviationsArray.length);
		boolean[] localAutomaticsArray = Arrays.copyOf(automaticsArray, automaticsArray.length);
		return new MachineTrendDataEntryImpl(speedMmPerSec, splice,
				new ChannelEntryImpl(localMarkDeviationsArray, localAutomaticsArray));
	}

	public MachineTrendDataEntryBuilder() {
	}

	/**
	 * The lifecycle methods have no bodies and do nothing.
	 */
	public void setParameter() {
	}

	public void start() {
	}

	public void shutdown() {
	}
}
