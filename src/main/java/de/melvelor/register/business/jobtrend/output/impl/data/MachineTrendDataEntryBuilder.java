/*
 * Builds a machine trend entry from a speed sample, three state flags and three per-channel
 * arrays. Each array is copied before it is handed to the channel entry, so the new entry does not
 * share array storage with the caller.
 */
package de.melvelor.register.business.jobtrend.output.impl.data;

import java.util.Arrays;

public class MachineTrendDataEntryBuilder {

	public MachineTrendDataEntry createMachineTrendDataEntry(int speedMmPerSec, boolean acceleration, boolean splice
			, boolean webTransport, short[] markDeviationsArray, boolean[] automaticsArray, boolean[] maculationsArray) {
		// Reading length throws NullPointerException for a null array; the copies mean later
		// writes to the caller's arrays cannot change an entry that is already stored.
		final short[] localMarkDeviationsArray = Arrays.copyOf(markDeviationsArray,markDeviationsArray.length);
		final boolean[] localAutomaticsArray = Arrays.copyOf(automaticsArray, automaticsArray.length);
		final boolean[] localMaculationsArray = Arrays.copyOf(maculationsArray, maculationsArray.length);
		MachineTrendDataEntry machineTrendDataEntry = new MachineTrendDataEntryImpl(speedMmPerSec, acceleration, splice, webTransport,
				new ChannelEntryImpl(
						localMarkDeviationsArray, localAutomaticsArray, localMaculationsArray));
		return machineTrendDataEntry;
	}
}
