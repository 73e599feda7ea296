/*
 * Holds one machine sample: web speed in mm/s, the acceleration, splice and web-transport flags,
 * and the per-channel data, all fixed at construction. The constructor is package-private, so only
 * code in this package, such as the entry builder, creates instances. Equality and hashing cover
 * all five fields, so two samples with equal contents compare and hash alike.
 */
package de.melvelor.register.business.jobtrend.output.impl.data;

import de.melvelor.register.business.jobtrend.output.api.data.ChannelEntry;

public class MachineTrendDataEntryImpl implements MachineTrendDataEntry {
	private final int speedMmPerSec;
	private final boolean acceleration;
	private final boolean splice;
	private final boolean webTransport;
	
	/**
	 * Stored as the concrete type but returned through the ChannelEntry interface; equals and
	 * hashCode treat a null channel entry as a value of its own rather than failing.
	 */
	private final ChannelEntryImpl channelEntry;

	MachineTrendDataEntryImpl(int speedMmPerSec, boolean acceleration, boolean splice
			, boolean webTransport, ChannelEntryImpl channelEntry) {
		this.speedMmPerSec = speedMmPerSec;
		this.acceleration = acceleration;
		this.splice = splice;
		this.webTransport = webTransport;
		this.channelEntry = channelEntry;
	}

	@Override
	public int getSpeedMmPerSec() {
		return speedMmPerSec;
	}
	@Override
	public boolean isAcceleration() {
		return acceleration;
	}
	@Override
	public boolean isSplice() {
		return splice;
	}

	@Override
	public boolean isWebTransport() {
		return webTransport;
	}

	@Override
	public ChannelEntry getChannelEntry() {
		return channelEntry;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((channelEntry == null) ? 0 : channelEntry.hashCode());
		result = prime * result + speedMmPerSec;
		// 1231 and 1237 are the constants Boolean.hashCode uses for true and false.
		result = prime * result + (acceleration ? 1231 : 1237);
		result = prime * result + (webTransport ? 1231 : 1237);
		result = prime * result + (splice ? 1231 : 1237);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires the exact same class, so an instance never equals a subclass or another
		// MachineTrendDataEntry implementation.
		if (getClass() != obj.getClass()) {
			return false;
		}
		MachineTrendDataEntryImpl other = (MachineTrendDataEntryImpl) obj;
		if (channelEntry == null) {
			if (other.channelEntry != null) {
				return false;
			}
		} else if (!channelEntry.equals(other.channelEntry)) {
			return false;
		}
		if (speedMmPerSec != other.speedMmPerSec) {
			return false;
		}
		if (acceleration != other.acceleration) {
			return false;
		}
		if (splice != other.splice) {
			return false;
		}
		if (webTransport != other.webTransport) {
			return false;
		}
		return true;
	}
	
}
