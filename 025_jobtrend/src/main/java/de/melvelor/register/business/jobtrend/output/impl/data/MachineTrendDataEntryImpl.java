/*
 * One machine sample compared by value. equals and hashCode both use the channel entry, speed and
 * splice, so two samples with equal fields count as equal.
 */
package de.melvelor.register.business.jobtrend.output.impl.data;

import de.melvelor.register.business.jobtrend.output.api.data.ChannelEntry;

public class MachineTrendDataEntryImpl implements MachineTrendDataEntry {
	private final int speedMmPerSec;
	private boolean splice;
	private final ChannelEntryImpl channelEntry;

	MachineTrendDataEntryImpl(int speedMmPerSec, boolean splice, ChannelEntryImpl channelEntry) {
		super();
		this.speedMmPerSec = speedMmPerSec;
		this.splice = splice;
		this.channelEntry = channelEntry;
	}

	@Override
	public int getSpeedMmPerSec() {
		return speedMmPerSec;
	}

	@Override
	public boolean getSplice() {
		return splice;
	}

	@Override
	public ChannelEntry getChannelEntry() {
		return channelEntry;
	}

	/**
	 * Combines fields with the usual multiply-by-31 scheme. 1231 and 1237 are the same values
	 * Boolean.hashCode uses for true and false.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((channelEntry == null) ? 0 : channelEntry.hashCode());
		result = prime * result + speedMmPerSec;
		result = prime * result + (splice ? 1231 : 1237);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact-class check means an instance of a subclass never equals an instance of this
		// class.
		if (getClass() != obj.getClass())
			return false;
		MachineTrendDataEntryImpl other = (MachineTrendDataEntryImpl) obj;
		// Two null channel entries count as equal; otherwise the comparison goes to the entry's
		// own equals.
		if (channelEntry == null) {
			if (other.channelEntry != null)
				return false;
		} else if (!channelEntry.equals(other.channelEntry))
			return false;
		if (speedMmPerSec != other.speedMmPerSec)
			return false;
		if (splice != other.splice)
			return false;
		return true;
	}

}
